/*
 * FrameLayout subclass with an accessor typed as a banner AdView; getBannerAd returns null.
 */
package ads.provider;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

public final class BannerAdView extends FrameLayout {
    public final AdView getBannerAd() {
        return null;
    }

    protected BannerAdView() {
        super(null);
    }
}
