package fragment.strictmode;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Keeps the target container for handlers; it is not null-checked here, and a null one reads as
 * "null" in the message.
 */
public final class FragmentTagViolation extends FragmentViolation {

    public final ViewGroup container;

    /**
     * Creates an instance of violation when using the <fragment/> tag to add a fragment to a
     * container.
     *
     * @param fragment  Fragment being used.
     * @param container Container the fragment is being added to.
     */
    public FragmentTagViolation(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment
                + " to container " + container);
        this.container = container;
    }
}
