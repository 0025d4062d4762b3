/*
 * Lottie PerformanceTracker frame listener that ignores every rendered frame time.
 */
package app.effects;

import com.airbnb.lottie.PerformanceTracker;

public final class NoOpCallback implements PerformanceTracker.FrameListener {
    @Override
    public final void onFrameRendered(float renderTimeMs) {
    }
}
