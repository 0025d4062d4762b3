/*
 * Drives an OpenGL ES 2.0 preview of camera frames and runs a sweeping scan effect over it, saving
 * the result as a JPEG or streaming frames to a movie encoder. onSurfaceCreated builds the
 * programs, quad buffers and the SurfaceTexture that receives frames. allocateBuffers sizes the
 * offscreen targets once frameWidth and frameHeight are known. onDrawFrame latches each frame,
 * draws it into mainPass's texture, then either shows it (optionally filtered) or runs it through
 * filter, blend, scan-bar and output passes. An integer state together with startPending moves
 * between idle (2), scanning (0) and held (1), while in video mode pooled RenderTargets guarded by
 * frameLock are filled by copyPass and handed to the encoder thread one at a time.
 */
package app.timewarp.render;

import shader.ShaderLoader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyvitix.timewarpscan.TimeWarpScanApplication;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import filter.FilterData;
import pass.FilterPass;
import pass.SecondFilterPass;
import pass.RenderTarget;
import control.Controller;
import storage.BitmapStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

/**
 * Renderer object for our GLSurfaceView.
 */
public final class TimeWarpRenderer implements GLSurfaceView.Renderer {

    public static final String TAG = TimeWarpRenderer.class.getName();
    /**
     * Receives the new SurfaceTexture as message 0 at the end of onSurfaceCreated.
     */
    public TimeWarpScanFragment.FragmentHandler listener;
    /**
     * Started on its own thread from onDrawFrame; its handler takes message 0 with an
     * EncoderConfig to begin and message 2 with a filled RenderTarget.
     */
    public MovieEncoder encoder;
    /**
     * Its onComplete is called from onDrawFrame when a scan finishes and its image has been
     * written or the recording stopped.
     */
    public Controller controller;
    /**
     * Recreated as TimeWarp.mp4 in the app files directory at the start of every video scan.
     */
    public File videoFile;
    /**
     * Created in onSurfaceCreated on mainPass's external texture and released in releaseResources;
     * onDrawFrame and allocateBuffers assume it is non-null.
     */
    public SurfaceTexture surfaceTexture;
    public ImageView scanView;
    /**
     * Both filter passes are created in onSurfaceCreated, so they are null before the first
     * surface exists; allocateBuffers gives each a render target.
     */
    public FilterPass filterPass;
    public SecondFilterPass secondFilterPass;
    /**
     * True takes the still-image path (read back to JPEG on completion); false records video
     * through encoder.
     */
    public boolean saveAsImage = true;
    public MainPass mainPass = new MainPass();
    public ScanPass scanPass = new ScanPass();
    public BlendPass blendPass = new BlendPass();
    public OutputPass outputPass = new OutputPass();
    /**
     * 4x4 column-major matrix refreshed from surfaceTexture each frame and passed to mainPass's
     * shader to map the external texture's coordinates.
     */
    public final float[] transformMatrix = new float[16];
    /**
     * The 720 and 1280 initializers are overwritten with -1 by the constructor, so rendering waits
     * until a real size is assigned.
     */
    public int frameWidth = 720;
    public int frameHeight = 1280;
    public Context context;
    /**
     * Chooses secondFilterPass over filterPass; set by changeEffect.
     */
    public boolean useSecondFilter = false;
    public CopyPass copyPass = new CopyPass();
    /**
     * Pool of free frame targets filled by allocateBuffers; onDrawFrame takes one per emitted
     * frame. Guarded by frameLock.
     */
    public volatile LinkedList<RenderTarget> availableFrames = new LinkedList<>();
    /**
     * Frames sendFrame could not hand over because another was still in flight.
     */
    public volatile LinkedList<RenderTarget> queuedFrames = new LinkedList<>();
    public final Object frameLock = new Object();
    /**
     * Name of mainPass's external texture, or -1 before onSurfaceCreated.
     */
    public int cameraTexture;

    /**
     * Set under frameLock once the frame pool exists; until then onDrawFrame treats every frame as
     * counted.
     */
    public boolean buffersReady = false;
    /**
     * Lets only one frame be handed to the encoder at a time; sendFrame clears it, and within this
     * class only onSurfaceCreated sets it back to true.
     */
    public boolean canSendFrame = true;
    /**
     * Raised under frameLock when a video scan finishes.
     */
    public boolean captureRequested = false;
    public Boolean paused = false;
    /**
     * 2 is idle preview, 0 is scanning with scanPosition advancing, 1 is scanning held without
     * advancing; any other value makes onDrawFrame throw.
     */
    public int state;
    /**
     * Fraction of the frame the scan line has reached; 2.0 keeps it past the end until a scan
     * starts and resets it to -scanStep.
     */
    public float scanPosition = 2.0f;
    /**
     * Defaults equal setScanSpeed(1): 0.005 per frame and a 0.015 bar, so a scan runs from 0 to
     * past 1.015 in about 205 counted frames.
     */
    public float scanStep = 0.005f;
    public float scanBarWidth = 0.015f;
    /**
     * False when, in video mode, the frame pool is empty; the scan then neither advances nor emits
     * a frame.
     */
    public boolean hasFrame = true;
    /**
     * While true, onDrawFrame keeps state at 0 (starting a scan from 2); while false, a running
     * scan is held at 1 or finished.
     */
    public boolean startPending;
    /**
     * When set, the next onDrawFrame calls allocateBuffers before drawing.
     */
    public boolean needsResize;
    /**
     * Enables the filter in idle preview only; during a scan a filter pass is always applied.
     */
    public boolean filterActive;
    /**
     * The third EncoderConfig argument is width*height*frameRate*bitrateFactor; at 720x1280 that
     * is 720*1280*30*0.15 = 4,147,200.
     */
    public int frameRate = 30;
    public float bitrateFactor = 0.15f;

