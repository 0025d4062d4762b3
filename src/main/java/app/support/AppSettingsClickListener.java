/*
 * Dialog button listener that opens the system app-details settings screen for the context's own
 * package, then dismisses the dialog.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final Context $baseContext;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Context $this$openAppSettings = this.$baseContext;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", $this$openAppSettings.getPackageName(), null));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not
        // an activity.
        intent.addFlags(268435456);
        $this$openAppSettings.startActivity(intent);
        dialog.dismiss();
    }

    public AppSettingsClickListener(Context context) {
        this.$baseContext = context;
    }
}
