/*
 * Kotlin click function for the menu that opens a store listing page through an ACTION_VIEW intent
 * started from the menu fragment's context.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvitix.timewarpscan.fragments.MenuFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenDeveloperStoreLambda extends Lambda<Unit> implements Function1<View, Unit> {

    public final MenuFragment menuFragment;

    public OpenDeveloperStoreLambda(MenuFragment menuFragment){
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.menuFragment = menuFragment;
    }

    @Override
    public final Unit invoke(View p1) {
        cb.k_2.e("it", (View)p1);
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        this.menuFragment.requireContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        return Unit.INSTANCE;
    }
}
