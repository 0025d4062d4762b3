/*
 * Provider that builds a new perf.init.e_2 on each get call, taking one value from each of the
 * seven stored providers and passing them in the constructor's order. It keeps nothing between
 * calls, so whether values are shared is up to the injected providers.
 */
package perf.init;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import d5.r_2;
import d5.xc0;

import perf.init.e_2;

import k4.k0_2;

import t9.n;

import y1.t_2;

public final class PerformanceInitializerFactory implements ra.a_2 {
    public final ra.a_2<b7.e_2> appProvider;
    public final ra.a_2<z8.b_2<n>> transportFactory;
    public final ra.a_2<a9.f_2> configResolver;
    public final ra.a_2<z8.b_2<h3.g_2>> logTransportFactory;
    public final ra.a_2<RemoteConfigManager> remoteConfigProvider;
    public final ra.a_2<h9.a_2> appStateProvider;
    public final ra.a_2<SessionManager> sessionManagerProvider;

    /**
     * Each parameter is a concrete class assigned to an ra.a_2 field, so each must implement
     * ra.a_2. There are no null checks, so a null provider fails only when get is called.
     */
    public PerformanceInitializerFactory(
            w2.a_2 appProvider,
            t_2 transportFactory,
            r2.b_2 configResolver,
            xc0 logTransportFactory,
            r_2 remoteConfigProvider,
            k0_2 appStateProvider,
            c2.a_2 sessionManagerProvider) {
        this.appProvider = appProvider;
        this.transportFactory = transportFactory;
        this.configResolver = configResolver;
        this.logTransportFactory = logTransportFactory;
        this.remoteConfigProvider = remoteConfigProvider;
        this.appStateProvider = appStateProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public final Object get() {
        // e_2 receives the values by position, app first and session manager last, so reordering
        // the fields or the arguments changes what e_2 gets.
        return new e_2(
                appProvider.get(),
                transportFactory.get(),
                configResolver.get(),
                logTransportFactory.get(),
                remoteConfigProvider.get(),
                appStateProvider.get(),
                sessionManagerProvider.get());
    }
}
