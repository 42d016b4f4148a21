/*
 * Gives dialogs a fixed setup order. The constructor removes the title bar and makes the window
 * background transparent. onCreate sets the subclass layout and then calls initWindow, initView
 * and initData in that order. Any view that gets this dialog as its listener through
 * getViewAndClick or setOnClickListener reports to onViewClick.
 */
package com.hy.frame.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog without title or background. The init chain runs on the first show(), so fields set
 * after the constructor are ready in initView().
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
        // A window feature must be requested before content is set, so this has to come before
        // setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        // initWindow runs after the layout is set, so size and gravity from windowDeploy apply to
        // the window that holds it.
        initWindow();
        initView();
        initData();
    }

    protected abstract int initLayoutId();

    protected abstract void initWindow();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Window size (pixels or LayoutParams.MATCH_PARENT/WRAP_CONTENT) and gravity.
     */
    protected void windowDeploy(int width, int height, int gravity) {
        // The current attributes are changed and written back, so only width, height and gravity
        // change. For example, windowDeploy(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM) gives a
        // full-width panel at the bottom.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(@IdRes int id) {
        // Unchecked cast; an unknown id yields null, and getViewAndClick then throws.
        return (T) findViewById(id);
    }

    protected <T extends View> T getViewAndClick(@IdRes int id) {
        T v = getView(id);
        v.setOnClickListener(this);
        return v;
    }

    protected void setOnClickListener(@IdRes int id) {
        findViewById(id).setOnClickListener(this);
    }
}
