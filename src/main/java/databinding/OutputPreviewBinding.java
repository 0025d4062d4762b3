/*
 * Stores references to the output preview screen's views, passed in already found, so
 * OutputPreviewFragment reaches them as fields; nothing is inflated or checked here.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvitix.timewarpscan.views.TextureVideoView;

/**
 * View binding of fragment_output_preview. OutputPreviewFragment looks every view up and reports a
 * missing one; this holds the ones it hands over.
 */
public final class OutputPreviewBinding {
    /**
     * Filled from the constructor parameter named root and exposed only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final ImageView backButton;
    public final ImageView photoPreview;
    public final ImageView playButton;
    public final ImageView saveButton;
    public final TextView saveStatus;
    public final ConstraintLayout savingProgressLayout;
    public final ImageView shareButton;
    public final ConstraintLayout upperActionLayout;
    /**
     * Typed as TextureVideoView, the custom player view, rather than a plain platform view.
     */
    public final TextureVideoView videoPlayerView;

    /**
     * Takes the views in alphabetical order of their names, with root first; swapping two
     * arguments of the same type, such as the ImageViews, would compile but wire the wrong views.
     */
    public OutputPreviewBinding(ConstraintLayout root, ImageView backButton, ImageView photoPreview,
                                ImageView playButton, ImageView saveButton, TextView saveStatus,
                                ConstraintLayout savingProgressLayout, ImageView shareButton,
                                ConstraintLayout upperActionLayout, TextureVideoView videoPlayerView) {
        this.rootView = root;
        this.backButton = backButton;
        this.photoPreview = photoPreview;
        this.playButton = playButton;
        this.saveButton = saveButton;
        this.saveStatus = saveStatus;
        this.savingProgressLayout = savingProgressLayout;
        this.shareButton = shareButton;
        this.upperActionLayout = upperActionLayout;
        this.videoPlayerView = videoPlayerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