    /**
     * Links the encoder back to this renderer, so encoder must be non-null. Starts idle (state 2)
     * with no external texture.
     */
    public TimeWarpRenderer(Context context, TimeWarpScanFragment.FragmentHandler handler, MovieEncoder encoder, ImageView scanView, boolean saveAsImage, Controller controller) {
        this.listener = handler;
        this.encoder = encoder;
        this.encoder.renderer = this;
        this.scanView = scanView;
        this.saveAsImage = saveAsImage;
        this.context = context;
        this.controller = controller;
        cameraTexture = -1;
        this.state = 2;
        this.startPending = false;
        this.needsResize = false;
        this.filterActive = false;

        // Overrides the 720x1280 field defaults; onDrawFrame skips drawing until both are
        // positive.
        frameWidth = -1;
        frameHeight = -1;
    }

    /**
     * filterNumber 1 switches to secondFilterPass without loading anything; any other number
     * decodes filters/<effectName> from the assets into the shared static FilterData.bitmap, asks
     * filterPass to reload if it exists, and switches back to filterPass. filterActive is left
     * unchanged, so idle preview shows a filter only if it was already on.
     */
    public final void changeEffect(String effectName, int filterNumber) {
        if(filterNumber == 1) {
            useSecondFilter = true;
        }else {
            InputStream inputStream = null;
            Bitmap bitmap = null;
            Context appContext = TimeWarpScanApplication.appContext;
            AssetManager assets;
            try {
                // Without an application context no stream is opened and inputStream stays null.
                if (appContext != null && (assets = appContext.getAssets()) != null) {
                    inputStream = assets.open("filters/" + effectName);
                }

                bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                // A failed open or close is only logged; if the open failed, bitmap stays null and
                // that null is still stored in FilterData.
                e.printStackTrace();
            }
            FilterData.bitmap = bitmap;
            // filterPass exists only after onSurfaceCreated; before that only the bitmap is
            // stored.
            if (filterPass != null) {
                filterPass.load();
            }
            useSecondFilter = false;
        }
        Log.d(TAG, "changeEffect: called filtered");
    }

