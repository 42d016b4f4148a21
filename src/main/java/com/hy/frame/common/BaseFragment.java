/*
 * Gives fragments the same shell layout as BaseActivity. onCreateView wires the header to this
 * fragment and puts the subclass layout first in the content area. The context and host activity
 * are taken in onAttach. View lookups go through the fragment's root view, so they work only while
 * that view exists. onClick sends clicks to onLeftClick, onRightClick or onViewClick; there are no
 * loading or no-data states here. Navigation uses BaseActivity's bundle key, so the started
 * activity's getBundle finds it.
 */
package com.hy.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.http.MyHttpClient;

/**
 * Base of every fragment: a header (hy_header) above the content (initLayoutId). initView() and
 * initData() run once the view is in the activity.
 */
public abstract class BaseFragment extends Fragment implements IFragmentListener, View.OnClickListener {
    protected Context context;
    protected Activity act;
    private MyHttpClient client;
    private View header;
    private ImageView imgLeft, imgRight;
    private TextView txtTitle, txtRight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity is already set at attach, so act is non-null from here on.
        act = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.hy_act_base, container, false);
        header = v.findViewById(R.id.hy_header);
        imgLeft = (ImageView) v.findViewById(R.id.hy_header_left);
        imgRight = (ImageView) v.findViewById(R.id.hy_header_right);
        txtTitle = (TextView) v.findViewById(R.id.hy_header_title);
        txtRight = (TextView) v.findViewById(R.id.hy_header_right_txt);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        txtRight.setOnClickListener(this);
        ViewGroup content = (ViewGroup) v.findViewById(R.id.hy_content);
        // Inserted at index 0 so it comes before the shell's other content children, as in
        // BaseActivity.
        content.addView(inflater.inflate(initLayoutId(), content, false), 0);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so getView() is set and id lookups in initView
        // work.
        initView();
        initData();
    }

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void requestData();

    public abstract void updateUI();

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        if (v == imgLeft) {
            onLeftClick();
        } else if (v == imgRight || v == txtRight) {
            onRightClick();
        } else {
            onViewClick(v);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        // getView() is the fragment's root view; before onCreateView returns or after the view is
        // destroyed it is null, and this throws NullPointerException.
        return (T) getView().findViewById(id);
    }

    public <T extends View> T getViewAndClick(@IdRes int id) {
        T v = getView(id);
        v.setOnClickListener(this);
        return v;
    }

    public void setOnClickListener(@IdRes int id) {
        // An id missing from the layout gives null and a NullPointerException here.
        getView(id).setOnClickListener(this);
    }

    public void startAct(Class<?> cls) {
        startAct(cls, null);
    }

    public void startAct(Class<?> cls, Bundle bundle) {
        startActivity(intent(cls, bundle));
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    public void startActForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(intent(cls, bundle), requestCode);
    }

    private Intent intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtra(BaseActivity.TAG_BUNDLE, bundle);
        }
        return intent;
    }

    public BaseApplication getApp() {
        // Goes through the context captured in onAttach, so it works before onActivityCreated. The
        // cast needs BaseApplication as the app class.
        return (BaseApplication) context.getApplicationContext();
    }

    protected MyHttpClient getClient() {
        return client;
    }

    protected void setClient(MyHttpClient client) {
        this.client = client;
    }

    public void hideHeader() {
        header.setVisibility(View.GONE);
    }

    /**
     * 0 clears the title.
     */
    public void setTitle(@StringRes int title) {
        // Unlike BaseActivity.setTitle, this changes only the header text, not the activity title.
        txtTitle.setText(title == 0 ? "" : getText(title));
    }

    /**
     * 0 hides the icon; the same holds for setHeaderRight and setHeaderRightTxt.
     */
    public void setHeaderLeft(@DrawableRes int icon) {
        setIcon(imgLeft, icon);
    }

    public void setHeaderRight(@DrawableRes int icon) {
        setIcon(imgRight, icon);
    }

    public void setHeaderRightTxt(@StringRes int txt) {
        txtRight.setVisibility(txt == 0 ? View.GONE : View.VISIBLE);
        if (txt != 0) {
            txtRight.setText(txt);
        }
    }

    private static void setIcon(ImageView img, int icon) {
        img.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        if (icon != 0) {
            img.setImageResource(icon);
        }
    }

    /**
     * Closes the host activity.
     */
    public void onLeftClick() {
        // getActivity is null once the fragment is detached, so a click then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void onRightClick() {
    }
}
