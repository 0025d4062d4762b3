/*
 * Handles state changes of a camera capture session for TimeWarpScanFragment, reading and writing
 * that fragment's fields directly. Once the session is configured and the fragment still holds a
 * camera device, it sets autofocus, auto-exposure and antibanding modes on the shared
 * requestBuilder, records the session in captureSession and starts a repeating request. Closing
 * only logs the camera id, and a failed configuration takes no further action.
 */
package app.listeners;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.viewmodel.CameraState;

public final class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    public final TimeWarpScanFragment TimeWarpScanFragment;

    public CameraSessionCallback(TimeWarpScanFragment TimeWarpScanFragment) {
        this.TimeWarpScanFragment = TimeWarpScanFragment;
    }

    @Override
    public final void onClosed(CameraCaptureSession session) {
        cb.k_2.e("session", session);
        CameraState cameraState = this.TimeWarpScanFragment.viewModel;
        cb.k_2.b(cameraState);
        Log.d("MyCameraStateCallback", "Camera device " + cameraState.cameraId + " is closed");
        super.onClosed(session);
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        cb.k_2.e("cameraCaptureSession", cameraCaptureSession);
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        cb.k_2.e("cameraCaptureSession", cameraCaptureSession);
        // With no cameraDevice the session is ignored: no request is built and captureSession
        // keeps its previous value.
        if (this.TimeWarpScanFragment.cameraDevice == null) {
            return;
        }
        CaptureRequest.Builder builder = this.TimeWarpScanFragment.requestBuilder;
        cb.k_2.b(builder);
        // The modes are written into the fragment's shared builder, so any later build() from it
        // carries them too.
        int key = 4;
        builder.set(CaptureRequest.CONTROL_AF_MODE, key);
        CaptureRequest.Builder builder1 = this.TimeWarpScanFragment.requestBuilder;
        cb.k_2.b(builder1);
        int key1 = 2;
        builder1.set(CaptureRequest.CONTROL_AE_MODE, key1);
        CaptureRequest.Builder builder2 = this.TimeWarpScanFragment.requestBuilder;
        cb.k_2.b(builder2);
        key1 = 3;
        builder2.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, key1);
        CaptureRequest.Builder builder3 = this.TimeWarpScanFragment.requestBuilder;
        cb.k_2.b(builder3);
        CaptureRequest build = builder3.build();
        cb.k_2.d("builder!!.build()", build);
        // captureSession is set before the repeating request starts, so it is recorded even if
        // setRepeatingRequest throws.
        this.TimeWarpScanFragment.captureSession = cameraCaptureSession;
        try {
            cameraCaptureSession.setRepeatingRequest(build, null, this.TimeWarpScanFragment.cameraHandler);
            // captureRunning is cleared only when the request starts; on a caught exception the
            // stack trace is printed and the flag keeps its value.
            this.TimeWarpScanFragment.captureRunning = false;
        } catch (CameraAccessException | NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
