/*
 * One Robolectric test of the page activity: launched with url and title extras, it shows the
 * title in the support action bar and loads the url into a WebView that is the content view's
 * first child.
 */
package com.cyvitix.timewarpscan.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page that the menu's terms and privacy entries open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TermsAndServicesActivityTest {
    @Test
    public void showsTheUrlExtraUnderTheTitleExtra() {
        // The activity reads its extras under the keys "url" and "title".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsAndServicesActivity.class)
                .putExtra("url", "https://policy.example/terms-conditions")
                .putExtra("title", "Terms and Conditions");

        TermsAndServicesActivity activity =
                Robolectric.buildActivity(TermsAndServicesActivity.class, intent).setup().get();

        assertEquals("Terms and Conditions", activity.getSupportActionBar().getTitle().toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The cast expects the WebView itself, not a layout around it, in the content's first
        // position.
        WebView page = (WebView) content.getChildAt(0);
        // The WebView shadow records the last URL passed to loadUrl.
        assertEquals("https://policy.example/terms-conditions", shadowOf(page).getLastLoadedUrl());
    }
}
