package com.cyvitix.timewarpscan.views.pulsecountdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down whole seconds from startValue to 1, one number a second, each number pulsing from
 * large to normal size; then tells its listener that the countdown is over.
 */
public final class PulseCountDown extends TextView implements Runnable {

    /** Told once the last number has been shown. */
    public interface OnCountdownCompleteListener {
        void onCountdownCompleted();
    }

    public static final class Attributes {
        public int startValue = 10;
    }

    public final Attributes attributes = new Attributes();
    public int currentValue;
    public OnCountdownCompleteListener listener;

    public PulseCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartValue(int startValue) {
        attributes.startValue = startValue;
    }

    /** Shows currentValue now and counts down from it. */
    public void start() {
        removeCallbacks(this);
        showCurrentValue();
    }

    private void showCurrentValue() {
        setText(String.valueOf(currentValue));
        setScaleX(1.5f);
        setScaleY(1.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(900L).start();
        postDelayed(this, 1000L);
    }

    @Override
    public void run() {
        currentValue--;
        if (currentValue > 0) {
            showCurrentValue();
        } else if (listener != null) {
            listener.onCountdownCompleted();
        }
    }
}
