package ads.provider;

import kotlin.jvm.internal.Intrinsics;

import com.alrovel.android_ads_library.Manager.AdsProvider;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.timewarp.render.FragmentCompanion;
import app.timewarp.render.TimeWarpRenderer;

import widget.DragHelper;

/**
 * kind selects both the action and the type of target: 0 expects an AdsProvider, 1 a
 * SideSheetBehavior.c_2, anything else a TimeWarpScanFragment.
 */
public final class DeferredTask implements Runnable {
    public final Object target;

    public DeferredTask(final int arg_kind, final Object argTarget) {
        this.kind = arg_kind;
        this.target = argTarget;
    }

    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final AdsProvider provider = (AdsProvider) this.target;
                Intrinsics.checkNotNullParameter(provider, "this$0");
                final int size = provider.pendingAds.size();
                provider.configuration.getClass();
                // Loads again only when nothing is pending, so a retry posted after a failure adds
                // no ad if one arrived meanwhile.
                if (size < 1) {
                    provider.loadAd(new AdLoadedHandler(provider), new AdLoadFailedHandler(provider));
                }
                break;
            }
            case 1: {
                final SideSheetBehavior.c_2 settleTask = (SideSheetBehavior.c_2) this.target;
                settleTask.b = false;
                final DragHelper dragHelper = settleTask.this$0.i;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTask.a(settleTask.a);
                }
                else {
                    final SideSheetBehavior behavior = settleTask.this$0;
                    if (behavior.h == 2) {
                        behavior.s(settleTask.a);
                    }
                }
                break;
            }
            default: {
                final TimeWarpScanFragment scanFragment = (TimeWarpScanFragment) this.target;
                final FragmentCompanion renderHelper = TimeWarpScanFragment.renderHelper;
                Intrinsics.checkParameterIsNotNull("this$0", scanFragment);
                final TimeWarpRenderer renderer = scanFragment.renderer;
                Intrinsics.checkNotNull((Object)renderer);
                // ResetScanFlagTask clears this flag again; renderer must already exist, or
                // checkNotNull throws.
                renderer.saveAsImage = true;
                break;
            }
        }
    }
}
