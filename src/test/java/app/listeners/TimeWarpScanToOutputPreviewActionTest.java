/*
 * Checks the action from the scan screen to the preview. Its bundle must carry filePath, isPhoto,
 * cameraWidth and cameraHeight under those keys, with a null path stored as a present key holding
 * null. Two actions must be equal, with equal hash codes, only when all four values match and both
 * hold the same keys.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeWarpScanToOutputPreviewActionTest {

    @Test
    public void theBundleCarriesTheFourPreviewArgumentsANullPathIncluded() {
        Bundle bundle = new TimeWarpScanToOutputPreviewAction("/files/TimeWarp.mp4", false, 720, 1280).toBundle();
        assertEquals("/files/TimeWarp.mp4", bundle.getString("filePath"));
        // Reading with true as the default means only a stored false can make this pass.
        assertFalse(bundle.getBoolean("isPhoto", true));
        assertEquals(720, bundle.getInt("cameraWidth"));
        assertEquals(1280, bundle.getInt("cameraHeight"));

        Bundle withoutPath = new TimeWarpScanToOutputPreviewAction(null, true, 1, 2).toBundle();
        // containsKey separates a stored null from an absent key, which getString alone cannot.
        assertTrue(withoutPath.containsKey("filePath"));
        assertNull(withoutPath.getString("filePath"));
    }

    @Test
    public void actionsAreEqualOnlyWithAllFourValuesEqual() {
        TimeWarpScanToOutputPreviewAction action = new TimeWarpScanToOutputPreviewAction("a", true, 720, 1280);
        TimeWarpScanToOutputPreviewAction same = new TimeWarpScanToOutputPreviewAction("a", true, 720, 1280);
        assertEquals(action, same);
        assertEquals(action.hashCode(), same.hashCode());
        assertNotEquals(action, new TimeWarpScanToOutputPreviewAction("b", true, 720, 1280));
        assertNotEquals(action, new TimeWarpScanToOutputPreviewAction(null, true, 720, 1280));
        assertNotEquals(action, new TimeWarpScanToOutputPreviewAction("a", false, 720, 1280));
        assertNotEquals(action, new TimeWarpScanToOutputPreviewAction("a", true, 1280, 1280));
        assertNotEquals(action, new TimeWarpScanToOutputPreviewAction("a", true, 720, 720));
        TimeWarpScanToOutputPreviewAction missingHeight = new TimeWarpScanToOutputPreviewAction("a", true, 720, 1280);
        // Removing the key from values leaves the other three equal, so this inequality comes from
        // the key set alone.
        missingHeight.values.remove("cameraHeight");
        assertNotEquals(action, missingHeight);
        // The worked example beside hashCode.
        assertEquals(-2133849092, new TimeWarpScanToOutputPreviewAction(null, true, 1080, 1920).hashCode());
    }
}
