package app.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a horizontal swipe from other touches. The mode buttons lie photo, then video, from left
 * to right, and a swipe moves them like a strip: toward the left it brings video in, toward the
 * right photo. A touch that ends without a swipe goes to onTap with its down event.
 */
public abstract class SwipeListener implements View.OnTouchListener {
    private final int swipeDistance;
    private MotionEvent down;

    public SwipeListener(Context context) {
        this.swipeDistance = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public abstract void switchToVideo();

    public abstract void switchToPhoto();

    /** A touch that was not a swipe; down is its first event. */
    public void onTap(View view, MotionEvent down) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            recycleDown();
            down = MotionEvent.obtain(event);
        } else if (action == MotionEvent.ACTION_UP && down != null) {
            float dx = event.getX() - down.getX();
            if (Math.abs(dx) > swipeDistance && Math.abs(dx) > Math.abs(event.getY() - down.getY())) {
                if (dx < 0) {
                    switchToVideo();
                } else {
                    switchToPhoto();
                }
            } else {
                onTap(view, down);
            }
            recycleDown();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            recycleDown();
        }
        return true;
    }

    private void recycleDown() {
        if (down != null) {
            down.recycle();
            down = null;
        }
    }
}
