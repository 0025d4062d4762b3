/*
 * Samples the camera's external OES texture and renders it into an ordinary 2D texture that the
 * later passes can read. init builds the program, the two textures and the quad buffers on the GL
 * thread; the framebuffer and the storage of textures[1] are set up elsewhere. Texture coordinates
 * use a two-step handoff: the main thread replaces textureCoords and calls updateTextureCoords,
 * which only raises a flag, and the GL thread's uploadTextureCoords later copies them into
 * vertexBuffers[1].
 */
package app.timewarp.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import shader.ShaderLoader;

/**
 * Draws the camera frame from the external texture textures[0] into textures[1] (through
 * framebuffers[0], made by allocateBuffers). textureCoords turn the sensor image to the display;
 * the scan screen sets them from the main thread, so they reach the GL buffer on the GL thread.
 */
public final class MainPass {
    /**
     * Texture coordinates are multiplied by uTexMatrix before interpolation, so sampling can be
     * rotated or flipped without changing the quad.
     */
    public static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "varying highp vec2 vTexCoord;\n" +
            "void main() {\n" +
            "   gl_Position = aPosition;\n" +
            "   vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}";

    /**
     * The extension line is required for samplerExternalOES, the sampler type that reads an
     * external texture.
     */
    public static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "   gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}";

    public int program;
    public int positionLocation;
    public int textureLocation;
    public int texCoordLocation;
    public int texMatrixLocation;
    public final int[] textures = new int[2];
    public final int[] framebuffers = new int[1];
    public final int[] vertexBuffers = new int[2];
    public int width;
    public int height;
    /**
     * Cloned so that edits to this array leave the shared QUAD_TEX_COORDS constant as it is;
     * volatile so the GL thread sees a new array assigned on the main thread.
     */
    public volatile float[] textureCoords = ShaderLoader.QUAD_TEX_COORDS.clone();
    public volatile boolean textureCoordsChanged;

    public void init() {
        program = ShaderLoader.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");

        // textures[0] is set up as the external OES texture for the camera and textures[1] as a
        // plain 2D texture; both use linear filtering and clamp at the edges.
        GLES20.glGenTextures(textures.length, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        ShaderLoader.uploadQuad(vertexBuffers, ShaderLoader.QUAD_POSITIONS, textureCoords);
        // The coordinates were just uploaded, so a flag raised earlier would only repeat the work.
        textureCoordsChanged = false;
    }

    /**
     * Marks textureCoords as changed; uploadTextureCoords puts them into the GL buffer.
     */
    public void updateTextureCoords() {
        textureCoordsChanged = true;
    }

    /** GL thread: refreshes the texture coordinate buffer after updateTextureCoords. */
    public void uploadTextureCoords() {
        if (textureCoordsChanged) {
            // Cleared before the upload, so an update that arrives during it leaves the flag set
            // and is uploaded on the next frame instead of being lost.
            textureCoordsChanged = false;
            // Read once into a local so the byte count and the data come from the same array even
            // if the field is replaced meanwhile.
            float[] coords = textureCoords;
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[1]);
            // Size in bytes at four per float: eight coordinates, two for each of four corners,
            // give 32.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, coords.length * 4, ShaderLoader.floatBuffer(coords), GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
    }
}
