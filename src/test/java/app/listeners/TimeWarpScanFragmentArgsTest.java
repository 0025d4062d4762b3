/*
 * Checks that TimeWarpScanFragmentArgs.fromBundle throws IllegalArgumentException when
 * verticalScan is absent, and reads the value back when present, false included.
 */
package app.listeners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeWarpScanFragmentArgsTest {
    @Test
    public void verticalScanIsRequired() {
        assertThrows(IllegalArgumentException.class, () -> TimeWarpScanFragmentArgs.fromBundle(new Bundle()));
        Bundle bundle = new Bundle();
        // A stored false must come back as false rather than be treated as absent.
        bundle.putBoolean("verticalScan", false);
        assertFalse(TimeWarpScanFragmentArgs.fromBundle(bundle).getVerticalScan());
    }
}
