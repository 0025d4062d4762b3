package androidx.work.impl.background.systemalarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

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
    public void anExactAlarmIsSetUnderTheStoredIdAndCancelled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // WorkManager's start-up tasks aren't run; the scheduler runs off the main thread.
        List<Runnable> startupTasks = new ArrayList<>();
        WorkManager.initialize(context, new Configuration.Builder().setTaskExecutor(startupTasks::add).build());
        WorkManagerImpl manager = WorkManagerImpl.getInstance(context);
        FutureTask<Void> scheduling = new FutureTask<>(() -> schedule(context, manager), null);
        new Thread(scheduling).start();
        scheduling.get();
    }

    private static void schedule(Context context, WorkManagerImpl manager) {
        manager.getWorkDatabase().workSpecDao().insertWorkSpec(new WorkSpec("spec", ListenableWorker.class.getName()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        AlarmScheduler.setAlarm(context, manager, "spec", 5_000L);
        assertEquals(0, manager.getWorkDatabase().systemIdInfoDao().getSystemIdInfo("spec").systemId);
        assertEquals(Long.valueOf(1), manager.getWorkDatabase().preferenceDao().getLongValue("next_alarm_manager_id"));
        assertEquals(5_000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
        AlarmScheduler.setAlarm(context, manager, "spec", 9_000L);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(9_000L, alarms.getNextScheduledAlarm().getTriggerAtMs());

        AlarmScheduler.cancelAlarm(0, context, "spec");
        assertNull(alarms.getNextScheduledAlarm());
    }
}
