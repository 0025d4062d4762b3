/*
 * FrameLayout subclass with an accessor typed as a native ad; getNativeAd returns null.
 */
package ads.provider;

import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdView2 extends FrameLayout {
    public final NativeAd getNativeAd() {
        return null;
    }

    protected NativeAdView2() {
        super(null);
    }
}
