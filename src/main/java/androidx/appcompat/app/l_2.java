/*
 * OnBackInvokedCallback whose a picks the target: 0 runs b as a Runnable, and any other value
 * calls onBackPressed on b as an AppCompatDelegateImpl.
 */
package androidx.appcompat.app;

import android.window.OnBackInvokedCallback;


public final class l_2 implements OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public l_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void onBackInvoked() {
        switch (this.a) {
            case 0:
                ((Runnable) this.b).run();
                return;
            default:
                ((AppCompatDelegateImpl) this.b).onBackPressed();
                return;
        }
    }
}
