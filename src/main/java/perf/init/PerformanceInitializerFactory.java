package perf.init;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import javax.inject.Provider;

/**
 * Builds a new FirebasePerformance on every get() call. Nothing is cached.
 */
public final class PerformanceInitializerFactory implements Provider<FirebasePerformance> {
    public final Provider<FirebaseApp> appProvider;
    public final Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> transportFactory;
    public final Provider<FirebaseInstallationsApi> configResolver;
    public final Provider<com.google.firebase.inject.Provider<TransportFactory>> logTransportFactory;
    public final Provider<RemoteConfigManager> remoteConfigProvider;
    public final Provider<ConfigResolver> appStateProvider;
    public final Provider<SessionManager> sessionManagerProvider;

    /**
     * Each parameter type must be assignable to the matching Provider field, or this does not
     * compile.
     */
    public PerformanceInitializerFactory(
            Provider<FirebaseApp> appProvider,
            Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> transportFactory,
            Provider<FirebaseInstallationsApi> configResolver,
            Provider<com.google.firebase.inject.Provider<TransportFactory>> logTransportFactory,
            Provider<RemoteConfigManager> remoteConfigProvider,
            Provider<ConfigResolver> appStateProvider,
            Provider<SessionManager> sessionManagerProvider) {
        this.appProvider = appProvider;
        this.transportFactory = transportFactory;
        this.configResolver = configResolver;
        this.logTransportFactory = logTransportFactory;
        this.remoteConfigProvider = remoteConfigProvider;
        this.appStateProvider = appStateProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public final FirebasePerformance get() {
        // Every call pulls a fresh value from all seven providers, in field order. An exception
        // from any provider comes out of get().
        return new FirebasePerformance(
                appProvider.get(),
                transportFactory.get(),
                configResolver.get(),
                logTransportFactory.get(),
                remoteConfigProvider.get(),
                appStateProvider.get(),
                sessionManagerProvider.get());
    }
}
