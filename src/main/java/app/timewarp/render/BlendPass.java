/*
 * Keeps a running composite by switching between two framebuffer slots. Each draw samples the
 * camera frame on texture unit 0 and the previous composite on unit 1, writes into the other slot
 * and then flips currentIndex. The program is rebuilt lazily inside draw when shaderChanged is
 * set, so a new fragmentShader takes effect on the GL thread at the next frame. The buffers,
 * textures, framebuffers and size are filled in from outside before draw runs.
 */
package app.timewarp.render;

import android.opengl.GLES20;

import shader.ShaderLoader;

/**
 * Freezes what the scan line has passed. textures[currentIndex] holds the last result; each draw
 * blends the new frame (sTexture) with it (uTexture) into the other texture, which then becomes
 * current.
 */
public final class BlendPass {
    public String fragmentShader = ShaderLoader.COPY_SHADER;
    public boolean shaderChanged;
    public int program;
    public int positionLocation;
    public int textureLocation;
    public int uTextureLocation;
    public int texCoordLocation;
    /**
     * Despite the uniform's name, draw feeds it the scan line's position, not a thickness.
     */
    public int scanHeightLocation;
    public final int[] vertexBuffers = new int[2];
    public final int[] textures = new int[2];
    public final int[] framebuffers = new int[2];
    public int currentIndex;
    public int width;
    public int height;

    public void draw(int texture, float scanPosition) {
        if (shaderChanged) {
            GLES20.glDeleteProgram(program);
            program = ShaderLoader.createProgram(fragmentShader);
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
            textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
            uTextureLocation = GLES20.glGetUniformLocation(program, "uTexture");
            texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
            scanHeightLocation = GLES20.glGetUniformLocation(program, "scanHeight");
            shaderChanged = false;
        }
        // The slot not holding the last result: 0 gives 1, and 1 gives 0.
        int next = 1 - currentIndex;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[next]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Reading slot currentIndex while drawing into slot next keeps the read and the write on
        // different slots.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[currentIndex]);
        GLES20.glUniform1i(uTextureLocation, 1);
        GLES20.glUniform1f(scanHeightLocation, scanPosition);
        ShaderLoader.drawQuad(vertexBuffers, positionLocation, texCoordLocation);
        // Unit 1 is still active here, so this unbinds the previous result; unit 0 is then made
        // active again for the passes that follow.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Flipped only after the draw, so the next call blends onto this result.
        currentIndex = next;
    }
}
