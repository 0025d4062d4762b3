/*
 * Holds the single verticalScan navigation argument in a map keyed by name. fromBundle fills it
 * from a Bundle and rejects a bundle without that key. The getter, equals, hashCode and toString
 * all read the value back and unbox it.
 */
package app.listeners;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class TimeWarpScanFragmentArgs implements NavArgs {
    /**
     * getVerticalScan unboxes values.get("verticalScan"), so a missing key throws
     * NullPointerException there and in hashCode, toString, and equals when neither map has the
     * key.
     */
    public final HashMap values = new HashMap<>();

    @Override
    public final boolean equals(Object object) {
        boolean equals = true;
        if (this == object) {
            return true;
        }
        if (object == null || TimeWarpScanFragmentArgs.class != object.getClass()) {
            equals = false;
        } else {
            TimeWarpScanFragmentArgs timeWarpScanFragmentArgs = (TimeWarpScanFragmentArgs) object;
            if (this.values.containsKey("verticalScan") != timeWarpScanFragmentArgs.values.containsKey("verticalScan") || this.getVerticalScan() != timeWarpScanFragmentArgs.getVerticalScan()) {
                equals = false;
            }
        }
        return equals;
    }

    public static TimeWarpScanFragmentArgs fromBundle(Bundle bundle) {
        TimeWarpScanFragmentArgs timeWarpScanFragmentArgs = new TimeWarpScanFragmentArgs();
        // The class loader is set before any read, so unparcelling the bundle uses this class's
        // loader.
        bundle.setClassLoader(TimeWarpScanFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("verticalScan")) {
            final boolean verticalScan = bundle.getBoolean("verticalScan");
            timeWarpScanFragmentArgs.values.put("verticalScan", verticalScan);
        } else {
            throw new IllegalArgumentException("Required argument \"verticalScan\" is missing and does not have an android:defaultValue");
        }
        return timeWarpScanFragmentArgs;
    }

    public final boolean getVerticalScan() {
        return (boolean) this.values.get("verticalScan");
    }

    @Override
    public final int hashCode() {
        int result = 31;
        int result2 = 0;
        // Yields 31 when verticalScan is false and 32 when it is true.
        if (this.getVerticalScan()) {
            result = 32;
        }
        return result2 + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("TimeWarpScanFragmentArgs{verticalScan=").append(this.getVerticalScan()).append("}").toString();
    }
}
