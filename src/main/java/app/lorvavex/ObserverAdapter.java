package app.lorvavex;

import androidx.lifecycle.u_2;

import functions.FunctionOne;

import typeutil.Intrinsics;
import typeutil.ObserverMarker;

/**
 * Wraps a ThemeListDiffer, and each value passed to b goes straight to it.
 */
public final class ObserverAdapter implements u_2, ObserverMarker {
    public final FunctionOne function;

    @Override // typeutil.ObserverMarker
    public final FunctionOne getFunction() {
        return this.function;
    }

    public ObserverAdapter(ThemeListDiffer function) {
        this.function = function;
    }

    @Override // androidx.lifecycle.u_2
    public final void b(Object obj) {
        this.function.invoke(obj);
    }

    /**
     * Equality and hashCode follow the wrapped function, so two adapters around the same differ
     * count as one observer.
     */
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if ((obj instanceof u_2) && (obj instanceof ObserverMarker)) {
            return Intrinsics.a(this.function, ((ObserverMarker) obj).getFunction());
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.function.hashCode();
    }
}
