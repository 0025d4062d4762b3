/*
 * Dialog button listener that opens the system app-details screen for an activity's package, then
 * closes the dialog. The activity is stored as a plain Context.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public final class FragmentAppSettingsClickListener implements DialogInterface.OnClickListener {
    public final Context $this_openAppSettings;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Context $this$openAppSettings = this.$this_openAppSettings;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", $this$openAppSettings.getPackageName(), null));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the settings screen starts in its own task.
        intent.addFlags(268435456);
        $this$openAppSettings.startActivity(intent);
        dialog.dismiss();
    }

    public FragmentAppSettingsClickListener(FragmentActivity activity) {
        // The listener keeps a strong reference to the activity for as long as the listener itself
        // lives.
        this.$this_openAppSettings = activity;
    }
}
