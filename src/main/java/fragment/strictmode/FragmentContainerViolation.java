package fragment.strictmode;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Raised when a fragment is added or moved into a ViewGroup that is not a FragmentContainerView;
 * the container is kept for handlers.
 */
public final class FragmentContainerViolation extends FragmentViolation {

    public final ViewGroup container;

    /**
     * Creates an instance of violation when Fragment's container is not a FragmentContainerView.
     *
     * @param fragment  Fragment being added.
     * @param container Container Fragment is being added or moved to.
     */
    public FragmentContainerViolation(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to add fragment " + fragment + " to container "
                + container + " which is not a FragmentContainerView");
        this.container = container;
    }
}
