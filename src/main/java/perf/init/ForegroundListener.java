/*
 * Added to appStateMonitor.w by PerformanceInitializer; a() calls c with f9.e_2.class.
 */
package perf.init;

public final class ForegroundListener implements g9.a_2.a_3 {

    @Override
    public final void a() {
        b7.e_2.d().c(f9.e_2.class);
    }
}
