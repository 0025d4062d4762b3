/*
 * Runnable whose q selects the action on r, each case casting r to the type it needs, so a q
 * paired with the wrong r throws ClassCastException. 0 presses back on a dispatcher, 1 calls
 * show(false) on r by reflection, 3 switches both render targets between their default and
 * alternate pairs, 4 navigates up from the output preview, and every other value, 2 included,
 * moves from the scan screen to the output preview.
 */
package androidx.activity;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.listeners.TimeWarpScanToOutputPreviewAction;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import databinding.OutputPreviewBinding;
import gl.GlRenderer;
import gl.RenderTargets;
import app.viewmodel.CameraState;

public final class k_2 implements Runnable {
    public final int q;
    public final Object r;

    public k_2(int i, Object obj) {
        this.q = i;
        this.r = obj;
    }

    @Override
    public final void run() {
        switch (this.q) {
            case 0:
                ((OnBackPressedDispatcher) this.r).onBackPressed();
                return;
            case 1:
                // appcompat's TooltipCompatHandler.show(false); show is package-private there, so it
                // is called by reflection.
                try {
                    // getDeclaredMethod searches only r's own class, not its superclasses, so r
                    // must declare show(boolean) itself; setAccessible allows calling it though it
                    // is not public.
                    java.lang.reflect.Method show = this.r.getClass().getDeclaredMethod("show", boolean.class);
                    show.setAccessible(true);
                    show.invoke(this.r, false);
                } catch (ReflectiveOperationException e) {
                    // Any lookup or invoke failure, including an exception thrown inside show,
                    // surfaces as an unchecked RuntimeException.
                    throw new RuntimeException(e);
                }
                return;
            case 3:
                {
                    GlRenderer renderer = (GlRenderer) this.r;
                    RenderTargets targets = renderer.targets;
                    // The flag is read once, so both targets switch the same way even if it
                    // changes during the run.
                    boolean useAlternate = renderer.useAlternate;
                    RenderTargets.Target primary = targets.primary;
                    // Each target is locked while its two active fields change, so a reader that
                    // also locks the target sees both from the same pair.
                    synchronized (primary) {
                        primary.activeFirst = useAlternate ? primary.alternateFirst : primary.defaultFirst;
                        primary.activeSecond = useAlternate ? primary.alternateSecond : primary.defaultSecond;
                    }
                    RenderTargets.Target secondary = targets.secondary;
                    synchronized (secondary) {
                        secondary.activeFirst = useAlternate ? secondary.alternateFirst : secondary.defaultFirst;
                        secondary.activeSecond = useAlternate ? secondary.alternateSecond : secondary.defaultSecond;
                    }
                    return;
                }
            case 4:
                {
                    OutputPreviewFragment fragment = (OutputPreviewFragment) this.r;
                    OutputPreviewBinding binding = fragment.binding;
                    // A null binding skips navigation entirely.
                    if (binding != null) {
                        try {
                            ConstraintLayout root = binding.getRoot();
                            Navigation.findNavController(root).navigateUp();
                        } catch (IllegalStateException e) {
                            // findNavController throws IllegalStateException when the view has no
                            // NavController; it is logged instead of propagating.
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            default:
                {
                    TimeWarpScanFragment fragment = (TimeWarpScanFragment) this.r;
                    NavController navController = NavHostFragment.findNavController(fragment);
                    NavDestination destination = navController.getCurrentDestination();
                    // Navigate only while the scan screen is still the current destination
                    if (destination.getId() == R.id.timeWarpScanFragment) {
                        String path = fragment.outputPath;
                        CameraState viewModel = fragment.viewModel;
                        boolean previewFlag = viewModel.photoMode;
                        int videoWidth = fragment.previewWidth;
                        int videoHeight = fragment.previewHeight;
                        // The bundle carries the output path, the view model's photoMode flag and
                        // the fragment's preview width and height.
                        navController.navigate(R.id.action_timeWarpScanFragment_to_outputPreviewFragment,
                                new TimeWarpScanToOutputPreviewAction(path, previewFlag, videoWidth, videoHeight).toBundle());
                    }
                    return;
                }
        }
    }
}
