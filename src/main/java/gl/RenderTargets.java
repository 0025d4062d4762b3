package gl;

/**
 * Two targets, each with a default and an alternate pair of values; the active pair is one of the
 * two and changes under the target's own lock.
 */
public class RenderTargets {
    public Target primary = new Target();
    public Target secondary = new Target();

    public static class Target {
        public double activeFirst;
        public double activeSecond;
        public double defaultFirst;
        public double defaultSecond;
        public double alternateFirst;
        public double alternateSecond;
    }
}
