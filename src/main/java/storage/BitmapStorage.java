package storage;

/**
 * Log tag of the photo capture, which writes the scanned frame to TimeWarp.jpg in filesDir.
 */
public final class BitmapStorage {
    public static final String TAG = "BitmapStorage";
}
