/*
 * Handles the Dexter result of the permission request that PermissionClickListener makes on API
 * levels 30 to 32, where only READ_EXTERNAL_STORAGE is asked for. When every permission is granted
 * it calls the fragment's saveMedia; otherwise it shows a themed "Permission Denied" dialog whose
 * positive button goes to FragmentAppSettingsClickListener and whose negative button goes to
 * SimpleDismissListener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;

import java.util.List;

import app.support.FragmentAppSettingsClickListener;
import app.support.SimpleDismissListener;

public final class ExternalStoragePermissionListener implements MultiplePermissionsListener {
    public final OutputPreviewFragment fragment;

    public ExternalStoragePermissionListener(OutputPreviewFragment outputPreviewFragment) {
        this.fragment = outputPreviewFragment;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken permissionToken) {
        cb.k_2.e("permissions", permissions);
        cb.k_2.e("token", permissionToken);
        // No rationale is shown; continuing the token lets the request go straight on to the
        // system prompt.
        permissionToken.continuePermissionRequest();
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        cb.k_2.e("report", multiplePermissionsReport);
        // A partial grant counts as a denial, so saveMedia runs only when the report holds no
        // denied permission.
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            this.fragment.saveMedia();
            return;
        }

        final FragmentActivity activity = this.fragment.requireActivity();
        // The dialog is built on the host activity wrapped in Theme_TimeWarpScan; requireActivity
        // throws IllegalStateException if the fragment is not attached.
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_TimeWarpScan));
        builder.setTitle("Permission Denied");
        builder.setMessage(R.string.gallery_setting);
        builder.setPositiveButton(R.string.goToSetting, new FragmentAppSettingsClickListener(activity));
        builder.setNegativeButton(R.string.notNow, new SimpleDismissListener());
        builder.create().show();
    }
}
