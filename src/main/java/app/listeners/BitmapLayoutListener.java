/*
 * Runs after the fragment's photoPreview has been laid out. It detaches the listener kept in the
 * fragment's globalLayoutListener field, then resizes the view to the bitmap's pixel size and
 * shows the bitmap.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;

import databinding.OutputPreviewBinding;

/**
 * Sizes photoPreview to the bitmap after layout has run, then shows the bitmap.
 */
public final class BitmapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Bitmap bitmap;

    public BitmapLayoutListener(OutputPreviewFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    public final OutputPreviewFragment fragment;

    @Override
    public void onGlobalLayout() {
        final OutputPreviewFragment outputPreviewFragment = this.fragment;
        Bitmap bitmap = this.bitmap;
        cb.k_2.e("this$0", outputPreviewFragment);
        OutputPreviewBinding binding = outputPreviewFragment.binding;
        cb.k_2.b(binding);
        ViewTreeObserver viewTreeObserver = binding.photoPreview.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = outputPreviewFragment.globalLayoutListener;
        // A null globalLayoutListener field throws NullPointerException here, so the fragment must
        // store its listener before layout fires.
        if (listener == null) {
            cb.k_2.i("globalLayoutListener");
            throw null;
        }
        // Detaching before resizing means the layout pass caused by the size change does not run
        // the stored listener again.
        viewTreeObserver.removeOnGlobalLayoutListener(listener);
        OutputPreviewBinding binding1 = outputPreviewFragment.binding;
        cb.k_2.b(binding1);
        // Layout params are edited in place and in pixels; for example, a 1080 by 1920 bitmap
        // makes photoPreview 1920 high and 1080 wide.
        binding1.photoPreview.getLayoutParams().height = bitmap.getHeight();
        OutputPreviewBinding binding2 = outputPreviewFragment.binding;
        cb.k_2.b(binding2);
        binding2.photoPreview.getLayoutParams().width = bitmap.getWidth();
        OutputPreviewBinding binding3 = outputPreviewFragment.binding;
        cb.k_2.b(binding3);
        binding3.photoPreview.setImageBitmap(bitmap);
    }
}
