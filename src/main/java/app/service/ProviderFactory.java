/*
 * Dagger-style factory that builds a new SQLiteEventStore on each get() call. The constructor
 * fills the first three providers with the transport runtime's event clock, uptime clock and store
 * config factories, and takes the remaining two from the caller. get() resolves the first four
 * providers to values and passes the fifth provider itself, unresolved, to the store.
 */
package app.service;

import android.content.ComponentName;

import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;

/**
 * transport-runtime's SQLiteEventStore_Factory: wall clock, uptime clock, store config, schema manager, package name.
 */
public final class ProviderFactory implements Factory {
    public Object firstProvider;
    public Object secondProvider;
    public Object thirdProvider;
    public Object fourthProvider;
    public Object extraProvider;

    public ProviderFactory(Provider fourthProvider, Provider extraProvider) {
        TimeModule_EventClockFactory primary = TimeModule_EventClockFactory.create();
        TimeModule_UptimeClockFactory secondary = TimeModule_UptimeClockFactory.create();
        EventStoreModule_StoreConfigFactory mainPass = EventStoreModule_StoreConfigFactory.create();
        this.firstProvider = primary;
        this.secondProvider = secondary;
        this.thirdProvider = mainPass;
        this.fourthProvider = fourthProvider;
        this.extraProvider = extraProvider;
    }

    @Override // factory.ServiceFactory
    public final Object get() {
        // Every provider is asked again on each call, so whether instances are shared depends on
        // those providers. The casts assume the public fields still hold Provider objects, as the
        // constructor set them.
        return SQLiteEventStore_Factory.newInstance(
                (Clock) ((Provider) this.firstProvider).get(),
                (Clock) ((Provider) this.secondProvider).get(),
                ((Provider) this.thirdProvider).get(),
                ((Provider) this.fourthProvider).get(),
                (Provider) this.extraProvider
        );
    }
}
