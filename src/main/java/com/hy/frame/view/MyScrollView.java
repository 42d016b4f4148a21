/*
 * Shows a list of image URLs as swipeable pages that crop to fill, each loaded through the shared
 * ImageLoader when its page is built. Callers fill the list, then show() pushes it to the pager
 * and returns to the first page. If startAuto was called earlier, show() also starts a
 * self-repeating advance every DELAY milliseconds. The adapter and the advance task read the same
 * list, so page count and wrap-around follow it.
 */
package com.hy.frame.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: clear(), addImage(url) for each image, startAuto() to turn pages every few seconds,
 * then show().
 */
public class MyScrollView extends FrameLayout {
    private static final long DELAY = 3000;
    /**
     * clear and addImage change this without notifying the adapter, so the pager picks up the new
     * list only when show() runs.
     */
    private final List<String> urls = new ArrayList<>();
    private final ViewPager pager;
    private boolean auto;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Wraps to the first page: with 3 URLs on page 2, (2 + 1) % 3 gives 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            // Reposts itself even with one image or none, so the loop runs until show() removes
            // it.
            postDelayed(this, DELAY);
        }
    };

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop every existing page, so pages
                // built from an old list are rebuilt from the new one.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(container.getContext());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(img);
                ImageLoader.getInstance().displayImage(urls.get(position), img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void clear() {
        urls.clear();
    }

    public void addImage(String url) {
        urls.add(url);
    }

    /**
     * Pages turn on their own once show() runs.
     */
    public void startAuto() {
        auto = true;
    }

    public void show() {
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0);
        // Drops any pending advance first, so calling show() twice does not start two loops.
        removeCallbacks(turn);
        if (auto) {
            postDelayed(turn, DELAY);
        }
    }
}
