/*
 * Runs a finished photo capture through the real navigation graph. From the scan screen, the
 * capture must open outputPreviewFragment with the file path, photo flag and camera size. Once the
 * preview is current, a later k_2 run must record no navigation. A navigator registered under the
 * fragment name replaces the host's own, so each navigation only stores its bundle.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import app.listeners.OutputPreviewArgs;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanToPreviewNavigationTest {

    /** Records where the graph goes instead of making the screens' fragments. */
    @Navigator.Name("fragment")
    public static class RecordingNavigator extends FragmentNavigator {
        final List<Bundle> arguments = new ArrayList<>();

        RecordingNavigator(NavHostFragment host) {
            super(host.requireContext(), host.getChildFragmentManager(), host.getId());
        }

        @Override
        public NavDestination navigate(FragmentNavigator.Destination destination, Bundle args, NavOptions options, Navigator.Extras extras) {
            // Returning the destination tells NavController the move happened, so
            // getCurrentDestination follows the graph.
            arguments.add(args);
            return destination;
        }
    }

    /** The fragments' host answers back presses, as MainActivity does. */
    public static class Host extends FragmentActivity implements callbacks.HostListener {
        @Override
        public void handleBackPressOnUi() {
        }
    }

    public static class RecordingNavHost extends NavHostFragment {
        RecordingNavigator navigator;

        @Override
        protected Navigator<? extends FragmentNavigator.Destination> createFragmentNavigator() {
            // The navigator is kept in a field so the test can read the bundles this host's graph
            // produced.
            navigator = new RecordingNavigator(this);
            return navigator;
        }
    }

    @Test
    public void aFinishedCaptureOpensThePreviewWithItsFourArgumentsOnlyFromTheScanScreen() {
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        RecordingNavHost host = new RecordingNavHost();
        // As primary navigation fragment, the host is reachable by a NavController lookup from a
        // fragment added beside it rather than inside it.
        activity.getSupportFragmentManager().beginTransaction().add(host, "nav").setPrimaryNavigationFragment(host).commitNow();
        NavController navController = host.getNavController();
        navController.setGraph(R.xml.nav_graph);
        Bundle scanArguments = new Bundle();
        // verticalScan is a required argument of the scan screen, so navigating there without it
        // would fail.
        scanArguments.putBoolean("verticalScan", true);
        navController.navigate(R.id.timeWarpScanFragment, scanArguments);
        TimeWarpScanFragment fragment = new TimeWarpScanFragment();
        fragment.setArguments(scanArguments);
        // The CREATED cap keeps the fragment from being started, while it still gets its arguments
        // and view model.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "scan").setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow();
        fragment.viewModel.photoMode = true;
        fragment.previewWidth = 720;
        fragment.previewHeight = 1280;

        // What the renderer calls once TimeWarp.jpg is written.
        fragment.onComplete();
        // Advancing the main looper by 250 ms lets work that onComplete leaves on the main thread,
        // delayed up to that long, run before the checks.
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(R.id.outputPreviewFragment, navController.getCurrentDestination().getId());
        // The newest recorded bundle is the one the capture's navigation passed.
        OutputPreviewArgs args = OutputPreviewArgs.fromBundle(host.navigator.arguments.get(host.navigator.arguments.size() - 1));
        assertEquals(activity.getFilesDir() + "/TimeWarp.jpg", args.getFilePath());
        assertTrue(args.isPhoto());
        assertEquals(720, args.getCameraWidth());
        assertEquals(1280, args.getCameraHeight());

        // With the preview showing, a late capture step goes nowhere.
        int navigations = host.navigator.arguments.size();
        new k_2(5, fragment).run();
        assertEquals(navigations, host.navigator.arguments.size());
    }
}
