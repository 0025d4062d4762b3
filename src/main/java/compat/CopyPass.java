/*
 * Declares begin, draw and end steps, each without arguments or results.
 */
package compat;

public interface CopyPass {
    void begin();
    void draw();
    void end();
}
