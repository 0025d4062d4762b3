/*
 * Click handler for a TimeWarpScanFragment's back control: it finds that fragment's NavController
 * and navigates up one level, holding the fragment only to look that controller up.
 */
package app.listeners;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

public final class BackClickListener implements View.OnClickListener {
    public final TimeWarpScanFragment fragment;

    public BackClickListener(TimeWarpScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NavHostFragment.findNavController(this.fragment).navigateUp();
    }
}
