package fragment.strictmode;

import androidx.fragment.app.Fragment;

import typeutil.Intrinsics;

public final class FragmentReuseViolation extends FragmentViolation {

    /**
     * @param fragment                  The fragment that was reused
     * @param previousFragmentId        The previous ID of the Fragment that changed
     */
    public FragmentReuseViolation(Fragment fragment, String previousFragmentId) {
        // super must run first, so the message is built before the null checks below; a null
        // argument still throws afterwards.
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID "
                + previousFragmentId);
        Intrinsics.checkParameterIsNotNull("fragment", fragment);
        Intrinsics.checkParameterIsNotNull("previousFragmentId", previousFragmentId);
    }
}
