package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x: a FrameLayout around one content view. A downward drag
 * while the content is at its top starts a refresh, an upward drag while it is at its bottom
 * starts a load-more; the content follows the finger and the listener runs on release when the
 * drag went past the trigger distance. Each side works only when enabled and given a listener.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int triggerDistance;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;
    // 1 while pulling down for a refresh, -1 while pushing up for a load-more, 0 otherwise
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The drag a vertical move of dy allows now, as in dragDirection. */
    private int directionOf(float dy) {
        if (refreshing || loading) return 0;
        View content = getContent();
        if (dy > touchSlop && enableRefresh && refreshListener != null
                && (content == null || !content.canScrollVertically(-1))) return 1;
        if (dy < -touchSlop && enableLoadmore && !loadmoreFinished && loadmoreListener != null
                && (content == null || !content.canScrollVertically(1))) return -1;
        return 0;
    }

    private void setOffset(float dy) {
        View content = getContent();
        if (content != null) content.setTranslationY(dy / 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            dragDirection = directionOf(ev.getY() - downY);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && (dragDirection = directionOf(dy)) != 0) {
                    setPressed(false);
                    cancelLongPress();
                }
                if (dragDirection == 0) return super.onTouchEvent(ev);
                setOffset(dragDirection > 0 ? Math.max(dy, 0) : Math.min(dy, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection == 0) return super.onTouchEvent(ev);
                setOffset(0);
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && dragDirection > 0 && dy >= triggerDistance) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (released && dragDirection < 0 && -dy >= triggerDistance) {
                    loading = true;
                    loadmoreListener.onLoadmore(this);
                }
                dragDirection = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }
}
