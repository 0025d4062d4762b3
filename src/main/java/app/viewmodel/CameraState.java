package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyvitix.timewarpscan.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The scan screen's settings, kept across the fragment's view: camera, mode, scan direction,
 * speed, timer and the chosen effect. The three effect lists run in step: position i is one
 * effect's thumbnail asset (filterThumbs/), lookup bitmap (filters/) and button icon.
 */
public final class CameraState extends ViewModel {
    public final MutableLiveData<Integer> selectedEffect = new MutableLiveData<>();
    public final ArrayList<String> effects = new ArrayList<>(Arrays.asList("none.png", "mono.png", "sepia.png", "cool.png"));
    public final ArrayList<String> effectsLookupBitmapFileNames = new ArrayList<>(Arrays.asList("none.png", "mono.png", "sepia.png", "cool.png"));
    public final ArrayList<Integer> effectThumbResources = new ArrayList<>(Arrays.asList(R.drawable.effect_none, R.drawable.effect_mono, R.drawable.effect_sepia, R.drawable.effect_cool));
    public String cameraId;
    public boolean frontCamera = false;
    public boolean photoMode = true;
    public boolean isVertical = true;
    /** Speed factor of the scan line: 1.0, 2.0 or 3.0. */
    public double speed = 1.0;
    /** Countdown before a scan starts, in milliseconds; 0 is no timer. */
    public long timerDelay = 0L;
    /** Controls lie over the preview (dark icons); cleared when the screen leaves room for them. */
    public boolean controlsOverPreview = true;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isPhotoMode() {
        return photoMode;
    }
}
