/*
 * Common base for the app's fragments. On attach it records the owning activity, casts the context
 * to HostListener so subclasses can call the host, and logs the attachment. onResume shows the
 * host activity's action bar when there is one, and isClickAllowed gives subclasses one shared
 * click debounce.
 */
package app.listeners;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import callbacks.HostListener;

/**
 * Base fragment
 */
public abstract class BaseFragment extends androidx.fragment.app.Fragment {
    public androidx.fragment.app.FragmentActivity host;
    public HostListener listener;

    public long lastClickTime;
    public final long clickIntervalMs = 1500L;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        host = getActivity();
        // The cast throws ClassCastException if the attaching context does not implement
        // HostListener, so any activity hosting these fragments must implement it.
        listener = (HostListener) context;
        // Falls back to the class name when the fragment has no usable tag.
        String tag = getTag();
        // A tag that is null, empty or the literal text "null" all count as missing.
        boolean z = tag == null || tag.length() == 0 || kotlin.jvm.internal.Intrinsics.areEqual(tag, "null");
        Log.d(z ? getClass().getName() : tag, new StringBuilder("onAttach to: ").append(host).toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity can return null, so the action bar is only touched when a host was recorded.
        if (host != null) {
            ActionBar supportActionBar = host.getActionBar();
            if (supportActionBar != null) supportActionBar.show();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    // Debounces clicks that come faster than clickIntervalMs.
    public final boolean isClickAllowed() {
        // Example: with lastClickTime 10000 and a clock of 11000, the gap of 1000 is under 1500,
        // so the click is refused and lastClickTime stays put. At 11500 the gap is 1500, so the
        // click passes and lastClickTime becomes 11500. lastClickTime starts at 0, so the first
        // click passes once the clock is past 1500.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < this.clickIntervalMs)
            return false;
        this.lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }
}
