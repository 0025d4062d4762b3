/*
 * Runnable whose q picks the action on r: 0 casts r to ComponentActivity and invalidates its
 * options menu, and any other value passes r to ProfileInstaller.writeProfile.
 */
package androidx.activity;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

public final class b_2 implements Runnable {
    public final int q;
    public final Context r;

    public b_2(Context context, int i) {
        this.q = i;
        this.r = context;
    }

    @Override
    public final void run() {
        switch (this.q) {
            case 0:
                ((ComponentActivity) this.r).invalidateOptionsMenu();
                return;
            default:
                ProfileInstaller.writeProfile(this.r);
                return;
        }
    }
}
