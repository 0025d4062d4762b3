/*
 * Applies a colour lookup filter on the GL thread: the constructor compiles the program, generates
 * one texture name and uploads the current lookup bitmap into it; load re-uploads when
 * FilterData.bitmap changes; apply draws an input texture through the program into target. The
 * lookup texture and the quad buffers belong to this pass and are reused across frames.
 */
package pass;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import filter.FilterData;
import shader.ShaderLoader;

import java.nio.FloatBuffer;

/**
 * Colours the camera frame through the chosen effect's lookup bitmap (FilterData.bitmap): 512 x
 * 512 pixels holding 8 x 8 tiles of 64 x 64, blue picking the tile and red/green the pixel in it.
 * Built on the GL thread in onSurfaceCreated; target is made by allocateBuffers.
 */
public final class FilterPass {
    /**
     * Worked example: blue 0.5 gives 31.5, so tile1 is tile 31 (row 3, column 7) and tile2 is tile
     * 32 (row 4, column 0), mixed half and half by fract. inTile maps red or green 0 to 0.5/512
     * and 1 to 0.125 - 0.5/512, the centres of a tile's first and last pixels, so linear filtering
     * never reads the neighbouring tile.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 vTexCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "uniform sampler2D lookupTexture;\n" +
            "void main() {\n" +
            "   highp vec4 color = texture2D(sTexture, vTexCoord);\n" +
            "   highp float blue = color.b * 63.0;\n" +
            "   highp vec2 tile1;\n" +
            "   tile1.y = floor(floor(blue) / 8.0);\n" +
            "   tile1.x = floor(blue) - tile1.y * 8.0;\n" +
            "   highp vec2 tile2;\n" +
            "   tile2.y = floor(ceil(blue) / 8.0);\n" +
            "   tile2.x = ceil(blue) - tile2.y * 8.0;\n" +
            "   highp vec2 inTile = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
            "   highp vec4 color1 = texture2D(lookupTexture, tile1 * 0.125 + inTile);\n" +
            "   highp vec4 color2 = texture2D(lookupTexture, tile2 * 0.125 + inTile);\n" +
            "   gl_FragColor = vec4(mix(color1, color2, fract(blue)).rgb, color.a);\n" +
            "}";

    public int program;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int lookupLocation;
    /**
     * One texture name, generated once in the constructor and refilled by every load.
     */
    public final int[] lookupTexture = new int[1];
    public FloatBuffer positionBuffer;
    public FloatBuffer texCoordBuffer;
    public RenderTarget target;

    public FilterPass() {
        program = ShaderLoader.createProgram(FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        lookupLocation = GLES20.glGetUniformLocation(program, "lookupTexture");
        positionBuffer = ShaderLoader.floatBuffer(ShaderLoader.QUAD_POSITIONS);
        texCoordBuffer = ShaderLoader.floatBuffer(ShaderLoader.QUAD_TEX_COORDS);
        // Generated before load so it has a name to bind; if FilterData.bitmap is still null here,
        // the texture holds no image until a later load.
        GLES20.glGenTextures(1, lookupTexture, 0);
        load();
    }

    /**
     * Uploads FilterData.bitmap as the lookup texture; a null bitmap keeps the one loaded before.
     */
    public void load() {
        Bitmap bitmap = FilterData.bitmap;
        if (bitmap == null) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture[0]);
        // Linear filtering blends neighbouring lookup cells, and clamping stops samples at the
        // bitmap's edge from wrapping to the opposite side.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Draws texture through the lookup into target. */
    public void apply(int texture) {
        target.bind();
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLocation, 0);
        // The lookup goes on unit 1 so it does not replace the input bound on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture[0]);
        GLES20.glUniform1i(lookupLocation, 1);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The active unit is still 1, so only the lookup is unbound here; the input stays bound on
        // unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Switches back to unit 0 so later binds made without glActiveTexture do not land on the
        // lookup's unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
