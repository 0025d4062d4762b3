package ads.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A failed load is retried after a delay that doubles up to five minutes; a load resets it. */
@RunWith(RobolectricTestRunner.class)
public class AdRetryTest {
    @Test
    public void failuresDoubleTheRetryDelayUpToTheCapAndALoadResetsIt() {
        NativeAdProvider provider = new NativeAdProvider(RuntimeEnvironment.getApplication(), "unit",
                new AdRequest.Builder(), null);
        long[] expected = {10000L, 20000L, 40000L, 80000L, 160000L, 300000L, 300000L};
        for (long delay : expected) {
            assertEquals(delay, provider.delayMillis);
            new AdLoadFailedHandler((com.alrovel.android_ads_library.Manager.AdsProvider) provider).invoke("no fill");
        }
        // The first retry was posted 10 s ahead; it loads through the ads stand-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(1, provider.pendingAds.size());
        assertEquals(10000L, provider.delayMillis);
    }
}
