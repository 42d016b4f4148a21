/*
 * A self-reposting tick formats the remaining seconds with a string resource and then decrements
 * them. For example, start(3) shows 3, 2 and 1 one second apart, then restores the text and
 * re-enables the button at the third second.
 */
package com.hy.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hl.xinerqian.R;

/**
 * Button that counts down after start(seconds) and is disabled until the count ends, then shows
 * its text again.
 */
public class TimerButton extends TextView {
    private CharSequence label;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                setText(getContext().getString(R.string.hy_timer, left--));
                postDelayed(this, 1000);
            } else {
                setText(label);
                setEnabled(true);
            }
        }
    };

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(int seconds) {
        if (isEnabled()) {
            // Saved only while enabled, so a restart mid-count keeps the original text, not a
            // countdown.
            label = getText();
        }
        left = seconds;
        setEnabled(false);
        removeCallbacks(tick);
        tick.run();
    }
}
