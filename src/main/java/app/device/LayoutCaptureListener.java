/*
 * Waits for the container's next global layout, when the device-info view has been laid out, then
 * starts a capture thread running CaptureTask and unregisters itself, so one registration yields
 * one capture.
 */
package app.device;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.FeedbackEmailAction;

import app.support.ClassTag;

public final class LayoutCaptureListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final String deviceInfoPath;

  public final ViewGroup containerLayout;
  public final RelativeLayout relativeLayout;
  public final DeviceInfoCapture host;
  public final DeviceInfoCapture.OnCaptureListener listener;

  @Override
  public final void onGlobalLayout() {
    Thread thread = new Thread(
            new CaptureTask(
                    this.containerLayout,
                    this.relativeLayout,
                    this.listener,
                    this.host,
                    this.deviceInfoPath
            )
    );
    // Runs the capture, with its two-second wait, off the UI thread that delivers this callback.
    thread.start();

    int defaultValue = DeviceInfoCapture.DEFAULT_VALUE;
    Log.d(ClassTag.tag, new StringBuilder("onCreate: device info: ").append(this.deviceInfoPath).toString());
    // Unregistering from the container's observer ends these callbacks, so later layouts start no
    // further captures.
    this.containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }

  /**
   * The view is stored as a RelativeLayout and the feedback action as the completion listener.
   */
  public LayoutCaptureListener(ConstraintLayout constraintLayout, DeviceInfoView deviceInfoView,
                               FeedbackEmailAction feedbackEmailListener, DeviceInfoCapture deviceInfoCaptureHost,
                               String deviceInfoImagePath) {
    this.deviceInfoPath = deviceInfoImagePath;
    this.containerLayout = constraintLayout;
    this.relativeLayout = deviceInfoView;
    this.host = deviceInfoCaptureHost;
    this.listener = feedbackEmailListener;
  }

}
