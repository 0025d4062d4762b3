package fragment.strictmode;

import androidx.fragment.app.Fragment;

import typeutil.Intrinsics;

/**
 * Unchecked, so a violation can be thrown from any call without declaring it; every subclass must
 * supply a non-null fragment.
 */
public abstract class FragmentViolation extends RuntimeException {

    public final Fragment fragment;

    /**
     * Creates an instance of fragment violation from fragment class and a violation message.
     *
     * @param fragment  Fragment which is violating a rule.
     * @param message   Message describing the violation.
     */
    public FragmentViolation(Fragment fragment, String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull("fragment", fragment);
        this.fragment = fragment;
    }

}
