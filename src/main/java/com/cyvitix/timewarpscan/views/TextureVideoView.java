/*
 * Plays a video file into this TextureView through a MediaPlayer, joining two events that can come
 * in either order: the player finishing asynchronous preparation, and the view's SurfaceTexture
 * becoming available. setDataSource builds the player, attaches any surface that already exists
 * and starts preparing; onSurfaceTextureAvailable attaches a surface that arrives later. play can
 * be called before preparation ends because it records the wish in playRequested, which the
 * prepared callback acts on.
 */
package com.cyvitix.timewarpscan.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one video file through a MediaPlayer drawn on this view's surface. play() before the
 * player is prepared starts it once it is; the listener hears of the start and the end.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public MediaPlayer mediaPlayer;
    private PlaybackListener listener;
    /**
     * Set only by the prepared callback; until it is true, play and pause leave the player alone.
     */
    private boolean prepared;
    /**
     * Set by play and never cleared, so the prepared callback starts playback whenever play came
     * first.
     */
    private boolean playRequested;

    public interface PlaybackListener {
        void onVideoStarted();

        void onVideoCompleted();
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setDataSource(String path) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            // On this path the field still holds the new player, but no listeners are set and it
            // is never prepared, so play only records the request.
            return;
        }
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            if (playRequested) {
                play();
            }
        });
        mediaPlayer.setOnCompletionListener(player -> {
            if (listener != null) {
                listener.onVideoCompleted();
            }
        });
        SurfaceTexture surfaceTexture = getSurfaceTexture();
        if (surfaceTexture != null) {
            mediaPlayer.setSurface(new Surface(surfaceTexture));
        }
        mediaPlayer.prepareAsync();
    }

    public void play() {
        playRequested = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.onVideoStarted();
            }
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