    /**
     * Picks horizontal or vertical variants of the blend and scan-bar fragment shaders and flags
     * both passes with shaderChanged; the programs built in onSurfaceCreated use whichever shaders
     * are set at that moment.
     */
    public final void configureScanShaders(boolean vertical) {
        // Texels with x above scanHeight come from sTexture and the rest from uTexture, so the
        // split moves along x as scanHeight grows.
        String horizontalBlendShader = "varying highp vec2 vTexCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D uTexture;\n" +
                "uniform highp float scanHeight;\n" +
                "void main() {\n" +
                "   highp float fx = vTexCoord.x;\n" +
                "   if(fx > scanHeight){" +
                "       highp vec4 rgba = texture2D(sTexture , vTexCoord);\n" +
                "       gl_FragColor = rgba;\n" +
                "   }else{" +
                "       highp vec4 rgba = texture2D(uTexture , vTexCoord);\n" +
                "       gl_FragColor = rgba;\n" +
                "   }\n" +
                "}";

        // Measures along 1 - y and uses >=, so a texel exactly on the line comes from sTexture.
        // E.g. scanHeight 0.25: texels with y above 0.75 come from uTexture.
        String verticalBlendShader = "varying highp vec2 vTexCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D uTexture;\n" +
                "uniform highp float scanHeight;\n" +
                "void main() {\n" +
                "   highp float fy = 1.0 - vTexCoord.y;\n" +
                "   if(fy >= scanHeight){" +
                "       highp vec4 rgba = texture2D(sTexture , vTexCoord);\n" +
                "       gl_FragColor = rgba;\n" +
                "   }else{" +
                "       highp vec4 rgba = texture2D(uTexture , vTexCoord);\n" +
                "       gl_FragColor = rgba;\n" +
                "   }\n" +
                "}";

        // Paints a solid color for x in (scanHeight, scanHeight + scanBarWidth] and passes
        // sTexture through elsewhere; e.g. scanHeight 0.5 with width 0.015 colors x from just
        // above 0.5 up to 0.515.
        String horizontalBarShader = "varying highp vec2 vTexCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform highp float scanHeight;\n" +
                "uniform highp float scanBarWidth;\n" +
                "void main() {\n" +
                "   highp float fx = vTexCoord.x;\n" +
                "   if(fx > scanHeight && fx <= (scanHeight + scanBarWidth)){" +
                "       gl_FragColor = vec4(0.004,1,0.95686,1);\n" +
                "   }else{" +
                "       highp vec4 rgba = texture2D(sTexture , vTexCoord);\n" +
                "       gl_FragColor = rgba;\n" +
                "   }\n" +
                "}";

        // Same band, measured along 1 - y.
        String verticalBarShader = "varying highp vec2 vTexCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform highp float scanHeight;\n" +
                "uniform highp float scanBarWidth;\n" +
                "void main() {\n" +
                "   highp float fy = 1.0 - vTexCoord.y;\n" +
                "   if(fy > scanHeight && fy <= (scanHeight + scanBarWidth)){" +
                "       gl_FragColor = vec4(0.004,1,0.95686,1);\n" +
                "   }else{" +
                "       highp vec4 rgba = texture2D(sTexture , vTexCoord);\n" +
                "       gl_FragColor = rgba;\n" +
                "   }\n" +
                "}";

        if (vertical) {
            blendPass.fragmentShader = verticalBlendShader;
        } else {
            blendPass.fragmentShader = horizontalBlendShader;
        }
        blendPass.shaderChanged = true;


        // The vertical bar starts at 0.005; the horizontal one multiplies by aspectRatio
        // (height/width), which allocateBuffers recomputes, so before that the pass's current
        // value is used.
        if (vertical) {
            scanPass.fragmentShader = verticalBarShader;
            scanPass.vertical = true;
            scanPass.scanHeight = 0.005f;
            Log.d("JordanBarCheck", "Vertical Bar");
        } else {
            scanPass.fragmentShader = horizontalBarShader;
            scanPass.vertical = false;
            scanPass.scanHeight = 0.005f * scanPass.aspectRatio;
            Log.d("JordanBarCheck", "Horizontal Bar: " + scanPass.aspectRatio);
        }

        scanPass.shaderChanged = true;
    }

    /**
     * Deletes GL objects, so it must run on the GL thread with this renderer's context current.
     * Pauses drawing first so onDrawFrame returns early, stops a recording only in video mode when
     * a scan is not idle, resets to idle, releases the SurfaceTexture, deletes every pass's GL
     * objects and recycles all pooled and queued frames under frameLock.
     */
    public final void releaseResources() {
        paused = true;
        if(!saveAsImage){
            if (state != 2) {
                encoder.stopRecording();
            }
        }
        startPending = false;
        state = 2;
        // A new SurfaceTexture is created in onSurfaceCreated.
        if (surfaceTexture != null) {
            Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
            surfaceTexture.release();
            surfaceTexture = null;
        }

        GLES20.glDeleteProgram(mainPass.program);
        GLES20.glDeleteFramebuffers(mainPass.framebuffers.length, mainPass.framebuffers, 0);
        GLES20.glDeleteTextures(mainPass.textures.length, mainPass.textures, 0);
        GLES20.glDeleteBuffers(mainPass.vertexBuffers.length, mainPass.vertexBuffers, 0);

        GLES20.glDeleteProgram(scanPass.program);
        GLES20.glDeleteBuffers(scanPass.vertexBuffers.length, scanPass.vertexBuffers, 0);
        // The scan and filter targets only exist after allocateBuffers, hence the null checks.
        if (scanPass.target != null) {
            if (scanPass.target.textures != null)
                GLES20.glDeleteTextures(scanPass.target.textures.length, scanPass.target.textures, 0);
            if (scanPass.target.buffers != null)
                GLES20.glDeleteBuffers(scanPass.target.buffers.length, scanPass.target.buffers, 0);
        }

        GLES20.glDeleteProgram(blendPass.program);
        GLES20.glDeleteFramebuffers(blendPass.framebuffers.length, blendPass.framebuffers, 0);
        GLES20.glDeleteTextures(blendPass.textures.length, blendPass.textures, 0);
        GLES20.glDeleteBuffers(blendPass.vertexBuffers.length, blendPass.vertexBuffers, 0);

        GLES20.glDeleteProgram(outputPass.program);
        GLES20.glDeleteBuffers(outputPass.buffers.length, outputPass.buffers, 0);

        if(filterPass != null){
            if(filterPass.program != 0){
                GLES20.glDeleteProgram(filterPass.program);
            }

            // Buffer.clear only resets position and limit of the client-side coordinate buffers.
            if(filterPass.texCoordBuffer != null){
                filterPass.texCoordBuffer.clear();
            }

            if(filterPass.positionBuffer != null){
                filterPass.positionBuffer.clear();
            }

            if (filterPass.target != null) {
                if (filterPass.target.textures != null)
                    GLES20.glDeleteTextures(filterPass.target.textures.length, filterPass.target.textures, 0);
                if (filterPass.target.buffers != null)
                    GLES20.glDeleteBuffers(filterPass.target.buffers.length, filterPass.target.buffers, 0);
            }
        }

        if(secondFilterPass != null){
            if(secondFilterPass.program != 0){
                GLES20.glDeleteProgram(secondFilterPass.program);
            }

            if(secondFilterPass.positionBuffer != null){
                secondFilterPass.positionBuffer.clear();
            }

            if(secondFilterPass.texCoordBuffer != null){
                secondFilterPass.texCoordBuffer.clear();
            }

            if (secondFilterPass.target != null) {
                if (secondFilterPass.target.textures != null)
                    GLES20.glDeleteTextures(secondFilterPass.target.textures.length, secondFilterPass.target.textures, 0);
                if (secondFilterPass.target.buffers != null)
                    GLES20.glDeleteBuffers(secondFilterPass.target.buffers.length, secondFilterPass.target.buffers, 0);
            }
        }

        GLES20.glDeleteProgram(copyPass.program);
        GLES20.glDeleteTextures(copyPass.textures.length, copyPass.textures, 0);
        GLES20.glDeleteBuffers(copyPass.buffers.length, copyPass.buffers, 0);

        // Both lists are drained under frameLock so allocateBuffers can rebuild the pool.
        synchronized (frameLock) {
            while (availableFrames.size() > 0) {
                availableFrames.poll().recycle(100);
            }
            while (queuedFrames.size() > 0) {
                queuedFrames.poll().recycle(200);
            }
        }
        // Preview stays unfiltered until filterActive is set again.
        filterActive = false;
    }

