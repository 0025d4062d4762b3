/*
 * Drives TimeWarpRenderer's frame loop by calling onDrawFrame directly, through scans from start
 * to end. Speed sets the per-frame step and the bar width. A photo scan writes TimeWarp.jpg, read
 * from the scan pass's framebuffer. A video scan records TimeWarp.mp4 through MovieEncoder on a
 * Robolectric AVC encoder, and leaving mid-scan drops the short file. Each renderer gets a new
 * TimeWarpScanFragment and a capture button whose tap repeats the scan screen's stop. clicks and
 * completions count those taps and the completion callback.
 */
package app.timewarp.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Looper;
import android.widget.ImageView;

import ads.provider.ResetScanFlagTask;

import androidx.activity.g_2;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import filter.FilterData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TimeWarpRendererTest {
    Context context;
    MovieEncoder encoder;
    TimeWarpScanFragment fragment;
    ImageView captureButton;
    /**
     * Counts taps on the capture button; scanToTheEnd stops once it is non-zero.
     */
    int clicks;
    /**
     * Counts calls of the completion lambda passed as the renderer's last constructor argument.
     */
    int completions;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 MB free lets photo scans save, unlike the 34 MB case in
        // aPhotoIsSkippedWhenLittleMemoryIsLeft.
        memory.availMem = 512L * 1048576L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** Hands glReadPixels the picture a test made, bottom row first as GL reads it, and notes the framebuffer read. */
    @Implements(GLES20.class)
    public static class ShadowScreen extends ShadowGLES20 {
        static Bitmap picture;
        /**
         * The framebuffer last bound is copied into readFrom when pixels are read, so a test can
         * tell which target the photo came from.
         */
        static int bound;
        static int readFrom;

        @Implementation
        protected static void glBindFramebuffer(int target, int framebuffer) {
            bound = framebuffer;
        }

        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
            readFrom = bound;
            ByteBuffer bytes = (ByteBuffer) pixels;
            // Rows go from the bitmap's last row to its first, so the buffer starts with the
            // bottom row, the order glReadPixels returns.
            for (int row = height - 1; row >= 0; row--) {
                for (int column = 0; column < width; column++) {
                    int color = picture.getPixel(column, row);
                    // Each pixel becomes four bytes, red, green, blue and an opaque alpha of 255,
                    // matching an RGBA read.
                    bytes.put((byte) Color.red(color)).put((byte) Color.green(color)).put((byte) Color.blue(color)).put((byte) 255);
                }
            }
            // Rewinding returns the position to zero so the renderer reads the buffer from its
            // start.
            bytes.rewind();
        }
    }

    @After
    public void tearDown() {
        // Encoders added by addEncoder stay registered on the codec shadow, so they are cleared
        // after each test.
        ShadowMediaCodec.clearCodecs();
    }

    TimeWarpRenderer renderer(boolean photo) {
        return renderer(photo, 8, 16);
    }

    /** A renderer on a made surface, as the scan screen sets it up once the camera is open. */
    TimeWarpRenderer renderer(boolean photo, int width, int height) {
        encoder = new MovieEncoder();
        fragment = new TimeWarpScanFragment();
        TimeWarpScanFragment.FragmentHandler handler = new TimeWarpScanFragment.FragmentHandler(fragment);
        handler.getFragmentRef().clear();
        captureButton = new ImageView(context);
        TimeWarpRenderer renderer = new TimeWarpRenderer(context, handler, encoder, captureButton, photo, () -> completions++);
        fragment.renderer = renderer;
        // The capture button's tap stops the scan, as toggleScan does through g_2.
        captureButton.setOnClickListener(v -> {
            clicks++;
            fragment.isRecording = false;
            new g_2(2, fragment).run();
        });
        renderer.onSurfaceCreated(null, null);
        renderer.frameWidth = width;
        renderer.frameHeight = height;
        renderer.needsResize = true;
        renderer.filterActive = true;
        return renderer;
    }

    /** Runs frames until the scan's end taps the capture button, returning how many ran. */
    int scanToTheEnd(TimeWarpRenderer renderer) throws InterruptedException {
        fragment.isRecording = true;
        // This is the same g_2 call the button's tap makes, here with isRecording true.
        new g_2(2, fragment).run();
        int frames = 0;
        // The 20-second deadline ends the loop if the scan never taps the button.
        long deadline = System.currentTimeMillis() + 20000;
        while (clicks == 0 && System.currentTimeMillis() < deadline) {
            renderer.onDrawFrame(null);
            // Idling the main looper lets anything the frame posted there run before clicks is
            // checked again.
            shadowOf(Looper.getMainLooper()).idle();
            frames++;
            // While the encoder holds every pooled frame, the scan waits for it.
            if (!renderer.hasFrame) {
                Thread.sleep(1);
            }
        }
        return frames;
    }

    @Test
    public void theScanAdvancesByItsStepFromTheStartToTheEndWhereItTapsTheCaptureButtonAndStops() throws Exception {
        TimeWarpRenderer renderer = renderer(true);
        renderer.setScanSpeed(2.0f);
        renderer.onDrawFrame(null);
        // With no start requested, the first frame leaves the renderer in state 2.
        assertEquals(2, renderer.state);

        renderer.startPending = true;
        renderer.onDrawFrame(null);
        // A pending start moves to state 0 and puts the scan at 0 on that frame; the next frame
        // adds one step of 0.01.
        assertEquals(0, renderer.state);
        assertEquals(0.0f, renderer.scanPosition, 1e-6f);
        renderer.onDrawFrame(null);
        assertEquals(0.01f, renderer.scanPosition, 1e-6f);
        // 0.01 per frame passes 1.0 + 0.03 after 104 steps.
        assertEquals(103, scanToTheEnd(renderer));
        assertEquals(1, clicks);
        // At the end the position is set to 2.0, and completion waits for the next frame.
        assertEquals(2.0f, renderer.scanPosition, 0f);
        assertEquals(0, completions);

        renderer.onDrawFrame(null);
        // That next frame returns to state 2 and fires the completion callback once.
        assertEquals(2, renderer.state);
        assertEquals(1, completions);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowScreen.class)
    public void thePhotoIsTheReadFrameTurnedUpright() throws Exception {
        Bitmap picture = Bitmap.createBitmap(64, 128, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        // The white block fills columns 0 to 31 and rows 0 to 63, the top-left quarter of a 64 by
        // 128 picture.
        for (int column = 0; column < 32; column++) {
            for (int row = 0; row < 64; row++) {
                picture.setPixel(column, row, Color.WHITE);
            }
        }
        ShadowScreen.picture = picture;
        TimeWarpRenderer renderer = renderer(true, 64, 128);
        renderer.onDrawFrame(null);
        scanToTheEnd(renderer);
        // The frame after the end saves the photo.
        renderer.onDrawFrame(null);

        byte[] jpeg = Files.readAllBytes(new File(context.getFilesDir(), "TimeWarp.jpg").toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(64, photo.getWidth());
        assertEquals(128, photo.getHeight());
        // The white corner stays top left.
        assertTrue(Color.green(photo.getPixel(8, 8)) > 200);
        assertTrue(Color.green(photo.getPixel(56, 8)) < 60);
        assertTrue(Color.green(photo.getPixel(8, 120)) < 60);
        assertEquals(1, completions);
        // The photo is read from the finished scan image, not from the screen.
        assertEquals(renderer.scanPass.target.buffers[0], ShadowScreen.readFrom);
    }

    @Test
    public void aPhotoIsSkippedWhenLittleMemoryIsLeft() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With 34 MB free the renderer saves no photo and does not complete.
        memory.availMem = 34L * 1048576L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        new File(context.getFilesDir(), "TimeWarp.jpg").delete();
        TimeWarpRenderer renderer = renderer(true);
        renderer.onDrawFrame(null);
        scanToTheEnd(renderer);
        renderer.onDrawFrame(null);
        assertEquals(2, renderer.state);
        assertEquals(0, completions);
        assertFalse(new File(context.getFilesDir(), "TimeWarp.jpg").exists());
    }

    @Test
    public void withoutStartTheScanHoldsAndAStartResumesWhereItStopped() {
        TimeWarpRenderer renderer = renderer(true);
        renderer.onDrawFrame(null);
        renderer.startPending = true;
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        renderer.startPending = false;
        renderer.onDrawFrame(null);
        assertEquals(1, renderer.state);
        renderer.onDrawFrame(null);
        // Two frames without a start leave the position at 0.005, the single step taken before the
        // start was withdrawn.
        assertEquals(0.005f, renderer.scanPosition, 1e-6f);
        renderer.startPending = true;
        renderer.onDrawFrame(null);
        assertEquals(0, renderer.state);
        // A new start moves on from 0.005 by one step to 0.010 instead of restarting at 0.
        assertEquals(0.010f, renderer.scanPosition, 1e-6f);

        renderer.state = 5;
        try {
            renderer.onDrawFrame(null);
            throw new AssertionError("state 5 was drawn");
        } catch (RuntimeException e) {
            // State 5 makes onDrawFrame throw a RuntimeException naming the number.
            assertEquals("unknown status 5", e.getMessage());
        }
    }

    @Test
    public void aVideoScanStopsAdvancingWhileAllFivePooledFramesWaitForTheEncoder() {
        TimeWarpRenderer renderer = renderer(false);
        renderer.onDrawFrame(null);
        // The encoder thread is ready but handles nothing, so no frame comes back.
        encoder.handler = new MovieEncoder.EncoderHandler(encoder);
        encoder.ready = true;
        renderer.state = 0;
        renderer.scanPosition = 0f;
        for (int i = 0; i < 8; i++) {
            renderer.startPending = true;
            renderer.onDrawFrame(null);
        }
        // Since the encoder hands nothing back, the available list is empty while four frames sit
        // queued.
        assertEquals(0, renderer.availableFrames.size());
        assertEquals(4, renderer.queuedFrames.size());
        // 0.025 is five steps of 0.005, so at least three of the eight frames did not advance.
        assertEquals(0.025f, renderer.scanPosition, 1e-6f);
        assertFalse(renderer.hasFrame);
    }

    @Test
    public void effectSpeedAndDirectionChangesReachThePasses() {
        TimeWarpRenderer renderer = renderer(true);
        renderer.onDrawFrame(null);
        // CameraState's effects: a lookup bitmap from filters/, but position 1 uses the second pass.
        renderer.changeEffect("sepia.png", 2);
        assertEquals(512, FilterData.bitmap.getWidth());
        assertFalse(renderer.useSecondFilter);
        renderer.changeEffect("mono.png", 1);
        assertTrue(renderer.useSecondFilter);
        renderer.changeEffect("missing.png", 3);
        assertFalse(renderer.useSecondFilter);
        // A file that cannot be loaded leaves no bitmap and turns the second pass off.
        assertEquals(null, FilterData.bitmap);

        // The bar stays three steps wide, and the encoder's recording length test follows the step.
        renderer.setScanSpeed(3.0f);
        // Speed 3.0 gives a step of 3.0 × 0.005 = 0.015 and a bar three steps wide, 0.045; the
        // encoder receives the same step.
        assertEquals(0.015f, renderer.scanStep, 1e-6f);
        assertEquals(0.045f, renderer.scanBarWidth, 1e-6f);
        assertEquals(0.015f, encoder.scaleStep, 1e-6f);

        // A horizontal bar is as many pixels wide as a vertical one: 16 / 8 times the texture width.
        renderer.configureScanShaders(false);
        assertFalse(renderer.scanPass.vertical);
        assertEquals(0.005f * 2.0f, renderer.scanPass.scanHeight, 1e-6f);
        assertTrue(renderer.blendPass.fragmentShader.contains("vTexCoord.x"));
        renderer.configureScanShaders(true);
        assertEquals(0.005f, renderer.scanPass.scanHeight, 1e-6f);
        assertTrue(renderer.scanPass.fragmentShader.contains("1.0 - vTexCoord.y"));
    }

    /** An AVC encoder on the codec shadow whose output is its input; returns its configured format. */
    MediaFormat[] addEncoder() {
        MediaFormat[] configured = new MediaFormat[1];
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }

            @Override
            public void onConfigured(MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
                // The configured format is kept so a test can read the bitrate the encoder asked
                // for.
                configured[0] = format;
            }
        }));
        return configured;
    }

    /** The codec sees no surface here: the end of stream is queued as the surface would. */
    void endStreamAndWait() throws InterruptedException {
        MediaCodec codec = encoder.videoEncoder.encoder;
        // An input buffer is taken with up to a one-second wait and queued empty with the
        // end-of-stream flag.
        int index = codec.dequeueInputBuffer(1000000L);
        codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds, in 5 ms sleeps, for the encoder to stop running.
        while (encoder.running && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertFalse(encoder.running);
    }

    @Test
    public void leavingMidScanStopsTheRecordingAndDropsTheShortFile() throws Exception {
        addEncoder();
        TimeWarpRenderer renderer = renderer(false, 720, 1280);
        renderer.onDrawFrame(null);
        fragment.isRecording = true;
        new g_2(2, fragment).run();
        for (int i = 0; i < 10; i++) {
            renderer.onDrawFrame(null);
        }
        long deadline = System.currentTimeMillis() + 10000;
        // Waits until the renderer can send frames again and its queue has drained, so the
        // recording file exists before the check.
        while (!(renderer.canSendFrame && renderer.queuedFrames.isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertTrue(new File(context.getFilesDir(), "TimeWarp.mp4").exists());

        // What the scan screen queues on the GL thread as it pauses.
        renderer.releaseResources();
        endStreamAndWait();
        // Once the encoder has stopped, the file is gone and the renderer is back in state 2
        // without having completed.
        assertFalse(new File(context.getFilesDir(), "TimeWarp.mp4").exists());
        assertEquals(2, renderer.state);
        assertEquals(0, completions);
    }

    @Test
    public void aVideoScanRecordsTimeWarpMp4AtTheBitrateRuleAndCompletes() throws Exception {
        MediaFormat[] configured = addEncoder();
        TimeWarpRenderer renderer = renderer(true, 720, 1280);
        // The video chooser's task on the GL thread.
        new ResetScanFlagTask(fragment).run();
        renderer.onDrawFrame(null);
        renderer.setScanSpeed(3.0f);
        scanToTheEnd(renderer);
        long deadline = System.currentTimeMillis() + 10000;
        renderer.onDrawFrame(null);
        while (completions == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertEquals(1, completions);
        // 720 x 1280 pixels, 30 frames a second, 0.15 bits a pixel.
        assertEquals(4147200, configured[0].getInteger("bitrate"));
        endStreamAndWait();
        // After the end of stream, the encoder's codec field is null.
        assertEquals(null, encoder.videoEncoder.encoder);
        assertTrue(new File(context.getFilesDir(), "TimeWarp.mp4").exists());
        // All five pooled frames are back in the available list once recording has finished.
        assertEquals(5, renderer.availableFrames.size());
    }
}
