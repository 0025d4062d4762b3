/*
 * Work happens in two phases. This method sets up the dialog and the off-screen view synchronously
 * and returns. The result of the following layout pass is handled later by LayoutCaptureListener,
 * which receives the root, the view, the callback, the manager and the manager's deviceInfoPath.
 */
package app.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.cyvitix.timewarpscan.fragments.MenuFragment;

import java.io.File;

import app.device.DeviceInfoCapture;
import app.device.DeviceInfoPaths;
import app.device.DeviceInfoView;
import app.device.LayoutCaptureListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Menu action that shows a progress dialog, then adds an off-screen view the size of the display
 * to the fragment's root and hands it to LayoutCaptureListener with FeedbackEmailAction.
 */
public final class ProcessingLambda extends Lambda<Unit> implements Function1<View, Unit> {

    public final MenuFragment menuFragment;

    public ProcessingLambda(MenuFragment menuFragment){
        super(1);
        this.menuFragment = menuFragment;
    }

    @Override
    public final Unit invoke(View p1) {
        cb.k_2.e("it", (View)p1);
        MenuFragment fragment = this.menuFragment;
        int defaultIndex = MenuFragment.DEFAULT_INDEX;
        fragment.getClass();
        DeviceInfoPaths pathsCompanion = DeviceInfoPaths.instance;
        pathsCompanion.getClass();
        String path = DeviceInfoPaths.getDeviceInfoImagePath();
        new File(path);
        ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
        // A null title leaves only the Processing message on the dialog.
        progressDialog.setTitle((CharSequence)((String)null));
        // Not cancelable, so the user cannot close the dialog. The dialog is passed to
        // FeedbackEmailAction.
        progressDialog.setCancelable(false);
        progressDialog.setMessage((CharSequence)"Processing...");
        progressDialog.show();
        DeviceInfoCapture deviceInfoManager = fragment.deviceInfoManager;
        // deviceInfoManager must be set before a click; when it is null the method ends here by
        // throwing, before any view is added.
        if (deviceInfoManager == null) {
            cb.k_2.i("deviceInfoManager");
            throw null;
        }
        ConstraintLayout layout = fragment.getBinding().getRoot();
        cb.k_2.d("binding.root", layout);
        FeedbackEmailAction callback = new FeedbackEmailAction(fragment, progressDialog);
        String location = deviceInfoManager.deviceInfoPath;
        FragmentActivity ownerActivity = deviceInfoManager.activity;
        String prefix = deviceInfoManager.prefix;
        // Off-screen view sized to the full display, captured once it has been laid out
        DeviceInfoView deviceInfoView = new DeviceInfoView(ownerActivity, prefix);
        // 4 is View.INVISIBLE. Unlike GONE, an invisible view still takes part in measure and
        // layout, so it gets real dimensions while never being drawn.
        deviceInfoView.setVisibility(4);
        layout.addView((View)deviceInfoView);
        // addView gives the child default layout params, so getLayoutParams is non-null here and
        // can be edited in place.
        ViewGroup.LayoutParams layoutParams = ((View)deviceInfoView).getLayoutParams();
        Activity activity = deviceInfoManager.activity;
        cb.k_2.e("activity", activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width and height come from the default display's metrics, for example 1080 by 2340
        // pixels, each read into a fresh DisplayMetrics.
        layoutParams.width = metrics.widthPixels;
        layoutParams = ((View)deviceInfoView).getLayoutParams();
        activity = deviceInfoManager.activity;
        cb.k_2.e("activity", activity);
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        layoutParams.height = metrics.heightPixels;
        // requestLayout makes the edited params take effect on the next layout pass, which then
        // fires the listener registered below.
        layout.requestLayout();
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCaptureListener(layout, deviceInfoView, callback, deviceInfoManager, location));
        return Unit.INSTANCE;
    }
}
