package control;

/**
 * Told when a scan's photo or video has been written; TimeWarpScanFragment answers it by going to
 * the output preview.
 */
public interface Controller {
    void onComplete();
}
