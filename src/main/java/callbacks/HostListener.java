package callbacks;

/**
 * The host activity's back navigation, callable from any thread. Fragments reach it through
 * BaseFragment.listener.
 */
public interface HostListener {
    void handleBackPressOnUi();
}
