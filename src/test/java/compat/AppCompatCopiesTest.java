/*
 * Robolectric tests of this package's AppCompat support types and of l_2. They use CompatActivity,
 * an AppCompatActivity that registers a StateSaver under "androidx:appcompat" in its constructor
 * and sets an AppCompat theme before creation. savedState runs such an activity through setup and
 * saves its state, so other tests can create a fresh activity from that bundle. The tests cover
 * gravity in ActionBarBase.LayoutParams, both back paths of l_2, the bundle restored for
 * StateSaver's key, and what BackCallback leaves behind when the context becomes available.
 */
package compat;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.l_2;
import androidx.appcompat.view.ActionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppCompatCopiesTest {
    public static class CompatActivity extends AppCompatActivity {
        /**
         * Registered in the constructor, before onCreate, so the registry can return restored
         * state under this key once create runs.
         */
        public CompatActivity() {
            getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new StateSaver(this));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat's decor needs a Theme.AppCompat theme, so it is set before super.onCreate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private static Bundle savedState() {
        Bundle out = new Bundle();
        // setup runs create, start and resume, and the saved bundle then holds what the registered
        // providers saved, StateSaver's entry among them.
        Robolectric.buildActivity(CompatActivity.class).setup().saveInstanceState(out);
        return out;
    }

    @Test
    public void layoutParamsGravityComesFromTheAttributeOrTheSource() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(android.R.attr.layout_gravity, "end")
                .build();
        ActionBarBase.LayoutParams inflated = new ActionBarBase.LayoutParams(RuntimeEnvironment.getApplication(), attrs);
        // The layout_gravity attribute gives END.
        assertEquals(Gravity.END, inflated.gravity);
        // The copy constructor keeps the source's gravity.
        assertEquals(Gravity.END, new ActionBarBase.LayoutParams(inflated).gravity);
        // With no attribute and no source, the default is START | CENTER_VERTICAL.
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, new ActionBarBase.LayoutParams().gravity);
        // A plain ViewGroup.LayoutParams carries no gravity, so the result is 0.
        assertEquals(0, new ActionBarBase.LayoutParams(new ViewGroup.LayoutParams(10, 10)).gravity);
    }

    @Test
    public void l2RunsTheRunnableOrHasTheDelegateHandleBack() {
        boolean[] done = new boolean[2];
        // With 0 and a Runnable, the test expects onBackInvoked to run the Runnable.
        new l_2(0, (Runnable) () -> done[0] = true).onBackInvoked();
        CompatActivity activity = Robolectric.buildActivity(CompatActivity.class).setup().get();
        // onCreateActionMode returns true so the mode starts, and destroying the mode sets
        // done[1].
        activity.startSupportActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { done[1] = true; }
        });
        // With 1 and the activity's delegate, the test expects back to end the action mode.
        new l_2(1, activity.getDelegate()).onBackInvoked();
        assertArrayEquals(new boolean[] {true, true}, done);
    }

    @Test
    public void stateSaverBundleIsRestoredUnderTheAppCompatKey() {
        // Created from the saved bundle, so the registry has state to restore.
        CompatActivity restored = Robolectric.buildActivity(CompatActivity.class).create(savedState()).get();
        Bundle bundle = restored.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        // The bundle saved under StateSaver's key comes back, and it is empty.
        assertTrue(bundle.isEmpty());
    }

    @Test
    public void backCallbackSetsTheDelegateUpWithItsRestoredState() {
        ActivityController<CompatActivity> controller = Robolectric.buildActivity(CompatActivity.class);
        CompatActivity activity = controller.get();
        // Added before create, since context-available listeners fire during onCreate.
        activity.addOnContextAvailableListener(new BackCallback(activity));
        controller.create(savedState());
        // Null because the state under this key was already consumed during create, and a key
        // gives its state back only once.
        assertNull(activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
        // The delegate is installed as the inflater's Factory2.
        assertSame(activity.getDelegate(), LayoutInflater.from(activity).getFactory2());
    }
}
