/*
 * Records rendered frames into a video file on a dedicated Looper thread. run() creates handler
 * and notifies readyLock, so a caller can wait there until ready is set before posting messages.
 * EncoderHandler sends each message to the start, frame, shared-context or stop step, so the EGL,
 * GL and codec work in these steps runs on that one thread. Each frame message draws one
 * RenderTarget texture into the codec's input surface through TextureRender and WindowSurface. It
 * then returns the target to the renderer and forwards the next queued target. Recording start
 * resets width, height, scale and frameNum, and later frame and stop messages read them.
 */
package app.timewarp.render;

import pass.RenderTarget;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public final class MovieEncoder implements java.lang.Runnable {

    /**
     * Renderer whose frame queues and flags handleFrameAvailable updates under its frameLock; it
     * must be set before the first frame message arrives.
     */
    public TimeWarpRenderer renderer;

    private static final String TAG = "MovieEncoder";

    public VideoEncoderCore videoEncoder;
    /**
     * Guards ready and handler; run() notifies it once the handler exists so a thread waiting for
     * the encoder can wake.
     */
    public java.lang.Object readyLock = new java.lang.Object();
    /**
     * Cleared together with ready when the encoder thread's looper exits.
     */
    public boolean running;
    /**
     * File being written; set when recording starts, and deleted on stop if scale is still below
     * 1.
     */
    public File outputFile = null;
    public boolean ready;
    /**
     * Starts at -scaleStep and grows by scaleStep per encoded frame, so after k frames it is about
     * 0.005 * (k - 1). The stop handler deletes the output while it is below 1, which means
     * recordings shorter than about 201 frames. Outside a recording it is 2.
     */
    public float scale = 2f;
    public float scaleStep = 0.005f;
    /**
     * Frames encoded since the last start; drives presentation timestamps at 30 per second.
     */
    public long frameNum;

    /**
     * Defaults, replaced by the config size when recording starts.
     */
    public int width = 720;
    public int height = 1280;

    /**
     * Does nothing unless the encoder thread is ready. STOP is queued ahead of QUIT on the same
     * handler, so the codec, muxer and EGL teardown runs before the looper stops.
     */
    public void stopRecording() {
        // Read under readyLock: the encoder thread clears the field when its looper exits.
        EncoderHandler handler;
        synchronized (readyLock) {
            if (!ready) {
                return;
            }
            handler = this.handler;
        }
        handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_STOP_RECORDING));
        handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_QUIT));
    }

    /**
     * Immutable settings carried as the obj of a start message; toString needs a non-null
     * outputFile.
     */
    public static final class EncoderConfig {
        public final EGLContext eglContext;
        public final int width;
        public final int height;
        public final int bitRate;
        public final File outputFile;

        public EncoderConfig(int width, int height, int bitRate, EGLContext eglContext, File outputFile) {
            this.outputFile = outputFile;
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.eglContext = eglContext;
        }

        @Override
        public String toString() {
            return "EncoderConfig: " + width + "x" + height + " @" + bitRate + " to '" + outputFile.toString() + "' ctxt=" + eglContext;
        }
    }

    public EglCore eglCore;
    @Override
    public final void run() {
        // Looper.prepare must come before the handler is created, because the handler binds to
        // this thread's looper.
        Looper.prepare();
        // ready and handler are published together under the lock, and notify wakes a thread
        // waiting for the encoder to come up.
        synchronized (readyLock) {
            handler = new EncoderHandler(this);
            ready = true;
            readyLock.notify();
        }
        // Processes messages until a QUIT message calls quit on this looper.
        Looper.loop();
        Log.d(TAG, "Encoder thread exiting");
        // Cleared so stopRecording and frame forwarding no longer post to a looper that has ended.
        synchronized (readyLock) {
            ready = running = false;
            handler = null;
        }
    }

    /**
     * Runs on the encoder thread and holds the encoder only weakly; once the encoder is collected,
     * messages are logged and dropped.
     */
    public static final class EncoderHandler extends Handler {

        public WeakReference<MovieEncoder> encoderRef;

        static final int MSG_START_RECORDING = 0;
        static final int MSG_STOP_RECORDING = 1;
        static final int MSG_FRAME_AVAILABLE = 2;
        static final int MSG_UPDATED_SHARED_CONTEXT = 4;
        static final int MSG_QUIT = 5;

        @Override
        public final void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            java.lang.Object obj = inputMessage.obj;
            MovieEncoder encoder = encoderRef.get();
            if (encoder == null) {
                Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
            } else {
                switch (what) {
                    case MSG_START_RECORDING: {
                        MovieEncoder.EncoderConfig config = (MovieEncoder.EncoderConfig) obj;
                        encoder.handleStartRecording(config);
                        break;
                    }
                    // Teardown order: the GL program and buffers are freed while the context is
                    // still current, then the codec, muxer, window surface and EGL core.
                    // drainEncoder(true) signals end of stream and blocks until the final buffer
                    // is written, which has to happen before the muxer is stopped.
                    case MSG_STOP_RECORDING: {
                        Log.d(TAG, "handleStopRecording");
                        TextureRender textureRender = encoder.textureRender;
                        GLES20.glDeleteProgram(textureRender.program);
                        int[] buffers = textureRender.buffers;
                        GLES20.glDeleteBuffers(buffers.length, buffers, 0);
                        // Short recordings, where scale never reached 1, lose their file; scale is
                        // then set back to 2 so the next stop check starts clean.
                        if (encoder.scale < 1 && encoder.outputFile != null && encoder.outputFile.exists()) {
                            encoder.outputFile.delete();
                        }
                        encoder.scale = 2f;

                        encoder.videoEncoder.drainEncoder(true);
                        VideoEncoderCore videoEncoder = encoder.videoEncoder;
                        MediaCodec codec = videoEncoder.encoder;
                        if (codec != null) {
                            codec.stop();
                            videoEncoder.encoder.release();
                            videoEncoder.encoder = null;
                        }
                        MediaMuxer muxer = videoEncoder.muxer;
                        if (muxer != null) {
                            muxer.stop();
                            videoEncoder.muxer.release();
                            videoEncoder.muxer = null;
                        }
                        WindowSurface windowSurface = encoder.windowSurface;
                        if (windowSurface != null) {
                            // Release the EGLSurface and, if owned, the Surface behind it.
                            EGL14.eglDestroySurface(windowSurface.eglCore.display, windowSurface.eglSurface);
                            windowSurface.eglSurface = EGL14.EGL_NO_SURFACE;
                            Surface surface = windowSurface.surface;
                            if (surface != null) {
                                if (windowSurface.ownsSurface) {
                                    surface.release();
                                }
                                windowSurface.surface = null;
                            }
                            encoder.windowSurface = null;
                        }
                        if (encoder.eglCore != null) {
                            encoder.eglCore.release();
                            encoder.eglCore = null;
                        }
                        break;
                    }
                    case MSG_FRAME_AVAILABLE: {
                        RenderTarget renderTarget = (RenderTarget) obj;
                        encoder.handleFrameAvailable(renderTarget);
                        break;
                    }
                    case MSG_UPDATED_SHARED_CONTEXT:
                        EGLContext sharedContext = (EGLContext) inputMessage.obj;
                        encoder.handleUpdatedSharedContext(sharedContext);
                        break;
                    case MSG_QUIT:
                        // Ends Looper.loop in run(), which then clears ready and handler.
                        Looper.myLooper().quit();
                        break;
                    // Any other what value throws.
                    default:
                        throw new RuntimeException("Unhandled msg what=" + what);
                }
            }
        }


        public EncoderHandler(MovieEncoder mEncoder) {
            this.encoderRef = new WeakReference<>(mEncoder);
        }
    }

    /**
     * Replaces the EGL context but keeps the codec's input Surface. The old EGL surface is
     * destroyed before its EglCore is released, and a new EglCore shares newSharedContext. A fresh
     * EGL surface is then built on the same Surface and made current. It throws if windowSurface
     * has no Surface.
     */
    private void handleUpdatedSharedContext(EGLContext newSharedContext) {
        Log.d(TAG, "handleUpdatedSharedContext " + newSharedContext);
        // Release the EGLSurface and EGLContext.
        EGL14.eglDestroySurface(windowSurface.eglCore.display, windowSurface.eglSurface);
        windowSurface.eglSurface = EGL14.EGL_NO_SURFACE;
        this.eglCore.release();
        this.eglCore = new EglCore(newSharedContext);

        // Recreate the EGLSurface on the new EGLContext.
        Surface surface = windowSurface.surface;
        if (surface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        // WindowSurface must point at the new core before createWindowSurface builds against it.
        windowSurface.eglCore = this.eglCore;
        windowSurface.createWindowSurface(surface);
        windowSurface.makeCurrent();
    }

    public WindowSurface windowSurface;

    public TextureRender textureRender;

    /**
     * Resets frameNum and scale, then builds in dependency order. VideoEncoderCore supplies
     * inputSurface, and WindowSurface wraps it on a new EglCore. makeCurrent must run before
     * textureRender.init issues GL calls. A failure to open the codec or muxer is rethrown
     * unchecked on the encoder thread.
     */
    private void handleStartRecording(EncoderConfig config) {
        this.frameNum = 0;
        textureRender = new TextureRender();
        // Starting at -scaleStep means the first frame brings scale to 0.
        scale = -scaleStep;
        this.outputFile = ((EncoderConfig)config).outputFile;
        EGLContext sharedContext = config.eglContext;
        int width = config.width;
        int height = config.height;
        int bitsPerSecond = config.bitRate;

        try {
            this.videoEncoder = new VideoEncoderCore(width, height, bitsPerSecond, outputFile);
        } catch (IOException ioe) {
            throw new java.lang.RuntimeException(ioe);
        }
        this.eglCore = new EglCore(sharedContext);
        this.windowSurface = new WindowSurface(this.eglCore,this.videoEncoder.inputSurface);
        this.windowSurface.makeCurrent();
        this.width = width;
        this.height = height;
        textureRender.init();
        textureRender.width = this. width;
        textureRender.height = this. height;

    }

    /**
     * Volatile so other threads see updates; null until run() creates it and again after the
     * looper exits.
     */
    public volatile EncoderHandler handler = null;

    /**
     * Encodes one RenderTarget and returns it to the renderer's pool. If targets are queued, the
     * next one is posted to the encoder. If the queue is empty and a capture was requested,
     * recording stops and the controller is notified. Otherwise canSendFrame tells the renderer it
     * may post directly.
     */
    private void handleFrameAvailable(RenderTarget renderTarget) {
        Log.d("DemoTextureCheck", "giving input in encoder");

        // The non-blocking drain moves output from earlier frames into the muxer before this frame
        // is submitted.
        this.videoEncoder.drainEncoder(false);
        this.scale += this.scaleStep;

        int textureId = renderTarget.textures[0];
        textureRender.draw(textureId);
        // Assumes 30 fps: frame 45 gives 1000000000 * 45 / 30 = 1500000000 ns, i.e. 1.5 s.
        // Multiplying before dividing keeps integer precision.
        long nanos = 1000000000L * this.frameNum / 30L;
        WindowSurface surface = this.windowSurface;
        EglCore eglCoreRef = surface.eglCore;
        EGLSurface eglSurface = surface.eglSurface;
        // Must be set before eglSwapBuffers, which submits the frame to the codec with this time.
        EGLExt.eglPresentationTimeANDROID(eglCoreRef.display, eglSurface, nanos);
        ++this.frameNum;

        WindowSurface currentSurface = this.windowSurface;
        boolean swapped = EGL14.eglSwapBuffers(currentSurface.eglCore.display, currentSurface.eglSurface);
        if (!swapped) {
            Log.d("DemoDebug", "WARNING: swapBuffers() failed");
        }

        TimeWarpRenderer renderer = this.renderer;
        // frameLock guards availableFrames, queuedFrames and canSendFrame, which the render side
        // also touches.
        synchronized (renderer.frameLock) {
        renderer.availableFrames.add(renderTarget);
        if (!renderer.queuedFrames.isEmpty()) {
        Log.d("DemoTextureCheck", "giving input from output queue");
        // Cleared because a frame is now on its way to the encoder.
        renderer.canSendFrame = false;
        RenderTarget nextTarget = renderer.queuedFrames.poll();
        MovieEncoder nextEncoder = renderer.encoder;
        boolean encoderReady;
        synchronized(nextEncoder.readyLock) {
        encoderReady = nextEncoder.ready;
        }
        // Hand the next queued frame to the encoder thread.
        if (encoderReady) {
        nextEncoder.handler.sendMessage(nextEncoder.handler.obtainMessage(EncoderHandler.MSG_FRAME_AVAILABLE, nextTarget));
        }
        } else if (renderer.captureRequested) {
        // Posts STOP and QUIT to this same thread; they run after the current message returns.
        renderer.encoder.stopRecording();
        renderer.controller.onComplete();
        } else {
                Log.d("DemoTextureCheck", "output queue empty");
            // Nothing is pending, so the renderer may send its next frame straight to the encoder.
            renderer.canSendFrame = true;
        }

        }
    }


}
