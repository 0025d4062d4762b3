/*
 * Holds the four navigation arguments of the output preview screen (filePath, isPhoto, cameraWidth
 * and cameraHeight) in a map keyed by argument name. fromBundle copies each key out of a Bundle
 * and throws IllegalArgumentException at the first missing one, so an instance it returns has all
 * four. The getters unbox from the map, and equals, hashCode and toString are all built on those
 * getters.
 */
package app.listeners;

import android.os.Bundle;

import java.util.HashMap;

/**
 * OutputPreviewFragment arguments
 */
public final class OutputPreviewArgs implements androidx.navigation.NavArgs {
    public final HashMap values = new HashMap();

    public static OutputPreviewArgs fromBundle(Bundle bundle) {
        OutputPreviewArgs __outputPreviewFragmentArgs = new OutputPreviewArgs();
        // The class loader is set on the Bundle before any read, so unmarshalling uses this
        // class's loader.
        bundle.setClassLoader(OutputPreviewArgs.class.getClassLoader());
        if (bundle.containsKey("filePath")) {
            String filePath;
            // A key that is present but maps to null passes the check, and null is stored as the
            // filePath.
            filePath = bundle.getString("filePath");
            __outputPreviewFragmentArgs.values.put("filePath", filePath);
        } else {
            throw new IllegalArgumentException("Required argument \"filePath\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isPhoto")) {
            boolean isPhoto = bundle.getBoolean("isPhoto");
            __outputPreviewFragmentArgs.values.put("isPhoto", isPhoto);
        } else {
            throw new IllegalArgumentException("Required argument \"isPhoto\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("cameraWidth")) {
            int cameraWidth = bundle.getInt("cameraWidth");
            __outputPreviewFragmentArgs.values.put("cameraWidth", cameraWidth);
        } else {
            throw new IllegalArgumentException("Required argument \"cameraWidth\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("cameraHeight")) {
            int cameraHeight = bundle.getInt("cameraHeight");
            __outputPreviewFragmentArgs.values.put("cameraHeight", cameraHeight);
        } else {
            throw new IllegalArgumentException("Required argument \"cameraHeight\" is missing and does not have an android:defaultValue");
        }
        return __outputPreviewFragmentArgs;
    }

    public String getFilePath() {
        return (String) values.get("filePath");
    }

    public boolean isPhoto() {
        // Unboxing throws NullPointerException if the key was never put, as in an instance from
        // the default constructor that nobody filled; the same holds for the two int getters.
        return (Boolean) values.get("isPhoto");
    }

    public int getCameraWidth() {
        return (Integer) values.get("cameraWidth");
    }

    public int getCameraHeight() {
        return (Integer) values.get("cameraHeight");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        OutputPreviewArgs that = (OutputPreviewArgs) object;
        if (values.containsKey("filePath") != that.values.containsKey("filePath")) {
            return false;
        }
        // filePath is compared in a null-safe way: two null paths are equal, and a null path never
        // equals a non-null one.
        if (getFilePath() != null ? !getFilePath().equals(that.getFilePath()) : that.getFilePath() != null) {
            return false;
        }
        if (values.containsKey("isPhoto") != that.values.containsKey("isPhoto")) {
            return false;
        }
        // The key-presence checks come first, but if both sides lack a key the getter still
        // unboxes null and throws.
        if (isPhoto() != that.isPhoto()) {
            return false;
        }
        if (values.containsKey("cameraWidth") != that.values.containsKey("cameraWidth")) {
            return false;
        }
        if (getCameraWidth() != that.getCameraWidth()) {
            return false;
        }
        if (values.containsKey("cameraHeight") != that.values.containsKey("cameraHeight")) {
            return false;
        }
        return getCameraHeight() == that.getCameraHeight();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: a null path, isPhoto true, width 1920 and height 1080 give 31, then 962, then
        // 31742, then 985082; it uses the same four fields as equals, so equal objects hash alike.
        result = 31 * result + (getFilePath() != null ? getFilePath().hashCode() : 0);
        result = 31 * result + (isPhoto() ? 1 : 0);
        result = 31 * result + getCameraWidth();
        result = 31 * result + getCameraHeight();
        return result;
    }

    @Override
    public String toString() {
        // The text names the class OutputPreviewFragmentArgs, not OutputPreviewArgs.
        return "OutputPreviewFragmentArgs{"
                + "filePath=" + getFilePath()
                + ", isPhoto=" + isPhoto()
                + ", cameraWidth=" + getCameraWidth()
                + ", cameraHeight=" + getCameraHeight()
                + "}";
    }
}
