package compat;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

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
    public static class HostActivity extends AppCompatActivity {
        public HostActivity() {
            getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new StateSaver(this));
            addOnContextAvailableListener(new BackCallback(this));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void stateSaverSavesTheDelegateStateAndBackCallbackConsumesItOnCreate() {
        ActivityController<HostActivity> first = Robolectric.buildActivity(HostActivity.class).setup();
        Bundle outState = new Bundle();
        first.saveInstanceState(outState);
        Bundle registryState = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        assertTrue(registryState.containsKey("androidx:appcompat"));

        HostActivity second = Robolectric.buildActivity(HostActivity.class).create(outState).get();
        assertNotNull(second.getDelegate());
        assertNull(second.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }

    @Test
    public void layoutParamsGravityComesFromTheAttributeOrTheSource() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(android.R.attr.layout_gravity, "end")
                .build();
        ActionBarBase.LayoutParams inflated = new ActionBarBase.LayoutParams(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(Gravity.END, inflated.gravity);
        assertEquals(Gravity.END, new ActionBarBase.LayoutParams(inflated).gravity);
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, new ActionBarBase.LayoutParams().gravity);
        assertEquals(0, new ActionBarBase.LayoutParams(new ViewGroup.LayoutParams(10, 10)).gravity);
    }
}
