/*
 * Tap-to-focus for the camera preview. On a finger-down it maps the touch into sensor coordinates
 * and pauses the repeating preview. It then sends an autofocus cancel, followed by an autofocus
 * start that covers a 100 by 100 region where the device supports regions. It restarts the
 * repeating request when the tagged start capture completes. The fragment's stopRequested flag
 * guards this sequence: it is set once both captures are sent and cleared when any of them
 * completes or fails, and taps that arrive while it is set are consumed without action. The
 * session, builder, handler and characteristics all live on the fragment and are shared with its
 * other code.
 */
package app.listeners;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.view.MotionEvent;
import android.view.View;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

public final class FocusTouchListener implements View.OnTouchListener {

    public final TimeWarpScanFragment fragment;

    public FocusTouchListener(TimeWarpScanFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        cb.k_2.e("v", v);
        cb.k_2.e("event", event);
        TimeWarpScanFragment scanFragment = this.fragment;
        // Without an open device and session the touch is consumed but ignored, so nothing else
        // receives it.
        if (scanFragment.cameraDevice != null && scanFragment.captureSession != null) {
            int action;
            // Only ACTION_DOWN (value 0) starts focusing; moves and lifts return false so other
            // handlers may take them.
            if ((action = event.getActionMasked()) == 0) {
                TimeWarpScanFragment currentFragment = this.fragment;
                if (currentFragment.stopRequested) {
                    return true;
                } else {
                    CameraCharacteristics characteristics = currentFragment.cameraCharacteristics;
                    cb.k_2.b(characteristics);
                    Rect activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    cb.k_2.b(activeRect);
                    // Map the touch point from view coordinates to sensor coordinates
                    int touchX = (int)((float)((int)(event.getX() / (float)v.getWidth() * (float)activeRect.width())));
                    // For example, a tap at x = 540 on a 1080-pixel-wide view with a
                    // 4000-pixel-wide active array gives touchX = 540 / 1080 * 4000 = 2000; y is
                    // scaled the same way using the heights.
                    int touchY = (int)((float)((int)(event.getY() / (float)v.getHeight() * (float)activeRect.height())));
                    int halfTouchWidth = 50;
                    int halfTouchHeight = 50;
                    // The region is 100 by 100, with its corner 50 pixels up and left of the touch
                    // point. The corner is clamped to 0 so a tap near the top or left edge still
                    // gives a valid origin. The weight is METERING_WEIGHT_MAX - 1, that is 999.
                    MeteringRectangle focusRectangle = new MeteringRectangle(Math.max(touchX - halfTouchWidth, 0), Math.max(touchY - halfTouchHeight, 0), halfTouchWidth * 2, halfTouchHeight * 2, MeteringRectangle.METERING_WEIGHT_MAX - 1);
                    // One callback serves both captures, and it runs on the fragment's
                    // cameraHandler thread.
                    CameraCaptureSession.CaptureCallback captureCallbackHandler = new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                            cb.k_2.e("session", session);
                            cb.k_2.e("request", request);
                            cb.k_2.e("result", result);
                            super.onCaptureCompleted(session, request, result);
                            // Any completed capture, cancel or start, releases the tap guard.
                            FocusTouchListener.this.fragment.stopRequested = false;
                            // After the focus trigger completes, resume the repeating preview
                            if (request.getTag() == "FOCUS_TAG") {
                                TimeWarpScanFragment owner = FocusTouchListener.this.fragment;
                                CaptureRequest.Builder builder = owner.requestBuilder;
                                cb.k_2.b(builder);
                                // The trigger is reset to IDLE first; otherwise every frame of the
                                // restarted repeating request would carry an autofocus start.
                                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, Integer.valueOf(CaptureRequest.CONTROL_AF_TRIGGER_IDLE));

                                try {
                                    owner = FocusTouchListener.this.fragment;
                                    CameraCaptureSession repeatingSession = owner.captureSession;
                                    cb.k_2.b(repeatingSession);
                                    builder = owner.requestBuilder;
                                    cb.k_2.b(builder);
                                    // The repeating request is restarted with no callback, so
                                    // later preview frames do not reach this handler.
                                    repeatingSession.setRepeatingRequest(builder.build(), null, owner.cameraHandler);
                                } catch (CameraAccessException | NullPointerException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        @Override
                        public final void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                            cb.k_2.e("session", session);
                            cb.k_2.e("request", request);
                            cb.k_2.e("failure", failure);
                            super.onCaptureFailed(session, request, failure);
                            // A failure releases the guard so that a new tap can try again.
                            FocusTouchListener.this.fragment.stopRequested = false;
                        }
                    };

                    try {
                        CameraCaptureSession session = this.fragment.captureSession;
                        cb.k_2.b(session);
                        // The repeating preview is stopped before the one-shot captures, and the
                        // completion callback is what restarts it.
                        session.stopRepeating();
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }

                    // Cancel any running autofocus before starting a new one
                    CaptureRequest.Builder builder = this.fragment.requestBuilder;
                    cb.k_2.b(builder);
                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, Integer.valueOf(CaptureRequest.CONTROL_AF_TRIGGER_CANCEL));
                    builder = this.fragment.requestBuilder;
                    cb.k_2.b(builder);
                    builder.set(CaptureRequest.CONTROL_AF_MODE, Integer.valueOf(CaptureRequest.CONTROL_AF_MODE_OFF));
                    // The last tap's focus tag would make the cancel request's completion resume the preview.
                    builder.setTag(null);

                    try {
                        CameraCaptureSession session = this.fragment.captureSession;
                        cb.k_2.b(session);
                        CaptureRequest.Builder cancelBuilder = this.fragment.requestBuilder;
                        cb.k_2.b(cancelBuilder);
                        // build() copies the builder's current settings into the request, so the
                        // region, mode, trigger and tag set afterwards apply only to the start
                        // request.
                        session.capture(cancelBuilder.build(), captureCallbackHandler, this.fragment.cameraHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }

                    CameraCharacteristics regionCharacteristics = this.fragment.cameraCharacteristics;
                    cb.k_2.b(regionCharacteristics);
                    Integer maxRegions = regionCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                    // Regions are set only when the device reports at least one autofocus region;
                    // otherwise the computed rectangle is not applied.
                    boolean supportsRegions = maxRegions != null && maxRegions >= 1;
                    if (supportsRegions) {
                        builder = this.fragment.requestBuilder;
                        cb.k_2.b(builder);
                        builder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusRectangle});
                    }

                builder = this.fragment.requestBuilder;
                cb.k_2.b(builder);
                builder.set(CaptureRequest.CONTROL_AF_MODE, Integer.valueOf(CaptureRequest.CONTROL_AF_MODE_AUTO));
                builder = this.fragment.requestBuilder;
                cb.k_2.b(builder);
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, Integer.valueOf(CaptureRequest.CONTROL_AF_TRIGGER_START));
                builder = this.fragment.requestBuilder;
                cb.k_2.b(builder);
                // The tag marks this as the start request that the completion callback looks for.
                // It stays on the shared builder until the next tap clears it.
                builder.setTag((Object)"FOCUS_TAG");

                    try {
                        CameraCaptureSession session = this.fragment.captureSession;
                        cb.k_2.b(session);
                        CaptureRequest.Builder focusBuilder = this.fragment.requestBuilder;
                        cb.k_2.b(focusBuilder);
                        session.capture(focusBuilder.build(), captureCallbackHandler, this.fragment.cameraHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    // This is set after both captures are sent; until a callback clears it,
                    // further taps return true without acting.
                    this.fragment.stopRequested = true;
                    return true;
                }
            } else {

                return false;
            }
        }
        return true;
    }
}
