/*
 * Attaches one click handler to every view a ConstraintLayout Group references, wrapping the
 * Kotlin function in a mode 0 DispatchClickListener.
 */
package app.listeners;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GroupUtilsKt {
    public static final void setGroupClickListener(Group group, Function1<? super View, Unit> listener) {
        int[] referencedIds = group.getReferencedIds();
        cb.k_2.d("referencedIds", referencedIds);

        for (int it : referencedIds) {
            // Each id is looked up from the group's root view. An id with no matching view makes
            // findViewById return null, and this call then throws.
            group.getRootView().findViewById(it).setOnClickListener((View.OnClickListener) (new DispatchClickListener(0, listener)));
        }
    }
}
