package com.hl.xinerqian.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical "A…Z#" bar beside the friend list, where "#" sorts last. Touching or sliding over it
 * reports the letter under the finger.
 */
public class IndexWord extends View {
    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchIndex = -1;
    private setIndexPressWord listener;

    public IndexWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndexChangeListener(setIndexPressWord listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) WORDS.length;
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == touchIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(WORDS[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchIndex = -1;
        } else {
            int index = (int) (event.getY() * WORDS.length / getHeight());
            index = Math.max(0, Math.min(WORDS.length - 1, index));
            if (index != touchIndex) {
                touchIndex = index;
                if (listener != null) {
                    listener.onIndexChange(WORDS[index]);
                }
            }
        }
        invalidate();
        return true;
    }

    public interface setIndexPressWord {
        void onIndexChange(String word);
    }
}
