/*
 * Kotlin click function for the menu that opens the privacy policy page in
 * TermsAndServicesActivity. When ConnectivityUtils.isConnected reports no connection, it shows a
 * long toast instead.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyvitix.timewarpscan.fragments.MenuFragment;
import com.cyvitix.timewarpscan.views.TermsAndServicesActivity;

import app.support.ConnectivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrivacyLambda extends Lambda<Unit> implements Function1<View, Unit> {

    public final MenuFragment menuFragment;

    public PrivacyLambda(MenuFragment menuFragment){
        super(1);
        this.menuFragment = menuFragment;
    }

    @Override
    public final Unit invoke(View p1) {
        cb.k_2.e("it", (View)p1);
        // requireActivity throws IllegalStateException if the fragment is detached. The activity
        // is used both for the toast and to start the next activity.
        Context context = this.menuFragment.requireActivity();
        if (!ConnectivityUtils.isConnected(context)) {
            Toast.makeText(context, "Please check your internet connection!", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(context, TermsAndServicesActivity.class);
            String url = "https://policy.example/privacy-policy";
            String pp = "Privacy Policy";
            // TermsLambda sends the same extras keys, url and title, so both must match what
            // TermsAndServicesActivity reads.
            intent.putExtra("url", url);
            intent.putExtra("title", pp);
            context.startActivity(intent);
        }

        return Unit.INSTANCE;
    }
}
