/*
 * Builds the absolute path of deviceinfo.jpg in a colorpop folder under the app's files directory,
 * creating that folder if needed.
 */
package app.device;

import android.content.Context;

import typeutil.k_2;

import com.cyvitix.timewarpscan.TimeWarpScanApplication;

import java.io.File;

public final class DeviceInfoPaths {
  public static final DeviceInfoPaths instance = new DeviceInfoPaths();
  public static String getDeviceInfoImagePath() {
    Context ctx = TimeWarpScanApplication.appContext;
    // A null context leaves no parent, so the folder is relative to the working directory.
    File outputDir = new File( ctx != null ? ctx.getFilesDir() : null , "colorpop");
    outputDir.mkdirs();
    File outputFile = new File(outputDir, "deviceinfo.jpg");

    String path = outputFile.getAbsolutePath();
    k_2.d("File(GetImageOutputDirec\u2026ceinfo.jpg\").absolutePath", path);
    return path;
  }
}
