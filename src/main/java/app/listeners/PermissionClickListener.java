/*
 * Click handler shared by two fragments and switched on mode. Mode 0 treats the fragment as
 * OutputPreviewFragment and starts saving the output; any other mode treats it as
 * TimeWarpScanFragment and swaps its panels to show effects. For saving, it first checks free
 * space on the data partition, then picks the permission set for the running API level and hands
 * Dexter the matching listener, whose all-granted callback calls saveMedia.
 */
package app.listeners;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import java.io.File;

import app.databinding.TimeWarpScanBinding;

public final class PermissionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction: 0 selects the output-preview branch, and every other value selects
     * the scan-screen branch.
     */
    public final int mode;

    /**
     * The fragment must match the mode; a fragment of the other type throws ClassCastException on
     * click.
     */
    public PermissionClickListener(BaseFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final BaseFragment fragment;

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                final OutputPreviewFragment outputPreviewFragment = (OutputPreviewFragment) fragment;
                cb.k_2.e("this$0", outputPreviewFragment);
                // Nothing happens when mediaPath is null or canHandleClick() is false.
                if (outputPreviewFragment.canHandleClick() && outputPreviewFragment.mediaPath != null) {
                    outputPreviewFragment.getContext();
                    File dataDirectory = Environment.getDataDirectory();
                    StatFs statFs = new StatFs(dataDirectory.getPath());
                    long blockSize = statFs.getBlockSize();
                    // getAvailableBlocks returns an int, but multiplying it by the long block size
                    // makes the product long, so it does not wrap for large volumes; for example,
                    // 20000 free blocks of 4096 bytes give 81920000 bytes.
                    long availableBytes = statFs.getAvailableBlocks() * blockSize;
                    Log.d("space: ", "" + availableBytes);
                    // Saving needs more than 60 MB of free internal storage
                    if (availableBytes <= 2 * 30000000L) {
                        Toast.makeText(outputPreviewFragment.getActivity(), "Your Device Storage Is Almost Full!", Toast.LENGTH_SHORT).show();
                    } else {
                        int sdkInt = Build.VERSION.SDK_INT;
                        DexterBuilder.MultiPermissionListener permissionBuilder;
                        MultiplePermissionsListener permissionsListener;
                        // Since 33 and up is taken first, sdkInt > 29 covers 30 to 32 and the last
                        // branch covers 29 and lower. Each range asks for a different permission
                        // set and gets its own listener class.
                        if (sdkInt >= 33) {
                            permissionBuilder = Dexter.withActivity(outputPreviewFragment.requireActivity())
                                    .withPermissions("android.permission.READ_MEDIA_IMAGES",
                                    "android.permission.READ_MEDIA_VIDEO");
                            permissionsListener = new MediaPermissionListener(outputPreviewFragment);
                        } else if (sdkInt > 29) {
                            permissionBuilder = Dexter.withActivity(outputPreviewFragment.requireActivity())
                                    .withPermissions("android.permission.READ_EXTERNAL_STORAGE");
                            permissionsListener = new ExternalStoragePermissionListener(outputPreviewFragment);
                        } else {
                            permissionBuilder = Dexter.withActivity(outputPreviewFragment.requireActivity())
                                    .withPermissions("android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE");
                            permissionsListener = new LegacyStoragePermissionListener(outputPreviewFragment);
                        }
                        // onSameThread has Dexter deliver the listener callbacks on the calling
                        // thread; saving starts only from that listener, and only once every
                        // permission is granted.
                        permissionBuilder.withListener(permissionsListener).onSameThread().check();
                    }
                }
                break;
            default:
                final TimeWarpScanFragment timeWarpScanFragment = (TimeWarpScanFragment) fragment;
                cb.k_2.e("this$0", timeWarpScanFragment);
                TimeWarpScanBinding scanBinding = timeWarpScanFragment.binding;
                cb.k_2.b(scanBinding);
                // Hides the capture controls and the speed and timer panels, then shows the
                // effects panel; PreviewToggleClickListener's non-zero mode restores only the
                // controls and the effects panel.
                scanBinding.controlsLayout.setVisibility(View.INVISIBLE);
                TimeWarpScanBinding scanBinding1 = timeWarpScanFragment.binding;
                cb.k_2.b(scanBinding1);
                scanBinding1.speedControlLayoutContainer.speedControlLayout.setVisibility(View.INVISIBLE);
                TimeWarpScanBinding scanBinding2 = timeWarpScanFragment.binding;
                cb.k_2.b(scanBinding2);
                scanBinding2.timerControlLayoutContainer.timerControlLayout.setVisibility(View.INVISIBLE);
                TimeWarpScanBinding scanBinding3 = timeWarpScanFragment.binding;
                cb.k_2.b(scanBinding3);
                scanBinding3.effectsControlLayoutContainer.effectsControlLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