    /**
     * The only call shown is from onDrawFrame inside frameLock. If no frame is in flight, posts
     * target to the encoder's handler as message 2 when the encoder reports ready and clears
     * canSendFrame either way; otherwise target waits in queuedFrames.
     */
    public final void sendFrame(RenderTarget target) {
        Log.d("JordanTextureCheck", "Direct:  " + canSendFrame);
        if (canSendFrame) {
            boolean encoderReady;
            // ready is read under readyLock, the same lock the start code in onDrawFrame waits on.
            synchronized (encoder.readyLock) {
                encoderReady = encoder.ready;
            }
            // hand the frame over to the encoder thread
            if (encoderReady) {
                encoder.handler.sendMessage(encoder.handler.obtainMessage(2, target));
            }
            canSendFrame = false;
        } else {
            queuedFrames.add(target);
        }
    }

    /**
     * Sizes every offscreen target to frameWidth x frameHeight. Needs onSurfaceCreated first,
     * since it uses surfaceTexture, both filter passes and names generated there.
     */
    public final void allocateBuffers() {
        // Width and height are passed swapped: for a 720x1280 frame the buffer is requested as
        // 1280x720.
        surfaceTexture.setDefaultBufferSize(frameHeight, frameWidth);

        // main pass buffers
        mainPass.width = frameWidth;
        mainPass.height = frameHeight;
        // New framebuffer names on every call; mainPass.textures[1] becomes the color target the
        // external frame is drawn into.
        GLES20.glGenFramebuffers(mainPass.framebuffers.length, mainPass.framebuffers, 0);

        // Generate the texture to write to
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mainPass.framebuffers[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mainPass.textures[1]);
        // A null pixel pointer only reserves storage: 720x1280 RGBA is 3,686,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        // Associate the texture with the frame buffer
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mainPass.textures[1], 0);

        // Restore the state
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // blend pass buffers
        blendPass.width = frameWidth;
        blendPass.height = frameHeight;

        // Each blend texture gets its own framebuffer; currentIndex picks which one is passed on
        // to scanPass.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blendPass.framebuffers[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blendPass.textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, blendPass.textures[0], 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blendPass.framebuffers[1]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blendPass.textures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, blendPass.textures[1], 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // scan pass buffers
        scanPass.width = frameWidth;
        scanPass.height = frameHeight;
        scanPass.target = RenderTarget.create(frameWidth, frameHeight);
        // E.g. 720x1280 gives 1280/720 ≈ 1.778, so the horizontal start value is 0.005 * 1.778 ≈
        // 0.0089.
        scanPass.aspectRatio = (float) frameHeight / (float) frameWidth;
        if (scanPass.vertical) {
            scanPass.scanHeight = 0.005f;
        } else {
            scanPass.scanHeight = 0.005f * scanPass.aspectRatio;
        }

        // Color filter pass
        filterPass.target = RenderTarget.create(frameWidth, frameHeight);

        // other Color filter pass
        secondFilterPass.target = RenderTarget.create(frameWidth, frameHeight);

