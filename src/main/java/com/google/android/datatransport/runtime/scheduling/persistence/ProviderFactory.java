package com.google.android.datatransport.runtime.scheduling.persistence;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

/**
 * The two constructors fill the same five fields with different kinds of objects.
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

    @Override // Factory
    public final Object get() {
        return new SQLiteEventStore(
                (Clock) ((Provider) this.firstProvider).get(),
                (Clock) ((Provider) this.secondProvider).get(),
                (EventStoreConfig) ((Provider) this.thirdProvider).get(),
                (SchemaManager) ((Provider) this.fourthProvider).get(),
                (Provider) this.extraProvider
        );
    }

    /**
     * extraProvider stays null and firstProvider is a plain Object here.
     */
    public ProviderFactory(IBinder binder, ServiceConnection callback, ComponentName componentName) {
        this.firstProvider = new Object();
        this.secondProvider = binder;
        this.thirdProvider = callback;
        this.fourthProvider = componentName;
        this.extraProvider = null;
    }
}
