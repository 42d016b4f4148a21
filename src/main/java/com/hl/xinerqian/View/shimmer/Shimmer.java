/*
 * Feeds a ShimmerTextView a progress value rising linearly from 0 to 1 every 1.5 seconds,
 * repeating until cancel is called.
 */
package com.hl.xinerqian.View.shimmer;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Drives the light band that sweeps across a ShimmerTextView, once every 1.5 s until cancelled.
 */
public class Shimmer {
    private static final long DURATION = 1500;
    private ValueAnimator animator;

    public void start(final ShimmerTextView view) {
        // Stops any earlier animator so two never drive the same view at once.
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view shifts its band by this value times twice its width.
                view.setShimmerProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            // Nulling makes a repeated cancel do nothing.
            animator = null;
        }
    }
}
