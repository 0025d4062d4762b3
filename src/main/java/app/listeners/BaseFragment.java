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
public abstract class BaseFragment extends androidx.fragment.app.o_2 {
    public androidx.fragment.app.s_2 host;
    public HostListener listener;

    public long lastClickTime;
    public final long clickIntervalMs = 1500L;

    @Override
    public final void B(Context context) {
        super.B(context);
        host = m();
        // Throws ClassCastException if the attaching context does not implement HostListener.
        listener = (HostListener) context;
        // Falls back to the class name when the fragment has no usable tag.
        boolean z = O == null || O.length() == 0 || cb.k_2.a(O, "null");
        Log.d(z ? getClass().getName() : O, a3.d_2.d("onAttach to: ").append(host).toString());
    }

    @Override
    public void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);
    }

    @Override
    public void E() {
        T = true;
    }

    @Override
    public final void O() {
        T = true;
    }

    @Override
    public void M() {
        T = true;
        // host is null before attach, so the action bar is shown only once both host and bar
        // exist.
        if (host != null) {
            ActionBar supportActionBar = host.getActionBar();
            if (supportActionBar != null) supportActionBar.show();
        }
    }

    @Override
    public final void P() {
        T = true;
    }

    // Debounces clicks that come faster than clickIntervalMs.
    public final boolean isClickAllowed() {
        // A rejected click does not move lastClickTime. Example: accepted at 10000 ms, then 11000
        // is rejected and 11500 is accepted. lastClickTime starts at 0, so the first click passes
        // once uptime reaches 1500 ms.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < this.clickIntervalMs)
            return false;
        this.lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }
}
