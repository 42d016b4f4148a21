package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LoopView: a vertical wheel of text items showing five rows, the selected one in
 * the centre between two lines. Dragging moves the items and the nearest one snaps to the centre
 * on release; tapping a row selects it. The listener gets the index each time a move ends.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selected;
    private float offset;
    private float downY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2.2f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<String> items) {
        this.items = items != null ? items : new ArrayList<String>();
        selected = Math.max(0, Math.min(selected, this.items.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFD5D5D5);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        float textShift = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - selected) * itemHeight + offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAF, 0xAF, 0xAF));
            canvas.drawText(String.valueOf(items.get(i)), getWidth() / 2f, y + textShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Keeps the first and last items from leaving the centre row.
                offset = Math.max((selected - items.size() + 1) * itemHeight, Math.min(selected * itemHeight, y - downY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int index = Math.abs(y - downY) < touchSlop
                        ? selected + Math.round((y - getHeight() / 2f) / itemHeight)
                        : selected - Math.round(offset / itemHeight);
                offset = 0;
                if (!items.isEmpty()) {
                    selected = Math.max(0, Math.min(index, items.size() - 1));
                    if (listener != null) listener.onItemSelected(selected);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
