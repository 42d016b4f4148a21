/*
 * Builds a full-screen image viewer entirely in code: a black FrameLayout holding a ViewPager and
 * a white position counter at the bottom. The pager creates one ImageView per URL on demand. Each
 * image loads through Universal Image Loader, and its view is removed again in destroyItem. The
 * page-change listener and the starting index keep the counter in step with the current page.
 */
package com.hl.xinerqian.Util.PicUtil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images in "image_urls", opened at "image_index". A tap closes it.
 */
public class ImagePagerActivity extends Activity {
    private List<String> urls;
    private TextView txtIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra becomes an empty list, so getCount and showIndex never see null. The
        // pager then shows no pages and the counter stays blank.
        urls = list != null ? list : new ArrayList<String>();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is the ImageView itself, which is why instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(ImagePagerActivity.this);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // displayImage loads asynchronously, so the page appears before its bitmap does.
                ImageLoader.getInstance().displayImage(urls.get(position), img);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This pairs with the addView above. The pager calls it for pages that fall
                // outside its kept range.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        root.addView(pager);
        txtIndex = new TextView(this);
        txtIndex.setTextColor(Color.WHITE);
        txtIndex.setPadding(0, 0, 0, 48);
        // -2 is WRAP_CONTENT for both width and height.
        root.addView(txtIndex, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // showIndex is called directly because no selection callback comes for the default page 0.
        // For example, index 2 of 5 URLs shows "3/5".
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // The counter is 1-based, and an empty list shows no text.
        txtIndex.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
