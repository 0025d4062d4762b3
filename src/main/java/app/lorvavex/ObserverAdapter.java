/*
 * Lets a ThemeListDiffer act as a LiveData Observer by passing each changed value to its invoke.
 */
package app.lorvavex;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ThemeListDiffer;

import kotlin.jvm.functions.Function1;

import typeutil.Intrinsics;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Wraps a ThemeListDiffer, and each value passed to onChanged goes straight to it.
 */
public final class ObserverAdapter implements Observer, FunctionAdapter {
    public final Function1 function;

    @Override // kotlin.jvm.internal.FunctionAdapter
    public final Function1 getFunctionDelegate() {
        return this.function;
    }

    public ObserverAdapter(ThemeListDiffer function) {
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Equal to any Observer that is also a FunctionAdapter whose delegate compares with this
        // one's function, so two wrappers of one function count as one observer.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.a(this.function, ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash follows the wrapped function, matching equals.
        return this.function.hashCode();
    }
}
