// Stand-in for Play In-App Review's ReviewInfo (com.google.android.play:review; the Play Store that
// serves reviews is not on this host).
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
