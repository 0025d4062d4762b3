// Stands in for Kotlin's runtime checks (kotlin.jvm.internal.Intrinsics) under the name that the
// app's code calls them by: a parameter's null check and a string concatenation, each handed on
// to the Kotlin member that does that work. The callers pass the name before the value.
package typeutil;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(String parameter, Object value) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    public static String concat(String text, Object value) {
        return Intrinsics.stringPlus(text, value);
    }
}
