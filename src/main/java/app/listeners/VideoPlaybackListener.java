/*
 * Reacts to playback events from OutputPreviewFragment's video view. A start does nothing;
 * completion clears autoPlayPending and shows the play button, leaving the state that
 * PreviewToggleClickListener's mode 0 reads as paused, so the next click plays again.
 */
package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;
import com.cyvitix.timewarpscan.views.TextureVideoView;

import databinding.OutputPreviewBinding;

public final class VideoPlaybackListener implements TextureVideoView.PlaybackListener {
    public final OutputPreviewFragment fragment;

    public VideoPlaybackListener(OutputPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted() {
        final OutputPreviewFragment outputPreviewFragment = this.fragment;
        outputPreviewFragment.autoPlayPending=false;
        final OutputPreviewBinding binding = this.fragment.binding;
        cb.k_2.b(binding);
        binding.playButton.setVisibility(View.VISIBLE);
    }
}
