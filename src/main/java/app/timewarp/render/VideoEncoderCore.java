/*
 * Wraps a started H.264 MediaCodec fed from a Surface, together with a MediaMuxer writing one
 * MPEG-4 track. The muxer cannot start until the codec reports its output format, so drainEncoder
 * adds the track and starts the muxer on the first format change; only after that does it write
 * samples. Callers use drainEncoder(false) between frames and drainEncoder(true) once at the end,
 * then stop and release the codec and muxer themselves.
 */
package app.timewarp.render;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

// Encodes video from an input Surface into an H.264 MP4 file on disk. Frames drawn to inputSurface are moved
// from the encoder into the muxer by drainEncoder().

public final class VideoEncoderCore {

    /**
     * Reused for every dequeue; holds the offset, size, flags and time of the current output
     * buffer.
     */
    public MediaCodec.BufferInfo bufferInfo;
    public boolean muxerStarted;
    /**
     * -1 until the format change registers the track.
     */
    public int trackIndex;
    public MediaMuxer muxer;
    public MediaCodec encoder;
    public Surface inputSurface;

    /**
     * With endOfStream false, returns as soon as a dequeue times out, so it only collects output
     * that is already available. With true, it signals end of input and keeps polling through
     * timeouts until a buffer flagged end-of-stream has been released.
     */
    public final void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            encoder.signalEndOfInputStream();
        }

        while (true) {
            // Fetched again whenever the inner loop breaks on a buffer-set change, because the old
            // array would be stale.
            ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
            while (true) {
                // Wait up to 10 ms for encoded output.
                int encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000L);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (endOfStream) {
                        continue;
                    }
                    return;
                }
                if (encoderStatus== MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                    break;
                }
                if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // should happen before receiving buffers, and should only happen once
                    if (this.muxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }
                    MediaFormat newFormat = this.encoder.getOutputFormat();
                    Log.d("DemoDebug", "encoder output format changed: " + newFormat);
                    this.trackIndex = muxer.addTrack(newFormat);
                    this.muxer.start();
                    this.muxerStarted = true;
                } else if (encoderStatus < 0) {
                    Log.w("DemoDebug", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                } else {
                    ByteBuffer encoderOutputBuffer = outputBuffers[encoderStatus];
                    if (encoderOutputBuffer == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }
                    // Codec-config buffers are not written as samples; setting size to 0 skips the
                    // write but still releases the buffer.
                    if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        this.bufferInfo.size = 0;
                    }
                    if (this.bufferInfo.size != 0) {
                        if (!this.muxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }

                        // Limits the buffer to the encoded bytes, so writeSampleData reads exactly
                        // size bytes starting at offset.
                        encoderOutputBuffer.position(this.bufferInfo.offset);
                        encoderOutputBuffer.limit(this.bufferInfo.offset + this.bufferInfo.size);
                        muxer.writeSampleData(this.trackIndex, encoderOutputBuffer, this.bufferInfo);
                    }
                    // Returns the buffer to the codec; false because the output goes to the muxer,
                    // not to a display surface.
                    this.encoder.releaseOutputBuffer(encoderStatus, false);
                    if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!endOfStream) {
                            Log.w("DemoDebug", "reached end of stream unexpectedly");
                        }
                        return;
                    }
                }
            }
        }
    }

    public VideoEncoderCore(int width, int height, int bitRate, File outputFile) throws IOException {
        this.bufferInfo = new MediaCodec.BufferInfo();

        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger("bitrate", bitRate);
        // 30 frames per second matches the timestamps MovieEncoder gives each frame; the key-frame
        // interval is 5 seconds.
        format.setInteger("frame-rate", 30);
        format.setInteger("i-frame-interval", 5);


        this.encoder = MediaCodec.createEncoderByType("video/avc");
        this.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // createInputSurface is only valid after configure and before start, which fixes this
        // order.
        this.inputSurface = this.encoder.createInputSurface();
        this.encoder.start();

        try {
            this.muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            // No caller holds this core yet, so the started codec and its surface are freed here.
            this.encoder.release();
            this.inputSurface.release();
            throw e;
        }

        this.trackIndex = -1;

        this.muxerStarted = false;
    }
}
