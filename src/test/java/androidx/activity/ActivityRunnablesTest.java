/*
 * Checks three androidx.activity tasks by their effects. Running b_2 on an activity must make the
 * options menu be built again. i_2 must pass each enabled change to its consumer once one is set.
 * e_2 must hold a result for a registered launcher until the activity is started, then hand
 * results over at once.
 */
package androidx.activity;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityRunnablesTest {
    public static class MenuActivity extends AppCompatActivity {
        int menusCreated;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity requires a Theme.AppCompat descendant, so it is set before
            // super.onCreate builds the decor.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menusCreated++;
            return true;
        }
    }

    @Test
    public void b2InvalidatesTheActivityMenu() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        int before = activity.menusCreated;
        new b_2(activity, 0).run();
        // AppCompat posts the menu rebuild rather than doing it inline, so the looper is idled
        // before the count is compared.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.menusCreated > before);
    }

    @Test
    public void i2StoresTheEnabledFlagAndTellsTheConsumer() {
        i_2 callback = new i_2(false) {
            @Override
            public void a() {
            }
        };
        List<Boolean> told = new ArrayList<>();
        // This call comes before c is set, so it reaches no consumer, and told ends with only the
        // two later values.
        callback.b(true);
        callback.c = told::add;
        callback.b(true);
        callback.b(false);
        assertEquals(List.of(true, false), told);
        assertEquals(false, callback.a);
    }

    @Test
    public void e2KeepsAResultUntilItsCallbackStartsThenDeliversStraightAway() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).create();
        MenuActivity activity = controller.get();
        List<Object> delivered = new ArrayList<>();
        activity.getActivityResultRegistry().register(
                "key", activity, new ActivityResultContracts.GetContent(), delivered::add).launch("*/*");
        // The request code is taken from the launch Robolectric recorded, so e_2 targets the
        // launcher registered under "key".
        int requestCode = Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode;
        new e_2(activity.getActivityResultRegistry(), requestCode, new ActivityResultContract.SynchronousResult<>(Uri.parse("a:first"))).run();
        // Created but not started, the registry keeps the first result instead of delivering it.
        assertTrue(delivered.isEmpty());
        controller.start();
        new e_2(activity.getActivityResultRegistry(), requestCode, new ActivityResultContract.SynchronousResult<>(Uri.parse("a:second"))).run();
        // After start, the held first result is delivered and the second follows straight away, in
        // that order.
        assertEquals(List.of(Uri.parse("a:first"), Uri.parse("a:second")), delivered);
    }
}
