package app.timewarp.render;

import android.opengl.GLES20;

import pass.RenderTarget;
import shader.ShaderLoader;

/**
 * Paints the scan bar over the blended frame into target. scanHeight is the bar's thickness in
 * texture units (configureScanShaders and allocateBuffers set it per direction); the bar's position
 * comes with each draw.
 */
public final class ScanPass {
    public String fragmentShader = ShaderLoader.COPY_SHADER;
    public boolean shaderChanged;
    public boolean vertical = true;
    public float scanHeight = 0.005f;
    public float aspectRatio = 1.0f;
    public int program;
    public int positionLocation;
    public int textureLocation;
    public int texCoordLocation;
    public int scanHeightLocation;
    public int scanBarWidthLocation;
    public final int[] vertexBuffers = new int[2];
    public RenderTarget target;
    public int width;
    public int height;

    /**
     * A shader set by configureScanShaders after onSurfaceCreated is built here, on the GL thread.
     */
    public void draw(int texture, float scanPosition) {
        if (shaderChanged) {
            GLES20.glDeleteProgram(program);
            program = ShaderLoader.createProgram(fragmentShader);
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
            textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
            texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
            scanHeightLocation = GLES20.glGetUniformLocation(program, "scanHeight");
            scanBarWidthLocation = GLES20.glGetUniformLocation(program, "scanBarWidth");
            shaderChanged = false;
        }
        target.bind();
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glUniform1f(scanHeightLocation, scanPosition);
        GLES20.glUniform1f(scanBarWidthLocation, scanHeight);
        ShaderLoader.drawQuad(vertexBuffers, positionLocation, texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
