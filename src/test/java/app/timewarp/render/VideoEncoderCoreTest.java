/*
 * Checks that VideoEncoderCore, built over a Robolectric shadow AVC encoder that copies each input
 * buffer to its output, configures the codec with the requested bitrate and 30 frames per second.
 * It then checks that draining after three queued frames starts the muxer with track 0 and leaves
 * a non-empty MP4 file. The shadow encoder's onConfigured callback stores the format in a field
 * that the test reads back.
 */
package app.timewarp.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoEncoderCoreTest {
    /**
     * Null until the VideoEncoderCore constructor configures the shadow codec; the test reads it
     * right after construction.
     */
    MediaFormat configured;

    @After
    public void tearDown() {
        // Registered shadow codecs are static state, so clearing them keeps this encoder out of
        // later tests.
        ShadowMediaCodec.clearCodecs();
    }

    /** An AVC encoder whose output is its input, remembering the format it was configured with. */
    void addEncoder() {
        // Input and output buffers are 1024 bytes each, ample for the 4-byte frames queued below.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }

            @Override
            public void onConfigured(MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
                configured = format;
            }
        }));
    }

    @Test
    public void framesFedToTheCodecEndUpInTheMp4UntilEndOfStream() throws Exception {
        addEncoder();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "TimeWarp.mp4");
        VideoEncoderCore core = new VideoEncoderCore(720, 1280, 4147200, file);
        assertEquals(4147200, configured.getInteger("bitrate"));
        assertEquals(30, configured.getInteger("frame-rate"));
        // No track has been added before the first drain.
        assertEquals(-1, core.trackIndex);

        // Three frames, the last one ending the stream, stand for what the input surface delivers.
        for (int i = 0; i < 3; i++) {
            int index = core.encoder.dequeueInputBuffer(10000L);
            ByteBuffer input = core.encoder.getInputBuffer(index);
            input.put(new byte[]{1, 2, 3, (byte) i});
            // Timestamps are 0, 33333 and 66666 microseconds, one frame apart at 30 frames per
            // second, and only the frame with i == 2 carries the end-of-stream flag.
            core.encoder.queueInputBuffer(index, 0, 4, i * 33333L, i == 2 ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }
        core.drainEncoder(false);
        assertTrue(core.muxerStarted);
        assertEquals(0, core.trackIndex);
        core.encoder.stop();
        core.encoder.release();
        // The length check comes after the muxer is stopped and released, which finishes writing
        // the file.
        core.muxer.stop();
        core.muxer.release();
        assertTrue(file.length() > 0);
    }
}
