package app.timewarp.render;

/**
 * Draws a pooled frame's texture onto the encoder's window surface: the output pass, run on the
 * encoder thread with its context current.
 */
public final class TextureRender extends OutputPass {
}
