package app.listeners;

import android.view.View;

import androidx.constraintlayout.widget.Group;

public final class GroupUtilsKt {
    /**
     * Gives every view the group references the same listener. Each referenced id must exist under
     * the group's root view.
     */
    public static final void setGroupClickListener(Group group, bb.l_2<? super View, sa.f_2> listener) {
        int[] referencedIds = group.getReferencedIds();
        cb.k_2.d("referencedIds", referencedIds);

        for (int it : referencedIds) {
            group.getRootView().findViewById(it).setOnClickListener((View.OnClickListener) (new DispatchClickListener(0, listener)));
        }
    }
}
