package compat;

import static org.junit.Assert.*;

import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionBarBaseTest {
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
