package androidx.activity;

/**
 * Adds a(), which returns an OnBackPressedDispatcher, to LifecycleOwner.
 */
public interface m_2 extends androidx.lifecycle.LifecycleOwner {
    OnBackPressedDispatcher a();
}
