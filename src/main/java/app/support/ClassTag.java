/*
 * Holds a shared singleton and a tag equal to this class's name.
 */
package app.support;

public final class ClassTag {
    public static final ClassTag instance = new ClassTag();
    public static final String tag = ClassTag.class.getName();
}
