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

/**
 * Opens the terms and conditions page in TermsAndServicesActivity. The address and screen title
 * are passed as the "url" and "title" extras.
 */
public final class TermsLambda extends Lambda<Unit> implements Function1<View, Unit> {

    public final MenuFragment menuFragment;

    public TermsLambda(MenuFragment menuFragment){
        super(1);
        this.menuFragment = menuFragment;
    }

    @Override
    public final Unit invoke(View p1) {
        cb.k_2.e("it", (View)p1);
        Context context = this.menuFragment.requireActivity();
        // Offline, only a long toast is shown and no activity is started.
        if (!ConnectivityUtils.isConnected(context)) {
            Toast.makeText(context, "Please check your internet connection!", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(context, TermsAndServicesActivity.class);
            String url = "https://policy.example/terms-conditions";
            String tac = "Terms and Conditions";

            intent.putExtra("url", url );
            intent.putExtra("title", tac);
            context.startActivity(intent);
        }

        return Unit.INSTANCE;
    }
}
