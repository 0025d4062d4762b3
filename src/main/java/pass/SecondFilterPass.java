/*
 * Turns an input texture grey into target on the GL thread: the constructor compiles the program
 * and builds client-side quad buffers once, and apply binds the target, draws the input on unit 0
 * and returns to the default framebuffer.
 */
package pass;

import android.opengl.GLES20;

import shader.ShaderLoader;

import java.nio.FloatBuffer;

/**
 * The colour filter of the effect at position 1, which loads no lookup bitmap: the camera frame
 * turned to grey by its luminance, into target.
 */
public final class SecondFilterPass {
    /**
     * The weights are the standard luma coefficients and sum to 1, so white stays white; pure red
     * (1, 0, 0) becomes grey 0.299 and pure green 0.587. Alpha passes through unchanged.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 vTexCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "   highp vec4 color = texture2D(sTexture, vTexCoord);\n" +
            "   highp float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "   gl_FragColor = vec4(vec3(luminance), color.a);\n" +
            "}";

    public int program;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public FloatBuffer positionBuffer;
    public FloatBuffer texCoordBuffer;
    public RenderTarget target;

    /**
     * Needs no texture of its own, unlike FilterPass, because the grey needs no lookup.
     */
    public SecondFilterPass() {
        program = ShaderLoader.createProgram(FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        positionBuffer = ShaderLoader.floatBuffer(ShaderLoader.QUAD_POSITIONS);
        texCoordBuffer = ShaderLoader.floatBuffer(ShaderLoader.QUAD_TEX_COORDS);
    }

    public void apply(int texture) {
        target.bind();
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Three floats per corner from client memory, read as a four-corner triangle strip.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
