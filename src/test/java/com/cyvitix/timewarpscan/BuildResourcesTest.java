package com.cyvitix.timewarpscan;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource step: aapt's R and resource apk are what Robolectric loads for the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildResourcesTest {
    @Test
    public void pinnedActionIdNamesTheActionInTheLoadedResources() {
        Context context = RuntimeEnvironment.getApplication();
        // TimeWarpScanToOutputPreviewAction.hashCode adds this value as a constant.
        assertEquals(2131361862, R.id.action_timeWarpScanFragment_to_outputPreviewFragment);
        assertEquals("action_timeWarpScanFragment_to_outputPreviewFragment",
                context.getResources().getResourceEntryName(2131361862));
        assertEquals("Time Warp Scan", context.getString(R.string.app_name));
    }
}
