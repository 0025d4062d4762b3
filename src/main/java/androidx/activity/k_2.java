package androidx.activity;

import androidx.appcompat.widget.o1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.TimeWarpScanToOutputPreviewAction;
import app.timewarp.render.FragmentCompanion;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import fragmentbinding.OutputPreviewBinding;
import gl.GlRenderer;
import gl.RenderTargets;
import navhelper.NavigationLookup;
import navigation.NavController;
import navigation.NavDestination;
import viewmodel.CameraState;

/**
 * q chooses the action. Values 2 and above 4 take the default branch, which needs r to be a
 * TimeWarpScanFragment.
 */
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
                ((OnBackPressedDispatcher) this.r).b();
                return;
            case 1:
                ((o1) this.r).c(false);
                return;
            case 3:
                {
                    GlRenderer renderer = (GlRenderer) this.r;
                    RenderTargets targets = renderer.targets;
                    // useAlternate is read once so both targets switch to the same set.
                    boolean useAlternate = renderer.useAlternate;
                    RenderTargets.Target primary = targets.primary;
                    // Each target's pair changes under that target's own lock, so a reader holding
                    // the lock never sees first and second from different sets. The two targets do
                    // not switch together atomically.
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
                    // A null binding skips navigation.
                    if (binding != null) {
                        try {
                            ConstraintLayout root = binding.root;
                            NavigationLookup.findNavController(root).m();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            default:
                {
                    TimeWarpScanFragment fragment = (TimeWarpScanFragment) this.r;
                    FragmentCompanion companion = TimeWarpScanFragment.Companion;
                    NavController navController = o_2.j(fragment);
                    // getCurrentDestination must not return null here, or reading id throws.
                    NavDestination destination = navController.getCurrentDestination();
                    // Navigate only while the scan screen is still the current destination
                    if (destination.id == R.id.timeWarpScanFragment) {
                        // Path, preview flag and video size are read at run time and passed as the
                        // destination's arguments.
                        String path = fragment.path;
                        CameraState viewModel = fragment.timeWarpScanViewModel;
                        boolean previewFlag = viewModel.previewFlag;
                        int videoWidth = fragment.videoWidth;
                        int videoHeight = fragment.videoHeight;
                        navController.navigate(R.id.action_timeWarpScanFragment_to_outputPreviewFragment,
                                new TimeWarpScanToOutputPreviewAction(path, previewFlag, videoWidth, videoHeight).toBundle());
                    }
                    return;
                }
        }
    }
}
