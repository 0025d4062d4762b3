/*
 * Abstract holder of an enabled flag a, an abstract action a(), a Cancellable list b and an
 * optional consumer c; b(enabled) stores the flag first, then reports it to c when c is set.
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

import androidx.core.util.Consumer;

public abstract class i_2 {
    public CopyOnWriteArrayList<Cancellable> b = new CopyOnWriteArrayList<>();
    public Consumer<Boolean> c;
    public boolean a;

    public i_2(boolean enabled) {
        this.a = enabled;
    }

    public abstract void a();

    public final void b(boolean enabled) {
        this.a = enabled;
        Consumer<Boolean> callback = this.c;
        if (callback != null) {
            callback.accept(Boolean.valueOf(enabled));
        }
    }
}
