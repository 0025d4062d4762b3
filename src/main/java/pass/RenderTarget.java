package pass;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A texture with a framebuffer drawing into it: textures[0] holds the picture, buffers[0] is the
 * framebuffer. The renderer's passes draw into targets, and the frame pool hands them to the
 * encoder.
 */
public final class RenderTarget {
    public int[] textures = new int[1];
    public int[] buffers = new int[1];
    public int width;
    public int height;

    public static RenderTarget create(int width, int height) {
        RenderTarget target = new RenderTarget();
        target.width = width;
        target.height = height;
        GLES20.glGenTextures(1, target.textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target.textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, target.buffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.buffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, target.textures[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return target;
    }

    /**
     * Deletes the texture and framebuffer; code says where the target came from (the renderer
     * passes 100 for pooled and 200 for queued targets) and is only logged.
     */
    public void recycle(int code) {
        Log.d("RenderTarget", "recycle " + code);
        GLES20.glDeleteTextures(1, textures, 0);
        GLES20.glDeleteFramebuffers(1, buffers, 0);
    }

    /**
     * Binds the framebuffer with a viewport covering the target.
     */
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffers[0]);
        GLES20.glViewport(0, 0, width, height);
    }
}
