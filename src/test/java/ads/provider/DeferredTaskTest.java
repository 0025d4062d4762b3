/*
 * Drives DeferredTask case 1 against a SideSheetBehavior's settling tracker. While the drag helper
 * still has a slide to run, the task must keep the runnable posted and the state settling. Once
 * the helper has stopped, it must clear the posted flag and move the behaviour to the tracker's
 * target state.
 */
package ads.provider;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeferredTaskTest {
    @Test
    public void case1KeepsSettlingWhileTheDragHelperMovesAndThenSetsTheTargetState() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View sheet = new View(parent.getContext());
        parent.addView(sheet);
        SideSheetBehavior<View> behavior = new SideSheetBehavior<>();
        // The sheet view and drag helper are wired in by hand, with no layout pass, so the
        // behaviour works on exactly these objects.
        behavior.viewRef = new WeakReference<>(sheet);
        behavior.viewDragHelper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }
        });
        behavior.state = SideSheetBehavior.STATE_SETTLING;
        SideSheetBehavior<View>.StateSettlingTracker tracker = behavior.stateSettlingTracker;
        tracker.targetState = 3;
        // Starting with the flag set matches a tracker whose runnable is already posted when the
        // task runs.
        tracker.isContinueSettlingRunnablePosted = true;

        // Still moving: the runnable is posted again and the state stays settling.
        assertTrue(behavior.viewDragHelper.smoothSlideViewTo(sheet, 200, 0));
        new DeferredTask(1, tracker).run();
        assertTrue(tracker.isContinueSettlingRunnablePosted);
        assertEquals(SideSheetBehavior.STATE_SETTLING, behavior.state);

        // Done moving: the target state is set.
        behavior.viewDragHelper.abort();
        new DeferredTask(1, tracker).run();
        assertFalse(tracker.isContinueSettlingRunnablePosted);
        assertEquals(3, behavior.state);
    }
}
