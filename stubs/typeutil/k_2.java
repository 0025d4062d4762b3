// Stands in for Kotlin's runtime checks (kotlin.jvm.internal.Intrinsics) under the name that the
// app's code calls them by: the same letters as cb.k_2, which holds them.
package typeutil;

public final class k_2 extends cb.k_2 {
    private k_2() {
    }
}
