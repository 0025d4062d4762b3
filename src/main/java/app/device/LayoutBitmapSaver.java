/*
 * Draws a layout into a full-size bitmap, encodes it as JPEG at quality 100 in memory, and copies
 * the bytes into the output file, replacing any earlier contents.
 */
package app.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import typeutil.k_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public final class LayoutBitmapSaver {
  public static void saveLayoutAsJpeg(RelativeLayout layout, String outputPath) {
    new Random().nextInt(1000);
    layout.setDrawingCacheEnabled(true);
    layout.buildDrawingCache(true);
    int layoutWidth = layout.getWidth();
    int layoutHeight = layout.getHeight();

    Bitmap capturedBitmap;
    try {
      // A zero width or height, as before the view has been measured, makes createBitmap throw;
      // the method then returns with nothing written.
      capturedBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
      k_2.d("createBitmap(v.width, v.\u2026 Bitmap.Config.ARGB_8888)", capturedBitmap);
    } catch (IllegalArgumentException unused) {
      capturedBitmap = null;
    }

    if (capturedBitmap == null) return;

    Canvas canvasToDrawOn = new Canvas(capturedBitmap);
    // The view is laid out again at the sizes set in its layout params before it draws into the
    // canvas.
    layout.layout(0, 0, layout.getLayoutParams().width, layout.getLayoutParams().height);
    layout.draw(canvasToDrawOn);

    layout.setDrawingCacheEnabled(false);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
    byte[] byteArray = bos.toByteArray();
    k_2.d("bos.toByteArray()", byteArray);
    ByteArrayInputStream baip = new ByteArrayInputStream(byteArray);

    long startTime = System.currentTimeMillis();
    FileOutputStream fos = null;
    try {
      File outputFile = new File(outputPath);
      fos = new FileOutputStream(outputFile);
      int read;
      byte[] bufbytes = new byte[1024];
      // Copies 1024 bytes at a time; read returns -1 once the in-memory bytes are exhausted, which
      // ends the loop.
      while ((read = baip.read(bufbytes)) > 0) {
        fos.write(bufbytes, 0, read);
      }
      baip.close();
      fos.close();
      outputFile.getPath();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Closing again after a successful copy does nothing.
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

}
