/*
 * Renders a texture onto framebuffer 0, which is whatever surface is current on the calling
 * thread: the screen for the renderer, or the encoder's window surface for TextureRender. init
 * must run with a GL context current before draw.
 */
package app.timewarp.render;

import android.opengl.GLES20;

import shader.ShaderLoader;

/**
 * Draws a texture to the screen (framebuffer 0) at the frame's size.
 */
public class OutputPass {
    public int program;
    public int positionLocation;
    public int textureLocation;
    public int texCoordLocation;
    public final int[] buffers = new int[2];
    public int width;
    public int height;

    public void init() {
        program = ShaderLoader.createProgram(ShaderLoader.COPY_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        ShaderLoader.uploadQuad(buffers, ShaderLoader.QUAD_POSITIONS, ShaderLoader.QUAD_TEX_COORDS);
    }

    public void draw(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // width and height start at 0, so until they are set the viewport is empty and nothing is
        // drawn.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLocation, 0);
        ShaderLoader.drawQuad(buffers, positionLocation, texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
