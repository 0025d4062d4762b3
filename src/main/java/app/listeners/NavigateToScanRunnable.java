/*
 * Runnable that moves from the landing screen to the scan screen and passes its verticalScan flag
 * as a boolean in the navigation Bundle.
 */
package app.listeners;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.databinding.FragmentLandingBinding;
import com.cyvitix.timewarpscan.fragments.LandingFragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.HashMap;

public final class NavigateToScanRunnable implements Runnable {
    public final LandingFragment fragment;
    public final boolean verticalScan;

    public NavigateToScanRunnable(LandingFragment fragment, boolean verticalScan) {
        this.fragment = fragment;
        this.verticalScan = verticalScan;
    }

    @Override
    public final void run() {
        FragmentLandingBinding binding = fragment.getBinding();
        // A null binding makes the run do nothing, with no navigation.
        if (binding != null) {
            RelativeLayout root = binding.getRoot();
            NavController navController = Navigation.findNavController(root);
            // The flag is staged in a map and then copied into the Bundle under the key
            // verticalScan before navigating with the landing-to-scan action.
            HashMap arguments = new HashMap();
            arguments.put("verticalScan", verticalScan);
            Bundle bundle = new Bundle();
            if (arguments.containsKey("verticalScan")) {
                bundle.putBoolean("verticalScan", (Boolean) arguments.get("verticalScan"));
            }
            navController.navigate(R.id.action_landingFragment_to_timeWarpScanFragment, bundle);
        }
    }
}
