/*
 * Kotlin function run when an effect thumbnail is chosen. It closes the effects panel, shows the
 * controls row and puts the chosen effect's thumbnail on the effects button. It then queues
 * ApplyEffectRunnable on the GL thread to switch the renderer, and finally tells the adapter to
 * rebind its items. View work happens on the calling thread; only the renderer change is deferred.
 */
package app.listeners;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.databinding.TimeWarpScanBinding;
import app.effects.EffectsAdapter;
import app.viewmodel.CameraState;

public final class ThumbnailSelectLambda extends Lambda implements Function1 {

    public final TimeWarpScanFragment fragment;
    /**
     * This adapter is redrawn after every selection.
     */
    public final EffectsAdapter handler;


    public ThumbnailSelectLambda(TimeWarpScanFragment fragment, EffectsAdapter handler){
        super(1);
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must be a non-null Integer that is a valid index into effectThumbResources.
        // The same index goes to ApplyEffectRunnable.
        Integer position = (Integer)p1;

        TimeWarpScanBinding binding = this.fragment.binding;
        cb.k_2.b(binding);
        binding.controlsLayout.setVisibility(View.VISIBLE);

        binding = this.fragment.binding;
        cb.k_2.b(binding);
        binding.effectsControlLayoutContainer.effectsControlLayout.setVisibility(View.INVISIBLE);

        binding = this.fragment.binding;
        cb.k_2.b(binding);
        ImageView thumbnail = binding.effectsControlButton;
        CameraState viewModel = this.fragment.viewModel;
        cb.k_2.b(viewModel);
        ArrayList<Integer> thumbResources = viewModel.effectThumbResources;
        cb.k_2.d("position", position);
        // ArrayList.get takes an int, so the Integer is unboxed here. For position 2, the button
        // shows effectThumbResources[2] and the renderer later loads
        // effectsLookupBitmapFileNames[2].
        Object thumbResource = thumbResources.get(position);
        cb.k_2.d("timeWarpScanViewModel!!.\u2026tThumbResources[position]", thumbResource);
        thumbnail.setImageResource(((Number)thumbResource).intValue());

        GLSurfaceView surfaceView = this.fragment.glSurfaceView;
        cb.k_2.b(surfaceView);
        surfaceView.queueEvent(new ApplyEffectRunnable(fragment, position));

        // notifyDataSetChanged rebinds every item, since the adapter is not told which positions
        // changed.
        this.handler.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
