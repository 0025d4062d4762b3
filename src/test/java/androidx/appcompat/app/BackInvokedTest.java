package androidx.appcompat.app;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackInvokedTest {
    public static class ThemedActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void l2RunsTheRunnableOrLetsTheDelegateHandleBack() {
        AtomicInteger runs = new AtomicInteger();
        new l_2(0, (Runnable) runs::incrementAndGet).onBackInvoked();
        assertEquals(1, runs.get());

        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        AtomicInteger destroyed = new AtomicInteger();
        activity.startSupportActionMode(new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return true; }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode mode) { destroyed.incrementAndGet(); }
        });
        // Back first closes the action mode.
        new l_2(1, activity.getDelegate()).onBackInvoked();
        assertEquals(1, destroyed.get());
        assertNull(((AppCompatDelegateImpl) activity.getDelegate()).mActionMode);
    }
}
