// Stands in for Kotlin's runtime checks (kotlin.jvm.internal.Intrinsics) under the name that
// the app's code calls them by; each member hands on to the Kotlin member that does that work.
// The callers pass the name before the value. typeutil.k_2 and typeutil.Intrinsics call the
// same letters and take them from here.
package cb;

import kotlin.jvm.internal.Intrinsics;

public class k_2 {
    protected k_2() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(String parameter, Object value) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    public static void i(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }
}
