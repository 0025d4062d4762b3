package ads.provider;

import android.widget.FrameLayout;

import adsdk.BannerAd;

public final class BannerAdView extends FrameLayout {
    /**
     * Always returns null, so callers must cope with no banner ad.
     */
    public final BannerAd getBannerAd() {
        return null;
    }

    protected BannerAdView() {
        super(null);
    }
}
