package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvitix.timewarpscan.fragments.MenuFragment;

/**
 * Menu action that opens the developer's Play Store page with a plain VIEW intent. No connectivity
 * check is made first.
 */
public final class OpenDeveloperStoreLambda extends cb.l_2 implements bb.l_2 {

    public final MenuFragment menuFragment;

    public OpenDeveloperStoreLambda(MenuFragment menuFragment){
        super(1);
        this.menuFragment = menuFragment;
    }

    @Override
    public final Object h(Object p1) {
        cb.k_2.e("it", (View)p1);
        this.menuFragment.U().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        return sa.f_2.a;
    }
}