        mainPass.uploadTextureCoords();

        // output pass
        outputPass.width = frameWidth;
        outputPass.height = frameHeight;

        copyPass.width = frameWidth;
        copyPass.height = frameHeight;

        // When all five frames are out, onDrawFrame stops advancing the scan; buffersReady is set
        // inside the lock so the flag and pool appear together. Each call appends five more
        // targets.
        synchronized (frameLock) {
            for (int i = 0; i < 5; i++) {
                availableFrames.add(RenderTarget.create(frameWidth, frameHeight));
            }
            buffersReady = true;
        }
        needsResize = false;
    }

    /**
     * Runs on the GL thread each frame: latches the newest image, steps the state machine, draws
     * the frame into mainPass's texture, then shows the idle preview or composes the scan and, in
     * video mode, emits one pooled frame per counted step.
     */
    @Override
    public final void onDrawFrame(GL10 unused) {
        if (paused) {
            return;
        }

        if (frameWidth <= 0 || frameHeight <= 0) {
            Log.i(TAG, "Drawing before incoming texture size set; skipping");
            return;
        }

        // The transform matrix read later matches the image latched here.
        surfaceTexture.updateTexImage();
        Log.d("JordanRendererSizeCheck", "size found: " + filterActive);

        boolean existNewFrame = true;
        // Only video mode with a built pool can run out of frames; otherwise every frame counts.
        if (buffersReady && !saveAsImage) {
            synchronized (frameLock) {
                if (availableFrames.isEmpty()) {
                    existNewFrame = false;
                }
            }
        }
        hasFrame = existNewFrame;

        // With startPending set, an idle renderer starts a scan and a held one resumes; without
        // it, a running scan either finishes or is held.
        if (startPending) {
            switch (state) {
                case 0:
                    break;
                case 1:
                    state = 0;
                    break;
                case 2: {
                    // restart the scan from the beginning
                    scanPosition = -scanStep;
                    if (!saveAsImage) {
                        File dir = context.getFilesDir();
                        videoFile = new File(dir, "TimeWarp.mp4");
                        // Any previous recording is deleted so each scan writes a new file.
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                        // E.g. 720*1280*30*0.15 = 4,147,200 for the third argument; the current
                        // EGL context of this GL thread is passed along in the config.
                        MovieEncoder.EncoderConfig config = new MovieEncoder.EncoderConfig(frameWidth, frameHeight, (int) (frameWidth * frameHeight * frameRate * bitrateFactor), EGL14.eglGetCurrentContext(), videoFile);
                        Log.d("MovieEncoder", "Encoder: startRecording()");
                        boolean alreadyRunning = false;
                        // readyLock.wait releases the lock so the new encoder thread can take it
                        // to set ready; the loop re-checks after each wakeup. If a thread was
                        // already running no start message is sent.
                        synchronized (encoder.readyLock) {
                            if (encoder.running) {
                                Log.w("MovieEncoder", "Encoder thread already running");
                                alreadyRunning = true;
                            } else {
                                encoder.running = true;
                                new Thread(encoder, "TextureMovieEncoder").start();
                                // wait until the encoder thread is ready
                                while (!encoder.ready) {
                                    try {
                                        encoder.readyLock.wait();
                                    } catch (InterruptedException e) {
                                        // ignore
                                    }
                                }
                            }
                        }
                        if (!alreadyRunning) {
                            encoder.handler.sendMessage(encoder.handler.obtainMessage(0, config));
                        }
                    }
                    state = 0;
                    break;
                }
                default:
                    throw new RuntimeException("unknown status " + state);
            }
        } else {
            switch (state) {
                case 0:
                    Log.d("MorganTest", "Running....");
                    // The scan is finished once the line is more than its own width past the far
                    // edge, e.g. above 1.015 with the default bar width.
                    if (scanPosition > scanBarWidth + 1.0) {
                        // done scanning
                        state = 2;
                        if (saveAsImage) {
                            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                            activityManager.getMemoryInfo(memoryInfo);
                            // availMem is in bytes; dividing by 1,048,576 gives whole megabytes.
                            // The readback needs frameWidth*frameHeight*4 bytes plus two bitmaps.
                            long availableMegabytes = memoryInfo.availMem / 1048576L;
                            Log.d(TAG, "convertTextureIntoBitmap: " + availableMegabytes);
                            // the capture is skipped when little memory is available
                            if (availableMegabytes >= 35L) {
                                ByteBuffer pixels = ByteBuffer.allocate(frameWidth * frameHeight * 4);
                                // The finished scan image is in the scan pass's target, not on screen.
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, scanPass.target.buffers[0]);
                                // glReadPixels returns rows starting at the bottom of the
                                // framebuffer, so the bitmap is upside down until flipped below.
                                GLES20.glReadPixels(0, 0, frameWidth, frameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                                checkGlError("glReadPixels");
                                Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(pixels);
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                checkGlError("glBindFramebuffer");

                                // rotating by 180 degrees and mirroring horizontally flips the rows
                                Matrix matrix = new Matrix();
                                matrix.postRotate(180.0f);
                                matrix.postScale(-1.0f, 1.0f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                                Log.d(BitmapStorage.TAG, "saveBitmapToInternalStorage TimeWarp.jpg");
                                FileOutputStream outputStream = null;
                                try {
                                    if (context != null) {
                                        // MODE_PRIVATE overwrites TimeWarp.jpg in the app's
                                        // private files directory.
                                        outputStream = context.openFileOutput("TimeWarp.jpg", Context.MODE_PRIVATE);
                                    }
                                    // Quality 100 is the highest JPEG quality.
                                    flippedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                } catch (FileNotFoundException e) {
                                    Log.d(BitmapStorage.TAG, "FileNotFoundException while saving bitmap");
                                } catch (IOException e) {
                                    Log.d(BitmapStorage.TAG, "IOException while saving bitmap");
                                } catch (NullPointerException e) {
                                    Log.d(BitmapStorage.TAG, "saveBitmapToInternalStorage: null pointer execption");
                                } catch (Exception e) {
                                    Log.d(BitmapStorage.TAG, "saveBitmapToInternalStorage: ");
                                    e.printStackTrace();
                                } finally {
                                    // Closing again after a successful write does nothing.
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Reached after the write attempt whether or not it succeeded,
                                // since every exception is caught above.
                                controller.onComplete();
                            }

                        } else {
                            // captureRequested is raised under frameLock; the recording is stopped
                            // and the scan completed here only when no frame is in flight,
                            // otherwise nothing more is done here.
                            synchronized (frameLock) {
                                captureRequested = true;
                            }
                            if (canSendFrame) {
                                encoder.stopRecording();
                                controller.onComplete();
                            }
                        }
                    } else {
                        // With startPending cleared a running scan is held: drawing continues but
                        // scanPosition stops and no frames are emitted.
                        state = 1;
                    }
                    break;
                case 1:
                case 2:
                    break;
                default:
                    throw new RuntimeException("unknown status " + state);
            }
        }

        // Resizing happens after the state switch and before drawing, so this frame already uses
        // the new targets.
        if (needsResize) {
            allocateBuffers();
        }

        surfaceTexture.getTransformMatrix(transformMatrix);

        // draw the camera frame into the main pass texture
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mainPass.framebuffers[0]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, mainPass.width, mainPass.height);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUseProgram(mainPass.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mainPass.textures[0]);
        GLES20.glUniform1i(mainPass.textureLocation, 0);
        GLES20.glUniformMatrix4fv(mainPass.texMatrixLocation, 1, false, transformMatrix, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mainPass.vertexBuffers[0]);
        GLES20.glEnableVertexAttribArray(mainPass.positionLocation);
        GLES20.glVertexAttribPointer(mainPass.positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mainPass.vertexBuffers[1]);
        GLES20.glEnableVertexAttribArray(mainPass.texCoordLocation);
        GLES20.glVertexAttribPointer(mainPass.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        // Four vertices as a triangle strip cover the viewport with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Idle: show the frame, through the chosen filter only when filterActive, and skip every
        // scan pass.
        if (state == 2) {
            if (filterActive) {
                if (useSecondFilter) {

                    secondFilterPass.apply(mainPass.textures[1]);

                    outputPass.draw(secondFilterPass.target.textures[0]);
                } else {
                    filterPass.apply(mainPass.textures[1]);

                    outputPass.draw(filterPass.target.textures[0]);
                }
            } else {
                outputPass.draw(mainPass.textures[1]);
            }
            return;
        } else {
            // The scan advances only while running and, in video mode, only when a pooled frame is
            // free, so each emitted frame matches one step.
            if (state == 0 && hasFrame) {
                scanPosition += scanStep;
            }

            // Past the end the line is parked at 2.0 and the scan view is hidden and clicked on
            // the main looper, since Android views may only be touched there; while state stays 0
            // or 1 this repeats every frame.
            if (scanPosition > scanBarWidth + 1.0) {
                //Scanning Animation ended
                scanPosition = 2.0f;



                Looper looper = Looper.getMainLooper();
                Handler h = new Handler(looper);
                h.post(new Runnable() {
                    @Override
                    public void run() {
                            scanView.setVisibility(View.GONE);
                            scanView.performClick();
                    }
                });
                return;
            }
            // A filter pass is always applied here; blendPass combines the filtered frame at
            // scanPosition, scanPass draws the bar over blendPass's current texture, and that
            // result is shown.
            if (saveAsImage) {
                if (useSecondFilter) {
                    secondFilterPass.apply(mainPass.textures[1]);
                    blendPass.draw(secondFilterPass.target.textures[0], scanPosition);
                } else {
                    filterPass.apply(mainPass.textures[1]);
                    blendPass.draw(filterPass.target.textures[0], scanPosition);
                }
                scanPass.draw(blendPass.textures[blendPass.currentIndex], scanPosition);
                outputPass.draw(scanPass.target.textures[0]);
            } else {
                // Same passes as the image path, but under frameLock because a pooled frame is
                // taken and handed over in the same step.
                synchronized (frameLock) {
                    Log.d("JordanTextureCheck", "copying texture");
                    if (useSecondFilter) {
                        secondFilterPass.apply(mainPass.textures[1]);
                        blendPass.draw(secondFilterPass.target.textures[0], scanPosition);
                    } else {
                        filterPass.apply(mainPass.textures[1]);
                        blendPass.draw(filterPass.target.textures[0], scanPosition);
                    }
                    scanPass.draw(blendPass.textures[blendPass.currentIndex], scanPosition);
                    // A frame is copied and sent only on counted steps, matching the advance of
                    // scanPosition; hasFrame was true only if the pool held a frame when checked.
                    if (hasFrame && state == 0) {
                        RenderTarget frame = availableFrames.poll();
                        copyPass.copy(scanPass.target.textures[0], frame);
                        sendFrame(frame);
                    }
                    outputPass.draw(scanPass.target.textures[0]);
                }
            }
        }
    }

    /**
     * Runs on the GL thread for each new context, so every GL object is built again: main, scan,
     * blend and copy programs with their quad buffers, the blend and copy textures, fresh filter
     * passes and the output pass. It resets to idle, marks the pool unbuilt so allocateBuffers
     * must run, then wraps the external texture in a new SurfaceTexture and sends it to listener.
     */
    @Override
    public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.d("JordanSurfaceCheck", "onSurfaceCreated");

        startPending = false;
        state = 2;
        paused = false;

        // Must come first: it supplies textures[0], the external texture the SurfaceTexture is
        // created on.
        mainPass.init();

        // This is the texture that receives the camera frames
        cameraTexture = mainPass.textures[0];

        // Uses the fragment shader configureScanShaders last set; location lookups return -1 for
        // names the shader does not declare.
        scanPass.program = ShaderLoader.createProgram(scanPass.fragmentShader);
        scanPass.positionLocation = glGetAttribLocation(scanPass.program, "aPosition");
        scanPass.textureLocation = glGetUniformLocation(scanPass.program, "sTexture");
        scanPass.texCoordLocation = glGetAttribLocation(scanPass.program, "aTexCoord");
        scanPass.scanHeightLocation = glGetUniformLocation(scanPass.program, "scanHeight");
        scanPass.scanBarWidthLocation = glGetUniformLocation(scanPass.program, "scanBarWidth");

        // Full-viewport quad in strip order: bottom-right, bottom-left, top-right, top-left.
        float[] vertexData = {
                // X, Y, Z
                1.0f, -1.0f, 0.0f,
                -1.0f, -1.0f, 0.0f,
                1.0f, 1.0f, 0.0f,
                -1.0f, 1.0f, 0.0f
        };

        // Each corner maps straight onto the texture, (1,-1) to (1,0) and so on, with no flip.
        float[] texCoordData = {
                // X, Y
                1.0f, 0.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                0.0f, 1.0f
        };

        // GL reads vertex data from native memory, so the buffers are direct and native-ordered;
        // 12 floats are 48 bytes and 8 texture floats are 32.
        FloatBuffer vertices = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
        vertices.position(0);

        FloatBuffer texCoords = ByteBuffer.allocateDirect(texCoordData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoordData);
        texCoords.position(0);

        glGenBuffers(2, scanPass.vertexBuffers, 0);

        glBindBuffer(GL_ARRAY_BUFFER, scanPass.vertexBuffers[0]);
        // Uploaded once and drawn many times.
        glBufferData(GL_ARRAY_BUFFER, vertexData.length * 4, vertices, GL_STATIC_DRAW);

        glBindBuffer(GL_ARRAY_BUFFER, scanPass.vertexBuffers[1]);
        glBufferData(GL_ARRAY_BUFFER, texCoordData.length * 4, texCoords, GL_STATIC_DRAW);

        glBindBuffer(GL_ARRAY_BUFFER, 0);

        // The blend shader samples two textures, so both sTexture and uTexture locations are
        // looked up.
        blendPass.program = ShaderLoader.createProgram(blendPass.fragmentShader);
        blendPass.positionLocation = glGetAttribLocation(blendPass.program, "aPosition");
        blendPass.textureLocation = glGetUniformLocation(blendPass.program, "sTexture");
        blendPass.uTextureLocation = glGetUniformLocation(blendPass.program, "uTexture");
        blendPass.texCoordLocation = glGetAttribLocation(blendPass.program, "aTexCoord");
        blendPass.scanHeightLocation = glGetUniformLocation(blendPass.program, "scanHeight");

        vertexData = new float[]{
                // X, Y, Z
                1.0f, -1.0f, 0.0f,
                -1.0f, -1.0f, 0.0f,
                1.0f, 1.0f, 0.0f,
                -1.0f, 1.0f, 0.0f
        };

        texCoordData = new float[]{
                // X, Y
                1.0f, 0.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                0.0f, 1.0f
        };

        vertices = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
        vertices.position(0);

        texCoords = ByteBuffer.allocateDirect(texCoordData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoordData);
        texCoords.position(0);

        glGenBuffers(2, blendPass.vertexBuffers, 0);

        glBindBuffer(GL_ARRAY_BUFFER, blendPass.vertexBuffers[0]);
        glBufferData(GL_ARRAY_BUFFER, vertexData.length * 4, vertices, GL_STATIC_DRAW);

        glBindBuffer(GL_ARRAY_BUFFER, blendPass.vertexBuffers[1]);
        glBufferData(GL_ARRAY_BUFFER, texCoordData.length * 4, texCoords, GL_STATIC_DRAW);

        glBindBuffer(GL_ARRAY_BUFFER, 0);

        // Set up the render targets
        glGenTextures(blendPass.textures.length, blendPass.textures, 0);

        for (int i = 0; i < blendPass.textures.length; i++) {
            glBindTexture(GL_TEXTURE_2D, blendPass.textures[i]);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        }
        glBindTexture(GL_TEXTURE_2D, 0);

        // Only names are generated here; allocateBuffers attaches storage once the size is known.
        glGenFramebuffers(blendPass.framebuffers.length, blendPass.framebuffers, 0);

        // filter pass
        filterPass = new FilterPass();

        // other filter pass
        secondFilterPass = new SecondFilterPass();

        // copy pass
        copyPass.program = ShaderLoader.createProgram("varying highp vec2 vTexCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform highp float scanHeight;\n" +
                "void main() {\n" +
                "   highp float fy = 1.0 - vTexCoord.y;\n" +
                "       highp vec4 rgba = texture2D(sTexture , vTexCoord);\n" +
                "       gl_FragColor = rgba;\n" +
                "}");
        copyPass.positionLocation = glGetAttribLocation(copyPass.program, "aPosition");
        copyPass.textureLocation = glGetUniformLocation(copyPass.program, "sTexture");
        copyPass.texCoordLocation = glGetAttribLocation(copyPass.program, "aTexCoord");

        vertexData = new float[]{
                // X, Y, Z
                1.0f, -1.0f, 0.0f,
                -1.0f, -1.0f, 0.0f,
                1.0f, 1.0f, 0.0f,
                -1.0f, 1.0f, 0.0f
        };

        texCoordData = new float[]{
                // X, Y
                1.0f, 0.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                0.0f, 1.0f
        };

        vertices = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
        vertices.position(0);

        texCoords = ByteBuffer.allocateDirect(texCoordData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoordData);
        texCoords.position(0);

        glGenBuffers(2, copyPass.buffers, 0);

        glBindBuffer(GL_ARRAY_BUFFER, copyPass.buffers[0]);
        glBufferData(GL_ARRAY_BUFFER, vertexData.length * 4, vertices, GL_STATIC_DRAW);

        glBindBuffer(GL_ARRAY_BUFFER, copyPass.buffers[1]);
        glBufferData(GL_ARRAY_BUFFER, texCoordData.length * 4, texCoords, GL_STATIC_DRAW);

        glBindBuffer(GL_ARRAY_BUFFER, 0);

        glGenTextures(copyPass.textures.length, copyPass.textures, 0);

        for (int texture : copyPass.textures) {
            glBindTexture(GL_TEXTURE_2D, texture);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        }
        glBindTexture(GL_TEXTURE_2D, 0);

        // output pass
        outputPass.init();

        // buffersReady false means onDrawFrame counts every frame until allocateBuffers rebuilds
        // the pool.
        buffersReady = false;
        canSendFrame = true;
        captureRequested = false;

        // listener receives this SurfaceTexture as message 0.
        surfaceTexture = new SurfaceTexture(cameraTexture);
        listener.sendMessage(listener.obtainMessage(0, surfaceTexture));
    }

    /**
     * Throws on the first pending GL error, naming op and the error code; the loop body never runs
     * more than once.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Scales step and bar width together, e.g. speed 2 gives 0.01 per frame and a 0.03 bar, ending
     * past 1.03 after about 105 counted frames; the step is also handed to the encoder.
     */
    public final void setScanSpeed(float speed) {
        scanStep = speed * 0.005f;
        scanBarWidth = speed * 0.015f;
        encoder.scaleStep = scanStep;
    }

    /**
     * Only logs; sizes come from frameWidth and frameHeight, not from the surface.
     */
    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height) {
        // Surface size has changed.
        Log.d(TAG, "onSurfaceChanged: " + width + " " + height);
    }

}
