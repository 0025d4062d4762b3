/*
 * Draws the given texture through the copy program into target's first framebuffer. The viewport
 * uses this pass's own width and height, not a size taken from target. It then unbinds the texture
 * and returns to framebuffer 0.
 */
package app.timewarp.render;

import android.opengl.GLES20;

import pass.RenderTarget;
import shader.ShaderLoader;

/**
 * Copies the scanned frame into a pooled target, which then goes to the encoder.
 */
public final class CopyPass {
    public int program;
    public int positionLocation;
    public int textureLocation;
    public int texCoordLocation;
    public final int[] buffers = new int[2];
    public final int[] textures = new int[1];
    public int width;
    public int height;

    public void copy(int texture, RenderTarget target) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.buffers[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLocation, 0);
        ShaderLoader.drawQuad(buffers, positionLocation, texCoordLocation);
        // Unit 0 is still the active unit, so no active-texture reset is needed before returning.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
