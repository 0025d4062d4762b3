/*
 * Checks AlarmScheduler against Robolectric's alarm manager. Setting an alarm must store a system
 * id for the work. It must also post one exact RTC_WAKEUP alarm whose PendingIntent reaches
 * SystemAlarmService with the work id, using that system id as request code. A second call must
 * keep the id and replace the time, and cancelAlarm must remove the alarm.
 */
package androidx.work.impl.background.systemalarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmSchedulerTest {
    @Test
    public void exactAlarmIsSetForTheWorksStoredIdReusedAndCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        // start-up tasks are dropped: ForceStopRunnable needs a newer core than the served 1.3.2
        WorkManagerImpl manager = new WorkManagerImpl(context, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(task -> { }), WorkDatabase.create(context, Runnable::run, true));
        // The row is inserted first so the work id given to setAlarm names stored work.
        manager.getWorkDatabase().workSpecDao().insertWorkSpec(new WorkSpec("work-1", "app.SomeWorker"));
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

        AlarmScheduler.setAlarm(context, manager, "work-1", 5000L);
        int systemId = manager.getWorkDatabase().systemIdInfoDao().getSystemIdInfo("work-1").systemId;
        List<ShadowAlarmManager.ScheduledAlarm> set = delayMet(alarms);
        assertEquals(1, set.size());
        assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).getType());
        // 5000 is the trigger time passed to setAlarm, kept as given.
        assertEquals(5000L, set.get(0).getTriggerAtMs());
        // A request code equal to the system id is what lets cancelAlarm, given only that id,
        // match the same PendingIntent.
        assertEquals(systemId, shadowOf(set.get(0).operation).getRequestCode());
        Intent intent = shadowOf(set.get(0).operation).getSavedIntent();
        assertEquals(SystemAlarmService.class.getName(), intent.getComponent().getClassName());
        assertEquals("work-1", intent.getStringExtra("KEY_WORKSPEC_ID"));

        AlarmScheduler.setAlarm(context, manager, "work-1", 9000L);
        assertEquals(systemId, manager.getWorkDatabase().systemIdInfoDao().getSystemIdInfo("work-1").systemId);
        set = delayMet(alarms);
        assertEquals(1, set.size());
        // One alarm at the new time means the second call replaced the first rather than adding
        // another.
        assertEquals(9000L, set.get(0).getTriggerAtMs());

        AlarmScheduler.cancelAlarm(systemId, context, "work-1");
        assertTrue(delayMet(alarms).isEmpty());
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> delayMet(ShadowAlarmManager alarms) {
        // Only delay-met alarms are kept, so alarms with other actions do not change the counts.
        return alarms.getScheduledAlarms().stream()
                .filter(a -> "ACTION_DELAY_MET".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                .collect(Collectors.toList());
    }
}
