package com.karumi.dexter.listener;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SnackbarUtilsTest {
    @Test
    public void showsOnTheNearestCoordinatorLayoutOrFailsWithoutAParent() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        CoordinatorLayout coordinator = new CoordinatorLayout(context);
        FrameLayout frame = new FrameLayout(context);
        Button button = new Button(context);
        coordinator.addView(frame);
        frame.addView(button);

        SnackbarUtils.show(button, "Permission needed", Snackbar.LENGTH_LONG, "Settings", v -> { }, null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, coordinator.getChildCount());
        View bar = coordinator.getChildAt(1);
        assertEquals("Permission needed",
                ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals("Settings",
                ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_action)).getText().toString());
        assertEquals(1, frame.getChildCount());

        IllegalArgumentException noParent = assertThrows(IllegalArgumentException.class,
                () -> SnackbarUtils.show(new Button(context), "x", Snackbar.LENGTH_SHORT, null, null, null));
        assertEquals("No suitable parent found from the given view. Please provide a valid view.", noParent.getMessage());
    }
}
