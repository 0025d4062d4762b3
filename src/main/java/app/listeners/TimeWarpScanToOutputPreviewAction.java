/*
 * Carries the four arguments for moving from the scan screen to the output preview: file path,
 * photo flag, and camera width and height. The constructor stores them in a name-keyed map.
 * toBundle copies whichever keys are present into a Bundle, while equals, hashCode and toString
 * compare, hash or print the same four values through the typed getters.
 */
package app.listeners;

import android.os.Bundle;

import com.cyvitix.timewarpscan.R;

import java.util.HashMap;

public final class TimeWarpScanToOutputPreviewAction {
    /**
     * The map is public and mutable. The constructor puts all four keys, so the containsKey checks
     * below differ only if entries are removed elsewhere, and the int and boolean getters throw
     * NullPointerException when their key is missing.
     */
    public final HashMap values;

    public TimeWarpScanToOutputPreviewAction(String filePath, boolean isPhoto, int cameraWidth, int cameraHeight) {
        this.values = new HashMap<>();
        // A null filePath is still stored, so containsKey stays true and toBundle writes a null
        // string.
        this.values.put("filePath", filePath);
        this.values.put("isPhoto", isPhoto);
        this.values.put("cameraWidth", cameraWidth);
        this.values.put("cameraHeight", cameraHeight);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && TimeWarpScanToOutputPreviewAction.class == object.getClass()) {
            TimeWarpScanToOutputPreviewAction timeWarpScanToOutputPreviewAction = (TimeWarpScanToOutputPreviewAction) object;
            if (this.values.containsKey("filePath") != timeWarpScanToOutputPreviewAction.values.containsKey("filePath")) {
                return false;
            } else if (this.getFilePath() != null ? !this.getFilePath().equals(timeWarpScanToOutputPreviewAction.getFilePath()) : timeWarpScanToOutputPreviewAction.getFilePath() != null) {
                return false;
            } else if (this.values.containsKey("isPhoto") != timeWarpScanToOutputPreviewAction.values.containsKey("isPhoto")) {
                return false;
            } else if (this.isPhoto() != timeWarpScanToOutputPreviewAction.isPhoto()) {
                return false;
            } else if (this.values.containsKey("cameraWidth") != timeWarpScanToOutputPreviewAction.values.containsKey("cameraWidth")) {
                return false;
            } else if (this.getCameraWidth() != timeWarpScanToOutputPreviewAction.getCameraWidth()) {
                return false;
            } else if (this.values.containsKey("cameraHeight") != timeWarpScanToOutputPreviewAction.values.containsKey("cameraHeight")) {
                return false;
            } else {
                return this.getCameraHeight() == timeWarpScanToOutputPreviewAction.getCameraHeight();
            }
        } else {
            return false;
        }
    }

    public final int getCameraHeight() {
        return (int) this.values.get("cameraHeight");
    }

    public final int getCameraWidth() {
        return (int) this.values.get("cameraWidth");
    }

    public final String getFilePath() {
        return (String) this.values.get("filePath");
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int hashCode = (this.getFilePath() != null ? this.getFilePath().hashCode() : 0) + 31;
        byte prime = 31;
        byte photoHash = 1;
        int factor = prime;
        if (!this.isPhoto()) {
            photoHash = 0;
        }
        // With filePath null, isPhoto true and cameraWidth 1, the steps are 0+31=31, then
        // 31*31+1=962, then 31*962+1=29823, and times 31 gives i=924513.
        i = (factor * (hashCode * 31 + photoHash) + this.getCameraWidth()) * 31;
        int cameraHeight = this.getCameraHeight();
        // Continuing with cameraHeight 2: (924513+2)*31=28659965. Adding the fixed constant gives
        // 2160021827, which wraps in int arithmetic to -2134945469.
        return (i + cameraHeight) * 31 + 2131361862;
    }

    public final boolean isPhoto() {
        return (boolean) this.values.get("isPhoto");
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Each key is copied only if present; a missing one is left out of the bundle, not written
        // as a default.
        if (this.values.containsKey("filePath")) {
            bundle.putString("filePath", (String) this.values.get("filePath"));
        }
        if (this.values.containsKey("isPhoto")) {
            // The casts unbox, so a key mapped to null would throw NullPointerException here.
            bundle.putBoolean("isPhoto", (Boolean) this.values.get("isPhoto"));
        }
        if (this.values.containsKey("cameraWidth")) {
            bundle.putInt("cameraWidth", (Integer) this.values.get("cameraWidth"));
        }
        if (this.values.containsKey("cameraHeight")) {
            bundle.putInt("cameraHeight", (Integer) this.values.get("cameraHeight"));
        }
        return bundle;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ActionTimeWarpScanFragmentToOutputPreviewFragment(actionId=");
        builder.append(R.id.action_timeWarpScanFragment_to_outputPreviewFragment).append("){filePath=");
        builder.append(this.getFilePath()).append(", isPhoto=");
        builder.append(this.isPhoto()).append(", cameraWidth=");
        builder.append(this.getCameraWidth()).append(", cameraHeight=");
        builder.append(this.getCameraHeight()).append("}");
        return builder.toString();
    }
}
