/*
 * Checks the fragment strict-mode violations: each message names the fragment and container via
 * their toString, a null container prints as "null", a null fragment or a null reuse id throws
 * IllegalArgumentException, and PenaltyDeathTask.run throws the very violation it was given.
 */
package fragment.strictmode;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragmentViolationsTest {
    @Test
    public void violationsNameFragmentAndContainerAndPenaltyDeathRethrows() {
        Fragment fragment = new Fragment();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        FragmentContainerViolation notAContainerView = new FragmentContainerViolation(fragment, container);
        assertEquals("Attempting to add fragment " + fragment + " to container " + container
                + " which is not a FragmentContainerView", notAContainerView.getMessage());
        assertSame(container, notAContainerView.container);
        assertEquals("Attempting to use <fragment> tag to add fragment " + fragment + " to container null",
                new FragmentTagViolation(fragment, null).getMessage());
        FragmentReuseViolation reuse = new FragmentReuseViolation(fragment, "id1");
        assertSame(fragment, reuse.fragment);
        assertThrows(IllegalArgumentException.class, () -> new FragmentReuseViolation(fragment, null));
        assertThrows(IllegalArgumentException.class, () -> new FragmentTagViolation(null, container));

        // The method reference binds the task now, so assertThrows sees only what run() throws.
        FragmentViolation thrown = assertThrows(FragmentViolation.class, new PenaltyDeathTask("Host", reuse)::run);
        assertSame(reuse, thrown);
    }
}
