package com.google.android.datatransport.runtime.scheduling.persistence;

import static org.junit.Assert.*;

import android.content.ComponentName;

import com.google.android.datatransport.runtime.TransportContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProviderFactoryTest {
    @Test
    public void providerFormBuildsAWorkingEventStoreAndTheHolderFormNone() {
        SchemaManager schema = new SchemaManager(RuntimeEnvironment.getApplication(), "events.db", SchemaManager.SCHEMA_VERSION);
        ProviderFactory factory = new ProviderFactory(() -> schema, () -> "com.cyvitix.timewarpscan");
        SQLiteEventStore store = (SQLiteEventStore) factory.get();
        assertNotSame(store, factory.get());
        TransportContext backend = TransportContext.builder().setBackendName("backend").build();
        store.recordNextCallTime(backend, 1234L);
        assertEquals(1234L, store.getNextCallTime(backend));
        assertThrows(ClassCastException.class, new ProviderFactory(null, null, new ComponentName("p", "C"))::get);
    }
}
