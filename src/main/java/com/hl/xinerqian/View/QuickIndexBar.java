package com.hl.xinerqian.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical "#A…Z" bar beside the contact list. Touching or sliding over it reports the section
 * under the finger; lifting the finger reports onActionUp.
 */
public class QuickIndexBar extends View {
    /**
     * Section order, the same as the AlphabetIndexer alphabet "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".
     */
    public static final String[] INDEX_ARRAYS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchIndex = -1;
    private OnIndexChangeListener listener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) INDEX_ARRAYS.length;
        for (int i = 0; i < INDEX_ARRAYS.length; i++) {
            paint.setColor(i == touchIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(INDEX_ARRAYS[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchIndex = -1;
            if (listener != null) {
                listener.onActionUp();
            }
        } else {
            int index = (int) (event.getY() * INDEX_ARRAYS.length / getHeight());
            index = Math.max(0, Math.min(INDEX_ARRAYS.length - 1, index));
            if (index != touchIndex) {
                touchIndex = index;
                if (listener != null) {
                    listener.onIndexChange(index);
                }
            }
        }
        invalidate();
        return true;
    }

    public interface OnIndexChangeListener {
        /**
         * section indexes INDEX_ARRAYS.
         */
        void onIndexChange(int section);

        void onActionUp();
    }
}
