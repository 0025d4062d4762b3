/*
 * Checks LayoutBitmapSaver.saveLayoutAsJpeg on a 120 by 80 red layout whose bottom half is a blue
 * view. Once measured and laid out, the layout must save to a file that decodes to the same size,
 * red above and blue below. A layout never laid out must leave no file.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** The capture step of the menu's contact entry: a laid-out view written as a JPEG file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutBitmapSaverTest {

    /**
     * The layout is built but not measured or laid out, so each test decides whether the view has
     * a size.
     */
    private RelativeLayout layout(int width, int height) {
        Context context = RuntimeEnvironment.getApplication();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        layout.setBackgroundColor(Color.RED);
        View bottomHalf = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height / 2);
        // Aligned to the bottom and half as tall, the blue view covers rows 40 to 79 of the 80-row
        // layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomHalf.setLayoutParams(params);
        bottomHalf.setBackgroundColor(Color.BLUE);
        layout.addView(bottomHalf);
        return layout;
    }

    @Test
    public void writesTheLaidOutViewAsAnImageFile() throws Exception {
        RelativeLayout layout = layout(120, 80);
        // EXACTLY specs force the 120 by 80 size, and layout places it at the origin, giving the
        // view non-zero bounds to draw.
        layout.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 120, 80);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "capture.jpg");

        LayoutBitmapSaver.saveLayoutAsJpeg(layout, file.getAbsolutePath());

        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(image);
        assertEquals(120, image.getWidth());
        assertEquals(80, image.getHeight());
        // Row 20 lies in the red top half and row 60 in the blue bottom half, both at the middle
        // column.
        assertNear(Color.RED, image.getPixel(60, 20));
        assertNear(Color.BLUE, image.getPixel(60, 60));
    }

    @Test
    public void aViewNotLaidOutYetWritesNothing() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unlaid.jpg");

        LayoutBitmapSaver.saveLayoutAsJpeg(layout(120, 80), file.getAbsolutePath());

        assertFalse(file.exists());
    }

    /** JPEG is lossy: each channel within a small distance of the drawn colour. */
    private static void assertNear(int expected, int actual) {
        // The distance sums the three channel differences; a JPEG red of 240, 10, 5 scores 15 + 10
        // + 5 = 30 and passes the limit of 48.
        int distance = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue("colour " + Integer.toHexString(actual), distance < 48);
    }
}
