package render;

import android.util.Log;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the camera output size for the preview.
 */
public final class SizeChooser {

    /**
     * Among the choices of the given aspect ratio that fit in maxWidth x maxHeight, returns the
     * smallest that is at least as large as the view, else the largest one; choices[0] when no
     * choice has the aspect ratio and fits. The ratio is that of the long side to the short side,
     * so 9:16 takes the camera's landscape 1920x1080 as well as 1080x1920.
     */
    public static Size chooseOptimalSize(Size[] choices, int viewWidth, int viewHeight, int maxWidth, int maxHeight,
            Size aspectRatio) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int longSide = Math.max(aspectRatio.getWidth(), aspectRatio.getHeight());
        int shortSide = Math.min(aspectRatio.getWidth(), aspectRatio.getHeight());
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && Math.max(option.getWidth(), option.getHeight()) * shortSide
                    == Math.min(option.getWidth(), option.getHeight()) * longSide) {
                if (option.getWidth() >= viewWidth && option.getHeight() >= viewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        Comparator<Size> byArea = (a, b) -> Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
        if (!bigEnough.isEmpty()) {
            return Collections.min(bigEnough, byArea);
        } else if (!notBigEnough.isEmpty()) {
            return Collections.max(notBigEnough, byArea);
        }
        Log.e("SizeChooser", "Couldn't find any suitable preview size");
        return choices[0];
    }
}
