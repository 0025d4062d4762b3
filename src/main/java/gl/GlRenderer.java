package gl;

/**
 * Holds the two targets that androidx.activity.k_2's case 3 switches, and the flag choosing
 * which set of values they take.
 */
public class GlRenderer {
    public RenderTargets targets = new RenderTargets();
    public boolean useAlternate;
}
