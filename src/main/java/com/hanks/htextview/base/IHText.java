package com.hanks.htextview.base;

import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A pluggable text effect. The host view forwards setup, drawing and each new text to it.
 */
public interface IHText {

    void init(HTextView hTextView, AttributeSet attrs, int defStyle);

    /**
     * The hooking for the View path:
     * {@link HTextView#onDraw(Canvas canvas)}
     */
    void onDraw(Canvas canvas);

    void animateText(CharSequence text);

    /**
     * When animation is end, you can do something else, for example play next animation.
     */
    void setAnimationListener(AnimationListener listener);

}
