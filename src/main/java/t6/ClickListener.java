/*
 * When mode is 1, a click shares the file at an OutputPreviewFragment's mediaPath through the
 * system chooser, typed image/jpeg for a photo and video/mp4 otherwise; any other mode does
 * nothing.
 */
package t6;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;

import java.io.File;

/**
 * Mode 1 shares the previewed photo or video of an OutputPreviewFragment through the system share
 * sheet, handing the file over by the app's FileProvider.
 */
public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (mode == 1) {
            OutputPreviewFragment fragment = (OutputPreviewFragment) target;
            Context context = fragment.requireContext();
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // package-plus-.provider authority covers the file's directory.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    new File(fragment.mediaPath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(fragment.isPhoto() ? "image/jpeg" : "video/mp4");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivity(Intent.createChooser(intent, "Share"));
        }
    }
}
