/*
 * Runs on a worker thread to save the device-info layout as a JPEG: it waits two seconds, writes
 * the image to the given path, posts the layout's removal from its container to the host
 * activity's UI thread, then notifies the optional listener.
 */
package app.device;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import typeutil.k_2;

final public class CaptureTask implements Runnable {
  public final RelativeLayout relativeLayout;
  public final String deviceInfoPath;
  public final DeviceInfoCapture host;
  public final DeviceInfoCapture.OnCaptureListener listener;
  public final ViewGroup containerLayout;

  @Override
  public final void run() {
    RelativeLayout sharedRelativeLayout = this.relativeLayout;
    String deviceInfoImagePath = this.deviceInfoPath;
    DeviceInfoCapture deviceInfoCaptureHost = this.host;
    DeviceInfoCapture.OnCaptureListener captureCompleteListener = this.listener;
    ViewGroup containerLayout = this.containerLayout;
    k_2.e("$relativeLayout", sharedRelativeLayout);
    k_2.e("$deviceInfoPath", deviceInfoImagePath);
    k_2.e("this$0", deviceInfoCaptureHost);
    k_2.e("$containerLayout", containerLayout);
    try {
      Thread.sleep(2000L);
      LayoutBitmapSaver.saveLayoutAsJpeg(sharedRelativeLayout, deviceInfoImagePath);
      // Removal is posted after the save returns, so the view stays attached while it is drawn;
      // the listener then runs on this worker thread, possibly before the removal has run.
      deviceInfoCaptureHost.activity.runOnUiThread(new RemoveViewTask(containerLayout, sharedRelativeLayout));
      if (captureCompleteListener != null) {
        captureCompleteListener.onComplete();
      }
    } catch (InterruptedException e) {
      // An interrupt during the wait skips the save, the removal and the listener.
      e.printStackTrace();
    }
  }

  public CaptureTask(ViewGroup parentContainer, RelativeLayout layoutToCapture, DeviceInfoCapture.OnCaptureListener commandExecutedListener, DeviceInfoCapture deviceInfoCaptureInstance, String deviceInfoImagePath) {
    this.relativeLayout = layoutToCapture;
    this.deviceInfoPath = deviceInfoImagePath;
    this.host = deviceInfoCaptureInstance;
    this.listener = commandExecutedListener;
    this.containerLayout = parentContainer;
  }
}
