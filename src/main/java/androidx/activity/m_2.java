package androidx.activity;

/**
 * Adds a(), which returns an OnBackPressedDispatcher, to androidx.lifecycle.n.
 */
public interface m_2 extends androidx.lifecycle.LifecycleOwner {
    OnBackPressedDispatcher a();
}
