/*
 * One Robolectric test of ProviderFactory: given a SchemaManager supplier and a package-name
 * supplier, get() is expected to return an SQLiteEventStore built on that schema. The test records
 * a dropped event, reads the client metrics back, and checks the namespace, the log source and
 * that the metrics window ends on the wall clock.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

import static org.junit.Assert.*;

import android.content.Context;

import app.service.ProviderFactory;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProviderFactoryTest {
    @Test
    public void eventStoreIsBuiltOnTheGivenSchemaManagerPackageNameAndWallClock() {
        Context context = RuntimeEnvironment.getApplication();
        // Taken before the store exists, so two wall-clock readings can bracket the window's end.
        long before = System.currentTimeMillis();
        SQLiteEventStore store = (SQLiteEventStore) new ProviderFactory(
                () -> new SchemaManager(context, SchemaManager.DB_NAME, SchemaManager.SCHEMA_VERSION),
                () -> "com.cyvitix.timewarpscan").get();
        // Records two events dropped for a full cache under the "scan" log source.
        store.recordLogEventDropped(2, LogEventDropped.Reason.CACHE_FULL, "scan");
        ClientMetrics metrics = store.loadClientMetrics();
        assertEquals("com.cyvitix.timewarpscan", metrics.getAppNamespace());
        assertEquals("scan", metrics.getLogSourceMetricsList().get(0).getLogSource());
        long end = metrics.getWindow().getEndMs();
        // The end falls between the two readings, which shows the store uses wall-clock time.
        assertTrue(end >= before && end <= System.currentTimeMillis());
    }
}
