/*
 * Holds the activity whose UI thread receives the layout removal, plus the image path and an
 * always-empty prefix; OnCaptureListener signals that a capture finished.
 */
package app.device;

import androidx.fragment.app.FragmentActivity;

public final class DeviceInfoCapture {
  public static final int DEFAULT_VALUE;
  public final FragmentActivity activity;
  public final String deviceInfoPath;
  public final String prefix;

  static {
    DEFAULT_VALUE = 0;
  }

  public DeviceInfoCapture(FragmentActivity activity, String deviceInfoPath) {
    this.activity = activity;
    this.deviceInfoPath = deviceInfoPath;
    this.prefix = "";
  }

  public interface OnCaptureListener {
    public void onComplete();
  }
}
