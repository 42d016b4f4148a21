/*
 * A ScrollView that reports its vertical offset to an OnScrollListener. Each touch event reports
 * the current scrollY at once. On finger-up, a message is posted after 20 ms. The handler then
 * re-posts itself every 5 ms while the offset keeps changing, so motion after release is reported
 * too. lastScrollY is shared by onTouchEvent and the handler as the last seen offset.
 */
package com.hl.xinerqian.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 类描述：自定义的ScrollView，提供OnScrollListener公开的接口给调用者
 */

public class MyScrollViewTop extends ScrollView {

    /**
     * 滚动监听接口
     */
    public interface OnScrollListener {
        /**
         * 当滚动的时候调用
         *
         * @param scrollY 竖直滚动条偏移量
         */
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;


    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public MyScrollViewTop(Context context) {
        super(context, null);

    }

    public MyScrollViewTop(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

    }

    public MyScrollViewTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 方便测量滚动距离的Handler
     */
    private Handler handler = new Handler() {
        // Example: last 280, now 300, so it stores 300, polls again in 5 ms and reports 300; once
        // two reads match, no new message is sent, but the final offset is still reported.
        public void handleMessage(Message msg) {
            int scrollY = MyScrollViewTop.this.getScrollY();//获得竖直方向上的偏移量
            //此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };
    private int lastScrollY;

    /**
     * 重写onTouchEvent，当用户的手在MyScrollView上面的时候，
     * 直接将MyScrollView滑动的Y方向距离回调给onScroll方法中，当用户抬起手的时候，
     * MyScrollView可能还在滑动，所以当用户抬起手我们隔20毫秒给handler发送消息
     **/
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // Updating lastScrollY here keeps the handler's comparison relative to the latest
            // touch position.
            lastScrollY = MyScrollViewTop.this.getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP starts polling, so scrolling that continues after the finger
                // lifts is caught by the handler.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
