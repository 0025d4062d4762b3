// Stands in for Kotlin's runtime checks (kotlin.jvm.internal.Intrinsics) under the name that the
// first commit calls them by: cb.k_2's null checks, and areEqual.
package typeutil;

import kotlin.jvm.internal.Intrinsics;

public final class k_2 extends cb.k_2 {
    private k_2() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
