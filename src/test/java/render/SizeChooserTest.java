/*
 * Checks SizeChooser.chooseOptimalSize on four sizes, three of them 16:9 (1280x720, 1920x1080,
 * 2560x1440), with view size, cap size and ratio as the later arguments.
 */
package render;

import static org.junit.Assert.assertEquals;

import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SizeChooserTest {
    private static final Size[] SIZES = {new Size(1600, 1200), new Size(1280, 720), new Size(1920, 1080), new Size(2560, 1440)};

    @Test
    public void takesTheSmallest9by16SizeThatCoversTheView() {
        assertEquals(new Size(1920, 1080), SizeChooser.chooseOptimalSize(SIZES, 1800, 1000, 3000, 2000, new Size(9, 16)));
    }

    @Test
    public void capByTheEncoderLeavesTheLargestSmallerSize() {
        // The 2000-wide cap rules out 2560x1440, so no capped 16:9 size covers the 2560x1440 view
        // and 1920x1080, the largest below it, is taken.
        assertEquals(new Size(1920, 1080), SizeChooser.chooseOptimalSize(SIZES, 2560, 1440, 2000, 1440, new Size(9, 16)));
    }

    @Test
    public void noSizeOfTheRatioFallsBackToTheFirst() {
        // A 500x500 cap excludes every 16:9 size, leaving the first array entry, 1600x1200.
        assertEquals(new Size(1600, 1200), SizeChooser.chooseOptimalSize(SIZES, 1800, 1000, 500, 500, new Size(9, 16)));
    }
}
