/*
 * Schedules and cancels exact alarms that deliver a delay-met intent for a work spec. setAlarm
 * reuses the system id already stored for the spec, cancelling any alarm under that id first.
 * Otherwise it draws a new id from a counter kept in the preference table, records the mapping,
 * and schedules with that id. cancelAlarm acts only when a matching PendingIntent comes back.
 */
package androidx.work.impl.background.systemalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.WorkManagerImpl;

import androidx.work.Logger;

import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao_Impl;

import androidx.work.impl.utils.IdGenerator;

public final class AlarmScheduler {
    public static final String TAG = Logger.tagWithPrefix("Alarms");

    public static void setAlarm(final Context context, final WorkManagerImpl manager, final String workSpecId, final long triggerAtMillis) {
        final WorkDatabase workDatabase = manager.getWorkDatabase();
        final SystemIdInfoDao_Impl systemIdInfoDao = (SystemIdInfoDao_Impl) workDatabase.systemIdInfoDao();
        final SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (systemIdInfo != null) {
            cancelAlarm(systemIdInfo.systemId, context, workSpecId);
            final int systemId = systemIdInfo.systemId;
            final AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
            // The request code is the stored systemId, so cancelAlarm can rebuild a matching
            // PendingIntent from the same id and work spec.
            final PendingIntent service = PendingIntent.getService(context, systemId, CommandHandler.createDelayMetIntent(context, workSpecId), 201326592);
            if (alarmManager != null) {
                alarmManager.setExact(0, triggerAtMillis, service);
            }
        }
        else {
            int intValue;
            // The lock on IdGenerator.class serialises id allocation within the process. The
            // transaction makes reading and advancing the counter one unit.
            synchronized (IdGenerator.class) {
                workDatabase.beginTransaction();
                try {
                    final Long lastId = ((PreferenceDao_Impl)workDatabase.preferenceDao()).getLongValue("next_alarm_manager_id");
                    if (lastId != null) {
                        intValue = lastId.intValue();
                    }
                    else {
                        // With no stored counter, the first id handed out is 0.
                        intValue = 0;
                    }
                    int nextId;
                    // Wraps at Integer.MAX_VALUE: after 2147483647 is used, the saved next value
                    // becomes 0 rather than overflowing to a negative id.
                    if (intValue == Integer.MAX_VALUE) {
                        nextId = 0;
                    }
                    else {
                        nextId = intValue + 1;
                    }
                    ((PreferenceDao_Impl)workDatabase.preferenceDao()).insertPreference(new Preference("next_alarm_manager_id", nextId));
                    workDatabase.setTransactionSuccessful();
                }
                finally {
                    workDatabase.endTransaction();
                }
            }
            systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, intValue));
            final AlarmManager alarmManager2 = (AlarmManager)context.getSystemService("alarm");
            final PendingIntent service2 = PendingIntent.getService(context, intValue, CommandHandler.createDelayMetIntent(context, workSpecId), 201326592);
            if (alarmManager2 != null) {
                alarmManager2.setExact(0, triggerAtMillis, service2);
            }
        }
    }
    
    public static void cancelAlarm(final int systemId, final Context context, final String workSpecId) {
        final AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        final PendingIntent service = PendingIntent.getService(context, systemId, CommandHandler.createDelayMetIntent(context, workSpecId), 603979776);
        // A null service means no matching PendingIntent was returned; in that case nothing is
        // logged or cancelled.
        if (service != null && alarmManager != null) {
            Logger.get().debug(AlarmScheduler.TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", new Object[]{ workSpecId, systemId }));
            alarmManager.cancel(service);
        }
    }
}
