// Stands in for Kotlin's string comparison (kotlin.text.StringsKt.equals) under the name that the
// app's code calls it by.
package text;

import kotlin.text.StringsKt;

public final class StringCompare {
    private StringCompare() {
    }

    public static boolean textEquals(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }
}
