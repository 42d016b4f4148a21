/*
 * Keeps one of its NavViews checked at a time, including NavViews nested in child layouts. They
 * are gathered once, depth-first, when inflation finishes, and each gets this group as its click
 * listener. A tap or setCheckedChildByPosition then checks that NavView, unchecks the rest and
 * reports it to the listener.
 */
package com.hy.frame.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks one of its NavView descendants at a time, like a RadioGroup. Positions count the NavViews
 * in layout order.
 */
public class NavGroup extends LinearLayout implements View.OnClickListener {
    private final List<NavView> navs = new ArrayList<>();
    private OnCheckedChangeListener listener;

    public NavGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only views present at inflation are collected; NavViews added later are not tracked.
        collect(this);
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof NavView) {
                navs.add((NavView) v);
                // Replaces any click listener the NavView already had.
                v.setOnClickListener(this);
            } else if (v instanceof ViewGroup) {
                collect((ViewGroup) v);
            }
        }
    }

    @Override
    public void onClick(View v) {
        check((NavView) v);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the NavView at position and tells the listener.
     */
    public void setCheckedChildByPosition(int position) {
        // Position follows collection order; a value outside 0 to size-1 makes List.get throw.
        check(navs.get(position));
    }

    private void check(NavView nav) {
        for (NavView n : navs) {
            n.setChecked(n == nav);
        }
        // Called even when that NavView was already checked.
        if (listener != null) {
            listener.onCheckedChanged(this, nav, nav.getId());
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NavGroup group, NavView nav, @IdRes int checkedId);
    }
}
