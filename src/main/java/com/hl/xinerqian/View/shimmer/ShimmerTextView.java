package com.hl.xinerqian.View.shimmer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Submit button with a busy state. StartToClick shows the busy text with a light band sweeping
 * over it and ignores taps; every other call stops the band and takes taps again, whether the
 * request worked or not. The colour pair of the three-argument forms is (background, text).
 */
public class ShimmerTextView extends TextView {
    private final Shimmer shimmer = new Shimmer();
    private final Matrix matrix = new Matrix();
    private final Drawable normalBackground;
    private final ColorStateList normalTextColor;
    private boolean shimmering;
    private float progress;
    private int reflection;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalBackground = getBackground();
        normalTextColor = getTextColors();
    }

    public void StartToClick(String text) {
        start(text, Color.WHITE);
    }

    public void StartToClick(String text, @ColorRes int background, @ColorRes int textColor) {
        setColors(background, textColor);
        StartToClick(text);
    }

    /**
     * For white buttons, where a white band would not show.
     */
    public void StartToClickWhite(String text) {
        start(text, Color.LTGRAY);
    }

    public void SuccessToClick(String text) {
        stop(text);
    }

    public void SuccessToClick(String text, @ColorRes int background, @ColorRes int textColor) {
        setColors(background, textColor);
        stop(text);
    }

    public void FailedToClick(String text) {
        stop(text);
    }

    public void FailedToClick(String text, @ColorRes int background, @ColorRes int textColor) {
        setColors(background, textColor);
        stop(text);
    }

    /**
     * Back to the look from the layout.
     */
    public void Reset(String text) {
        setBackgroundDrawable(normalBackground);
        setTextColor(normalTextColor);
        stop(text);
    }

    public void Reset(String text, @ColorRes int background, @ColorRes int textColor) {
        setColors(background, textColor);
        stop(text);
    }

    /**
     * Stops the busy state and keeps the text.
     */
    public void Cancle() {
        stop(getText().toString());
    }

    void setShimmerProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void start(String text, int reflection) {
        this.reflection = reflection;
        setText(text);
        setClickable(false);
        shimmering = true;
        shimmer.start(this);
    }

    private void stop(String text) {
        shimmer.cancel();
        shimmering = false;
        setText(text);
        setClickable(true);
        invalidate();
    }

    private void setColors(@ColorRes int background, @ColorRes int textColor) {
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), background)));
        setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shimmering && getWidth() > 0) {
            // A band one view wide, moved from left of the text to right of it.
            int color = getCurrentTextColor();
            LinearGradient band = new LinearGradient(-getWidth(), 0, 0, 0, new int[]{color, reflection, color},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            matrix.setTranslate(progress * 2 * getWidth(), 0);
            band.setLocalMatrix(matrix);
            getPaint().setShader(band);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        shimmer.cancel();
        super.onDetachedFromWindow();
    }
}
