/*
 * Robolectric tests drive the scan fragment through MainActivity's real navigation graph on a 360
 * x 640 dp screen at xxhdpi, which is 1080 x 1920 pixels at 3x density. Shadowed back and front
 * cameras and an AVC encoder are registered before each test. Helpers open the screen with or
 * without camera permission, send the surface message the fragment waits for, and drain the camera
 * handler's looper and the main looper so the camera open and session setup finish before any
 * assertion. Where the renderer's state is checked, tests first wait on the GL thread through a
 * queued latch. The activity controller and NavController are kept in fields so tests can drive
 * the lifecycle and read the current destination.
 */
package com.cyvitix.timewarpscan.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitix.timewarpscan.MainActivity;
import com.cyvitix.timewarpscan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.databinding.TimeWarpScanBinding;
import filter.FilterData;

/** The scan screen as the navigation host shows it; Robolectric's shadows stand for the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TimeWarpScanFragmentTest {
    /**
     * Set in device() before every test; open() and the capture test's file write both use it.
     */
    private Application app;
    /**
     * The nav host's controller, kept by open() so tests can check where navigation went.
     */
    private NavController nav;
    /**
     * Kept by open() so a test can pause, resume and destroy the same activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Registered here, before any test builds the activity, so the cameras and the encoder
        // already exist when the fragment starts.
        addDevice(app);
    }

    /** The back and front cameras and the AVC encoder that Robolectric's shadows stand for. */
    static void addDevice(Application app) {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Id "0" faces back with its sensor at 90 degrees; the preview test expects the fragment
        // to open this one first.
        shadowOf(cameras).addCamera("0", lens(CameraCharacteristics.LENS_FACING_BACK, 90));
        // Id "1" faces front at 270 degrees, the camera the switch test expects after one flip.
        shadowOf(cameras).addCamera("1", lens(CameraCharacteristics.LENS_FACING_FRONT, 270));
        // A single AVC encoder that takes its input from a Surface and supports sizes up to 1920 x
        // 1920.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1920))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
    }

    private static CameraCharacteristics lens(int facing, int sensorOrientation) {
        // Robolectric's empty characteristics, filled key by key through the shadow below.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation);
        // Tap-to-focus scales view coordinates into this 4000 x 3000 array, so a 1000 x 1000 view
        // maps x by 4 and y by 3.
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        // One AF region, the single metering box the focus test reads back from the request.
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        // Three 16:9 sizes and one 4:3 size for the fragment to choose a preview size from.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(3840, 2160)).addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(1280, 720))
                .addOutputSize(new Size(1600, 1200)).build());
        return characteristics;
    }

    /**
     * Builds MainActivity through its full start, navigates from the landing screen to the scan
     * screen, and runs the main queue so the fragment transaction and its view setup happen.
     * Returns the fragment the nav host then shows, or null when the screen did not stay there, as
     * happens without permission.
     */
    private TimeWarpScanFragment open(boolean granted) {
        if (granted) {
            // Granted before the activity is built, so the permission is already in place when the
            // scan screen starts.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        nav = host.getNavController();
        Bundle args = new Bundle();
        // The fragment reads this as its starting orientation; the preview test expects isVertical
        // to be true.
        args.putBoolean("verticalScan", true);
        nav.navigate(R.id.action_landingFragment_to_timeWarpScanFragment, args);
        // Navigation commits its fragment transaction through the main queue, so nothing is shown
        // until the queue runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The primary navigation fragment is the destination the host currently shows.
        Object shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof TimeWarpScanFragment ? (TimeWarpScanFragment) shown : null;
    }

    /** Opens the screen and does the renderer's part: its surface message with the camera texture. */
    private TimeWarpScanFragment preview() {
        TimeWarpScanFragment fragment = open(true);
        // Runs the camera work that opening the screen queued before any surface exists.
        idleCamera(fragment);
        // The fragment's UI handler takes message 0 carrying a SurfaceTexture as the preview
        // surface; the error test sends the same message to reopen the camera.
        fragment.uiHandler.obtainMessage(0, new SurfaceTexture(0)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // Lets the camera thread act on the surface, so the device and the capture session exist
        // when preview() returns.
        idleCamera(fragment);
        return fragment;
    }

    private static void idleCamera(TimeWarpScanFragment fragment) {
        // Runs the camera handler's queue until nothing is due, then the main queue, so work the
        // two threads pass to each other gets its turn.
        shadowOf(fragment.cameraHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the GL thread has run what was queued before. */
    private static void idleGl(TimeWarpScanFragment fragment) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // queueEvent runs events on the GL thread in order, so the latch falls only after
        // everything queued before it.
        fragment.glSurfaceView.queueEvent(done::countDown);
        // The five-second bound makes a stalled GL thread fail the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static void click(View view) {
        // performClick calls the listener at once; the idle then runs whatever the listener posted
        // to the main thread.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(ImageView view) {
        // The shadow remembers the resource id a drawable was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withoutCameraPermissionGoesBack() {
        // Without the permission, the test expects the fragment to send navigation back to the
        // landing screen.
        open(false);
        assertEquals(R.id.landingFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void opensBackCameraAndStartsPreviewWithControls() {
        TimeWarpScanFragment fragment = preview();
        TimeWarpScanBinding binding = fragment.binding;
        // The back camera is the one opened first.
        assertEquals("0", fragment.viewModel.cameraId);
        // Comes from the verticalScan argument that open() passes.
        assertTrue(fragment.viewModel.isVertical);
        // Back sensor at 90 on a device at ROTATION_0.
        assertEquals(90, fragment.getTargetRotation());
        // A 1080 x 1920 screen turned to the sensor: the 16:9 size that covers it, not 4K.
        assertEquals(1920, fragment.previewWidth);
        assertEquals(1080, fragment.previewHeight);
        // Both exist once the camera thread has opened the device and configured the session after
        // the surface message.
        assertNotNull(fragment.cameraDevice);
        assertNotNull(fragment.captureSession);
        assertEquals(View.VISIBLE, binding.cameraCaptureButton.getVisibility());
        assertEquals(View.VISIBLE, binding.controlsLayout.getVisibility());
        // ic_camera on the capture button marks photo mode, the mode the screen starts in.
        assertEquals(R.drawable.ic_camera, icon(binding.cameraCaptureButton));
    }

    @Test
    public void aPauseEndsTheCameraThreadAndLeavingEndsTheBackgroundOne() throws InterruptedException {
        TimeWarpScanFragment fragment = preview();
        // The camera handler's looper thread; the test expects a pause to end it.
        Thread camera = fragment.cameraHandler.getLooper().getThread();
        // getCameraThread() gives a second thread, which the test expects to end once the activity
        // is destroyed.
        Thread background = fragment.getCameraThread();
        controller.pause();
        // join waits at most 5 s, so a thread that never quits fails the assertion instead of
        // blocking the test.
        camera.join(5000);
        assertFalse(camera.isAlive());
        controller.resume();
        // After resume, the fragment's camera handler runs on a live thread again.
        assertTrue(fragment.cameraHandler.getLooper().getThread().isAlive());
        // Full teardown from the resumed state, in lifecycle order.
        controller.pause().stop().destroy();
        background.join(5000);
        assertFalse(background.isAlive());
    }

    @Test
    public void aCameraErrorReleasesTheDeviceAndTheNextSurfaceOpensItAgain() {
        TimeWarpScanFragment fragment = preview();
        CameraDevice device = fragment.cameraDevice;
        // Calls the device callback's onError directly on the test thread; the device field is
        // expected to be cleared without running any queue.
        fragment.getDeviceStateCallback().onError(device, CameraDevice.StateCallback.ERROR_CAMERA_IN_USE);
        assertNull(fragment.cameraDevice);
        // The same surface message that preview() sends reopens the camera.
        fragment.uiHandler.obtainMessage(0, new SurfaceTexture(0)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        idleCamera(fragment);
        assertNotNull(fragment.cameraDevice);
        // A new CameraDevice object, not the one that failed.
        assertNotSame(device, fragment.cameraDevice);
    }

    @Test
    public void frontSensorRotationAndIgnoredDoubleSwitch() {
        TimeWarpScanFragment fragment = preview();
        // Two taps before the new session is configured flip the camera once.
        click(fragment.binding.cameraSwitchButton);
        click(fragment.binding.cameraSwitchButton);
        // The flag changes as soon as the first click runs, before the camera thread has done
        // anything.
        assertTrue(fragment.viewModel.frontCamera);
        // Runs the camera thread's reopen; after it, the camera id follows the flag.
        idleCamera(fragment);
        assertEquals("1", fragment.viewModel.cameraId);
        // Front sensor at 270: (0 - 270 + 360) % 360.
        assertEquals(90, fragment.getTargetRotation());
    }

    @Test
    public void panelsSpeedTimerOrientationAndMode() throws InterruptedException {
        TimeWarpScanFragment fragment = preview();
        TimeWarpScanBinding b = fragment.binding;
        // Opening a panel hides the main controls as INVISIBLE, which keeps their place in the
        // layout.
        click(b.speedControlButton);
        assertEquals(View.VISIBLE, b.speedControlLayoutContainer.speedControlLayout.getVisibility());
        assertEquals(View.INVISIBLE, b.controlsLayout.getVisibility());
        // A pick sets the speed, closes the panel and restores the controls.
        click(b.speedControlLayoutContainer.twoXSpeed);
        assertEquals(2.0, fragment.viewModel.speed, 0);
        assertEquals(R.drawable.ic_speed_2x, icon(b.speedControlButton));
        assertEquals(View.INVISIBLE, b.speedControlLayoutContainer.speedControlLayout.getVisibility());
        assertEquals(View.VISIBLE, b.controlsLayout.getVisibility());
        click(b.speedControlButton);
        click(b.speedControlLayoutContainer.threeXSpeed);
        // The speed reaches the renderer through the GL queue, so scanStep is read only after that
        // queue has run.
        idleGl(fragment);
        assertEquals(0.015f, fragment.renderer.scanStep, 1e-6);

        click(b.timerControlButton);
        assertEquals(View.VISIBLE, b.timerControlLayoutContainer.timerControlLayout.getVisibility());
        // The delay is kept in milliseconds, so ten seconds is 10000.
        click(b.timerControlLayoutContainer.tenSecTimer);
        assertEquals(10000L, fragment.viewModel.timerDelay);
        assertEquals(R.drawable.ic_timer_10s, icon(b.timerControlButton));
        click(b.timerControlButton);
        // Leaving the timer panel by its back button resets the delay to zero and restores the
        // plain timer icon.
        click(b.timerControlLayoutContainer.backToControlButton);
        assertEquals(0L, fragment.viewModel.timerDelay);
        assertEquals(R.drawable.ic_timer, icon(b.timerControlButton));
        assertEquals(View.INVISIBLE, b.timerControlLayoutContainer.timerControlLayout.getVisibility());

        click(b.orientationControlButton);
        // The orientation button flips isVertical from the true that open() passed.
        assertFalse(fragment.viewModel.isVertical);
        assertEquals(R.drawable.ic_horizontal, icon(b.orientationControlButton));

        // Choosing video hides the video chooser and shows the photo one; once the GL queue runs,
        // the renderer no longer saves an image.
        click(b.videoChooser);
        idleGl(fragment);
        assertFalse(fragment.viewModel.photoMode);
        assertFalse(fragment.renderer.saveAsImage);
        assertEquals(View.GONE, b.videoChooser.getVisibility());
        assertEquals(View.VISIBLE, b.photoChooser.getVisibility());
        assertEquals(R.drawable.ic_video, icon(b.cameraCaptureButton));
        // Choosing photo restores both the view-model flag and the renderer's flag.
        click(b.photoChooser);
        shadowOf(Looper.getMainLooper()).idle();
        idleGl(fragment);
        assertTrue(fragment.viewModel.photoMode);
        assertTrue(fragment.renderer.saveAsImage);
        assertEquals(R.drawable.ic_camera, icon(b.cameraCaptureButton));
    }

    @Test
    public void effectsPanelShowsEveryThumbUncoveredAndAppliesPick() throws InterruptedException {
        TimeWarpScanFragment fragment = preview();
        TimeWarpScanBinding b = fragment.binding;
        // Opens the effects panel, whose list holds the thumbnails.
        click(b.effectsControlButton);
        assertEquals(View.VISIBLE, b.effectsControlLayoutContainer.effectsControlLayout.getVisibility());
        View window = fragment.requireActivity().getWindow().getDecorView();
        // The window is measured and laid out here so the list's children and their positions
        // exist before they are read.
        layOut(window);
        RecyclerView list = b.effectsControlLayoutContainer.effectsRecyclerView;
        // The adapter holds four effects, and every one of them must be laid out as a child.
        assertEquals(4, list.getAdapter().getItemCount());
        // Every thumbnail is laid out whole, above the capture button.
        assertEquals(4, list.getChildCount());
        View last = list.getChildAt(3);
        // The last thumbnail ends inside the list's own bounds.
        assertTrue(last.getBottom() <= list.getHeight());
        // Window coordinates let views in different parents be compared: the thumbnail's bottom is
        // at or above the capture button's top.
        assertTrue(top(last) + last.getHeight() <= top(b.cameraCaptureButton));
        // A finger on the last one picks it: no control lies over it.
        tap(window, last);
        // The GL queue is drained before the pick's results are checked.
        idleGl(fragment);
        // The tap started no recording, so it did not reach the capture button.
        assertFalse(fragment.isRecording);
        // The LiveData holds the picked adapter position, 3 for the last of four.
        assertEquals(Integer.valueOf(3), fragment.viewModel.selectedEffect.getValue());
        assertEquals(View.INVISIBLE, b.effectsControlLayoutContainer.effectsControlLayout.getVisibility());
        // The effects button now shows the picked effect's icon.
        assertEquals(R.drawable.effect_cool, icon(b.effectsControlButton));
        // The pick leaves a bitmap in FilterData's static field, which the test expects to be 512
        // px wide.
        assertEquals(512, FilterData.bitmap.getWidth());
        // A second layout lets the list apply the selection change to its rows before their
        // borders are read.
        layOut(window);
        // The picked row shows its selection border, and row 0 keeps its border hidden.
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.effectSelectionBorder).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.effectSelectionBorder).getVisibility());
    }

    /** Lays the window out at the screen's size, as the device does. */
    private static void layOut(View window) {
        // The display metrics give the screen in pixels, 1080 x 1920 under this class's
        // qualifiers.
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        // EXACTLY specs force the window to the full screen, whatever its own layout params ask
        // for.
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    private static int top(View view) {
        int[] at = new int[2];
        // Gives window coordinates rather than the parent's, so views in different containers can
        // be compared.
        view.getLocationInWindow(at);
        return at[1];
    }

    /** A finger down and up at the view's centre, sent to the window. */
    private static void tap(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates, where the decor view's hit testing will
        // deliver the touch.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent to the decor view, so the touch goes to whichever view is on top at that point, as
        // a real finger's would.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, at the same point, with no move in between.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger along the preview from one x to another at mid height. */
    private static void swipe(View preview, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Sent straight to the preview, so no other view can take the touch; y drifts 10 px over
        // the swipe while x covers the full distance.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        // One move at the midpoint between the down and the up.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 505, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 510, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeSwitchesModeEachWayAndIgnoresTheModeAlreadySet() throws InterruptedException {
        TimeWarpScanFragment fragment = preview();
        TimeWarpScanBinding b = fragment.binding;
        View preview = b.cameraPreviewSurfaceView;
        // A 1000 x 1000 size makes the swipe coordinates fall inside the preview.
        preview.layout(0, 0, 1000, 1000);
        // Toward photo, already set: nothing changes, and a swipe is no tap to focus.
        swipe(preview, 200, 800);
        // Photo is the starting mode, so a swipe toward it leaves everything as it was.
        assertTrue(fragment.viewModel.photoMode);
        assertEquals(R.drawable.ic_camera, icon(b.cameraCaptureButton));
        // The focus test sees a tap set stopRequested, so false here means the swipe was not
        // passed on as a tap.
        assertFalse(fragment.stopRequested);
        // Photo lies left of video: a swipe to the left brings video in.
        swipe(preview, 800, 200);
        idleGl(fragment);
        // After a left swipe the view model is in video mode, and so is the renderer once the GL
        // queue runs.
        assertFalse(fragment.viewModel.photoMode);
        assertFalse(fragment.renderer.saveAsImage);
        assertEquals(View.GONE, b.videoChooser.getVisibility());
        assertEquals(View.VISIBLE, b.photoChooser.getVisibility());
        // The mode label shows the video image.
        assertEquals(R.drawable.video_chosen, icon(b.chosenMode));
        assertEquals(R.drawable.ic_video, icon(b.cameraCaptureButton));
        // A second left swipe while already in video changes nothing.
        swipe(preview, 800, 200);
        assertFalse(fragment.viewModel.photoMode);
        assertEquals(View.VISIBLE, b.photoChooser.getVisibility());
        // A right swipe brings photo back and swaps each view the other way.
        swipe(preview, 200, 800);
        idleGl(fragment);
        assertTrue(fragment.viewModel.photoMode);
        assertTrue(fragment.renderer.saveAsImage);
        assertEquals(View.GONE, b.photoChooser.getVisibility());
        assertEquals(View.VISIBLE, b.videoChooser.getVisibility());
        assertEquals(R.drawable.photo_chosen, icon(b.chosenMode));
        assertEquals(R.drawable.ic_camera, icon(b.cameraCaptureButton));
        assertFalse(fragment.stopRequested);
    }

    @Test
    public void tapToFocusSendsClampedMeteringBox() {
        TimeWarpScanFragment fragment = preview();
        View preview = fragment.binding.cameraPreviewSurfaceView;
        // Laid out at 1000 x 1000 so a touch maps onto the 4000 x 3000 array in round numbers.
        preview.layout(0, 0, 1000, 1000);
        long t = SystemClock.uptimeMillis();
        // (5, 500) maps to sensor (20, 1500): the box's left is clamped at 0. The swipe listener
        // hands the tap on when the finger lifts without a swipe.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 500, 0));
        // The down event alone starts no focus.
        assertFalse(fragment.stopRequested);
        // The finger moves only 1 px across and 2 px down before lifting, and the test expects
        // this to count as a tap.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 6, 502, 0));
        assertTrue(fragment.stopRequested);
        // The first AF region on the request builder the fragment keeps for its session.
        MeteringRectangle box = fragment.requestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS)[0];
        // Centred at (20, 1500) with a half-size of 50, the box would start at x = -30; the
        // expected box starts at 0, keeps its 100 x 100 size, and spans 1450 to 1550 vertically.
        assertEquals(new Rect(0, 1450, 100, 1550), box.getRect());
        // The request also carries AF_TRIGGER_START, which starts an autofocus scan on the box.
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) fragment.requestBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER));
    }

    @Test
    public void captureButtonStartsAndStopsTheScan() throws IOException {
        TimeWarpScanFragment fragment = preview();
        TimeWarpScanBinding b = fragment.binding;
        // The first click starts the scan: the controls are gone, the back button is hidden and
        // the button shows the pause icon.
        click(b.cameraCaptureButton);
        assertTrue(fragment.isRecording);
        assertEquals(View.GONE, b.controlsLayout.getVisibility());
        assertEquals(View.INVISIBLE, b.backButton.getVisibility());
        assertEquals(R.drawable.ic_pause, icon(b.cameraCaptureButton));
        // The second click pauses the scan rather than ending it.
        click(b.cameraCaptureButton);
        assertFalse(fragment.isRecording);
        // Still mid-scan: controls stay hidden and the button offers to resume.
        assertEquals(View.GONE, b.controlsLayout.getVisibility());
        assertEquals(R.drawable.ic_resume, icon(b.cameraCaptureButton));
        // The renderer's part at the end of a photo scan: TimeWarp.jpg in filesDir, then onComplete.
        try (FileOutputStream out = app.openFileOutput("TimeWarp.jpg", 0)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        fragment.onComplete();
        // Moves the main clock 250 ms forward so any navigation that onComplete posts with a delay
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(R.id.outputPreviewFragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getBackStackEntry(R.id.outputPreviewFragment).getArguments();
        // The output screen receives the file's full path and a photo flag.
        assertEquals(app.getFilesDir() + "/TimeWarp.jpg", args.getString("filePath"));
        assertTrue(args.getBoolean("isPhoto"));
    }

    @Test
    public void timerCountsDownItsSecondsBeforeTheScan() {
        TimeWarpScanFragment fragment = preview();
        TimeWarpScanBinding b = fragment.binding;
        click(b.timerControlButton);
        // Picking three seconds shows the 3 s timer icon.
        click(b.timerControlLayoutContainer.threeSecTimer);
        assertEquals(R.drawable.ic_timer_3s, icon(b.timerControlButton));
        // With a timer set, the capture button starts a countdown instead of the scan.
        click(b.cameraCaptureButton);
        // The countdown starts at the delay in whole seconds.
        assertEquals(3, b.pulseCountDown.attributes.startValue);
        assertEquals("3", b.pulseCountDown.getText().toString());
        assertEquals(View.GONE, b.cameraCaptureButton.getVisibility());
        assertFalse(fragment.isRecording);
        // The countdown steps once a second, so two seconds on, 3 has become 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", b.pulseCountDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At three seconds the countdown is gone, the capture button is back and the scan has
        // started.
        assertEquals(View.GONE, b.pulseCountDown.getVisibility());
        assertEquals(View.VISIBLE, b.cameraCaptureButton.getVisibility());
        assertTrue(fragment.isRecording);
    }
}
