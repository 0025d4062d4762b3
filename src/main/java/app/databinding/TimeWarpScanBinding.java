/*
 * Holds direct references to the scan screen's views, so the fragment and its click listeners can
 * reach them as fields instead of looking them up again. The constructor stores each argument in
 * the field of the same name without checking it, so a null passed in stays null, and getRoot is
 * the only way to reach the root layout. The speed and timer listeners read fragment.binding and
 * switch controlsLayout against the panel layouts nested inside the three option bindings.
 */
package app.databinding;

import android.opengl.GLSurfaceView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvitix.timewarpscan.views.pulsecountdown.PulseCountDown;

import databinding.EffectsControlBinding;
import databinding.SpeedControlBinding;
import databinding.TimerControlBinding;

/**
 * View binding of fragment_time_warp_scan: one field per view, the three option panels as their
 * own bindings. TimeWarpScanFragment looks the views up and hands them in.
 */
public final class TimeWarpScanBinding {
    /**
     * Private, unlike the other fields; callers get it through getRoot.
     */
    private final ConstraintLayout rootView;
    public final ImageView backButton;
    public final ImageView cameraCaptureButton;
    public final ConstraintLayout cameraControlLayout;
    public final ConstraintLayout cameraModeSwitchLayout;
    public final ConstraintLayout cameraPreviewLayout;
    public final GLSurfaceView cameraPreviewSurfaceView;
    public final ImageView cameraSwitchButton;
    public final ImageView chosenMode;
    public final ConstraintLayout controlsLayout;
    public final ImageView effectsControlButton;
    /**
     * A nested binding, so its panel is one level down, e.g.
     * effectsControlLayoutContainer.effectsControlLayout, which the speed listener hides.
     */
    public final EffectsControlBinding effectsControlLayoutContainer;
    public final ConstraintLayout mainLayout;
    public final ImageView orientationControlButton;
    public final ImageView photoChooser;
    public final PulseCountDown pulseCountDown;
    public final ImageView speedControlButton;
    public final SpeedControlBinding speedControlLayoutContainer;
    public final ImageView timerControlButton;
    /**
     * Its timerControlLayout is what Timer3sClickListener hides after a choice and what
     * SpeedPanelClickListener hides next to the effects panel.
     */
    public final TimerControlBinding timerControlLayoutContainer;
    public final ImageView videoChooser;

    /**
     * Arguments are positional and many share a type, so swapping two ImageView or
     * ConstraintLayout arguments still compiles but wires the wrong view to a field.
     */
    public TimeWarpScanBinding(ConstraintLayout rootView, ImageView backButton, ImageView cameraCaptureButton,
            ConstraintLayout cameraControlLayout, ConstraintLayout cameraModeSwitchLayout,
            ConstraintLayout cameraPreviewLayout, GLSurfaceView cameraPreviewSurfaceView, ImageView cameraSwitchButton,
            ImageView chosenMode, ConstraintLayout controlsLayout, ImageView effectsControlButton,
            EffectsControlBinding effectsControlLayoutContainer, ConstraintLayout mainLayout,
            ImageView orientationControlButton, ImageView photoChooser, PulseCountDown pulseCountDown,
            ImageView speedControlButton, SpeedControlBinding speedControlLayoutContainer, ImageView timerControlButton,
            TimerControlBinding timerControlLayoutContainer, ImageView videoChooser) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.cameraCaptureButton = cameraCaptureButton;
        this.cameraControlLayout = cameraControlLayout;
        this.cameraModeSwitchLayout = cameraModeSwitchLayout;
        this.cameraPreviewLayout = cameraPreviewLayout;
        this.cameraPreviewSurfaceView = cameraPreviewSurfaceView;
        this.cameraSwitchButton = cameraSwitchButton;
        this.chosenMode = chosenMode;
        this.controlsLayout = controlsLayout;
        this.effectsControlButton = effectsControlButton;
        this.effectsControlLayoutContainer = effectsControlLayoutContainer;
        this.mainLayout = mainLayout;
        this.orientationControlButton = orientationControlButton;
        this.photoChooser = photoChooser;
        this.pulseCountDown = pulseCountDown;
        this.speedControlButton = speedControlButton;
        this.speedControlLayoutContainer = speedControlLayoutContainer;
        this.timerControlButton = timerControlButton;
        this.timerControlLayoutContainer = timerControlLayoutContainer;
        this.videoChooser = videoChooser;
    }

    /**
     * Returns the rootView argument unchanged.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
