// Stands in for Kotlin's runtime checks (kotlin.jvm.internal.Intrinsics) under the class name and
// the member names that the app's code calls them by: cb.k_2's checks under their letters, and
// these, each handed on to the Kotlin member that does that work, the older
// checkParameterIsNotNull and checkExpressionValueIsNotNull included. The callers pass the name
// before the value.
package typeutil;

public final class Intrinsics extends cb.k_2 {
    private Intrinsics() {
    }

    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    public static void checkParameterIsNotNull(String parameter, Object value) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(value, parameter);
    }

    public static void checkExpressionValueIsNotNull(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static String stringPlus(String text, Object value) {
        return kotlin.jvm.internal.Intrinsics.stringPlus(text, value);
    }
}
