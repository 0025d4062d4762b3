/*
 * Packs three deferred actions into one Runnable, picked at run time by kind. They top up an ad
 * provider's pending stack, continue a side sheet's settle step, or put a scan renderer into
 * save-as-image mode. The target is held as Object and cast inside run, so a kind that does not
 * match its target fails with ClassCastException only when the task runs.
 */
package ads.provider;

import typeutil.Intrinsics;

import com.alrovel.android_ads_library.Manager.AdsProvider;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.timewarp.render.TimeWarpRenderer;

import androidx.customview.widget.ViewDragHelper;

/**
 * kind selects both the action and the type of target: 0 expects an AdsProvider, 1 a
 * SideSheetBehavior.StateSettlingTracker, anything else a TimeWarpScanFragment.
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
                Intrinsics.checkParameterIsNotNull("this$0", provider);
                final int size = provider.pendingAds.size();
                provider.configuration.getClass();
                // Loads only while the stack is empty. Fresh handlers are created for each load so
                // that success and failure both feed back into this same provider.
                if (size < 1) {
                    provider.loadAd(new AdLoadedHandler(provider), new AdLoadFailedHandler(provider));
                }
                break;
            }
            case 1: {
                final SideSheetBehavior.StateSettlingTracker settleTask = (SideSheetBehavior.StateSettlingTracker) this.target;
                settleTask.isContinueSettlingRunnablePosted = false;
                final ViewDragHelper dragHelper = settleTask.behavior().viewDragHelper;
                // While the drag helper reports more settling to do, the tracker continues toward
                // targetState. Once settling stops, targetState is committed only if the behavior
                // is still STATE_SETTLING, so a state set in the meantime is kept.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    settleTask.continueSettlingToState(settleTask.targetState);
                }
                else {
                    final SideSheetBehavior behavior = settleTask.behavior();
                    if (behavior.state == SideSheetBehavior.STATE_SETTLING) {
                        behavior.setStateInternal(settleTask.targetState);
                    }
                }
                break;
            }
            default: {
                final TimeWarpScanFragment scanFragment = (TimeWarpScanFragment) this.target;
                Intrinsics.checkParameterIsNotNull("this$0", scanFragment);
                final TimeWarpRenderer renderer = scanFragment.renderer;
                Intrinsics.checkNotNull((Object)renderer);
                // ResetScanFlagTask sets this same flag back to false.
                renderer.saveAsImage = true;
                break;
            }
        }
    }
}
