/*
 * Builds every screen from one shell layout: a header with left and right icons, a right text and
 * a title, and a content area. The subclass layout is inserted into that content area next to
 * loading and no-data views, which a LoadCache holds. onCreate registers the activity with the
 * application and wires the header before calling the subclass hooks. onClick sends each routed
 * click to onLeftClick, onRightClick, onRetryClick or onViewClick. The show methods switch between
 * the content view and the cached state views. The navigation helpers pack an optional bundle
 * under TAG_BUNDLE, which getBundle reads back.
 */
package com.hy.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.bean.LoadCache;
import com.hy.http.MyHttpClient;

/**
 * Base of every screen: a header (hy_header) above the content (initLayoutId) with loading and
 * no-data states. onCreate runs initView() and then initData().
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * BaseFragment uses the same key, so screens started from a fragment also find their bundle
     * through getBundle.
     */
    static final String TAG_BUNDLE = "TAG_BUNDLE";
    protected Context context;
    protected Activity act;
    /**
     * Stays null until a subclass calls setClient; nothing here creates it.
     */
    private MyHttpClient client;
    private View header, cView;
    private ImageView imgLeft, imgRight;
    private TextView txtTitle, txtRight;
    private LoadCache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        act = this;
        // Paired with removeActivity in onDestroy, so BaseApplication's list holds only screens
        // that are still alive and exit can finish them.
        getApp().addActivity(this);
        setContentView(R.layout.hy_act_base);
        header = findViewById(R.id.hy_header);
        imgLeft = (ImageView) findViewById(R.id.hy_header_left);
        imgRight = (ImageView) findViewById(R.id.hy_header_right);
        txtTitle = (TextView) findViewById(R.id.hy_header_title);
        txtRight = (TextView) findViewById(R.id.hy_header_right_txt);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        txtRight.setOnClickListener(this);
        ViewGroup content = (ViewGroup) findViewById(R.id.hy_content);
        // Inflated against the content group only to get its layout params, not attached. The next
        // line inserts it at index 0, ahead of the group's other children.
        cView = getLayoutInflater().inflate(initLayoutId(), content, false);
        content.addView(cView, 0);
        cache = new LoadCache();
        // These ids must exist in hy_act_base. The show methods and onClick use these cached views
        // and fail if any is missing.
        cache.loadingView = getView(R.id.hy_loading);
        cache.lly_back = getView(R.id.hy_lly_back);
        cache.img_nodata = getView(R.id.hy_img_nodata);
        cache.txt_nodata = getView(R.id.hy_txt_nodata);
        // Only the no-data left button gets this activity as its listener, and onClick maps it to
        // onRetryClick.
        cache.txt_left = getViewAndClick(R.id.hy_txt_left);
        cache.txt_right = getView(R.id.hy_txt_right);
        initView();
        // initView may already have called finish. In that case initData is skipped, so a closing
        // screen loads no data.
        if (!isFinishing()) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so the application's list never keeps a destroyed screen.
        getApp().removeActivity(this);
        super.onDestroy();
    }

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void requestData();

    public abstract void updateUI();

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so only these exact header views reach onLeftClick or
        // onRightClick. Any other view that has this activity as its listener falls through to
        // onViewClick.
        if (v == imgLeft) {
            onLeftClick();
        } else if (v == imgRight || v == txtRight) {
            onRightClick();
        } else if (v == cache.txt_left) {
            onRetryClick();
        } else {
            onViewClick(v);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns it, and an unknown id yields null.
        return (T) findViewById(id);
    }

    public <T extends View> T getViewAndClick(@IdRes int id) {
        T v = getView(id);
        // An id missing from the layout gives null here and a NullPointerException on this line.
        v.setOnClickListener(this);
        return v;
    }

    public void setOnClickListener(@IdRes int id) {
        findViewById(id).setOnClickListener(this);
    }

    /**
     * The bundle passed by startAct, or null.
     */
    public Bundle getBundle() {
        // Null when the screen was started without a bundle or from outside these helpers.
        return getIntent().getBundleExtra(TAG_BUNDLE);
    }

    public void startAct(Class<?> cls) {
        startAct(cls, null);
    }

    public void startAct(Class<?> cls, Bundle bundle) {
        startActivity(intent(cls, bundle));
    }

    public void startActForResult(Class<?> cls, int requestCode) {
        startActForResult(cls, null, requestCode);
    }

    public void startActForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(intent(cls, bundle), requestCode);
    }

    private Intent intent(Class<?> cls, Bundle bundle) {
        // The bundle is added only when non-null, which is why getBundle can return null.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra(TAG_BUNDLE, bundle);
        }
        return intent;
    }

    public BaseApplication getApp() {
        // The cast requires the manifest's application class to be BaseApplication or a subclass,
        // or it throws ClassCastException.
        return (BaseApplication) getApplication();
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

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // txtTitle is null until onCreate looks it up, so an earlier call only sets the window
        // title.
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /**
     * 0 clears the title.
     */
    @Override
    public void setTitle(@StringRes int title) {
        // getText keeps styled text, and the CharSequence overload then updates both the window
        // title and the header.
        setTitle(title == 0 ? "" : getText(title));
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
        // When shown, getHeaderRight returns this text view instead of the right icon.
        txtRight.setVisibility(txt == 0 ? View.GONE : View.VISIBLE);
        if (txt != 0) {
            txtRight.setText(txt);
        }
    }

    /**
     * Example: setIcon(imgLeft, 0) hides the back icon, so the header can no longer trigger
     * onLeftClick.
     */
    private static void setIcon(ImageView img, int icon) {
        img.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        if (icon != 0) {
            img.setImageResource(icon);
        }
    }

    /**
     * The right text when shown, else the right icon.
     */
    public View getHeaderRight() {
        return txtRight.getVisibility() == View.VISIBLE ? txtRight : imgRight;
    }

    public void onLeftClick() {
        // The default back behaviour; override it to intercept the header's left icon.
        finish();
    }

    public void onRightClick() {
    }

    /**
     * Retry button of showNoData.
     */
    protected void onRetryClick() {
    }

    public void showLoading() {
        // The content is hidden first, then LoadCache shows its loading view; showCView undoes
        // both.
        cView.setVisibility(View.GONE);
        cache.showLoading();
    }

    public void showCView() {
        cView.setVisibility(View.VISIBLE);
        // Both state views are hidden, so this works after showLoading and after either no-data
        // page.
        cache.loadingView.setVisibility(View.GONE);
        cache.lly_back.setVisibility(View.GONE);
    }

    /**
     * Error page with msg and a retry button (onRetryClick).
     */
    public void showNoData(String msg) {
        cView.setVisibility(View.GONE);
        // This differs from showNoListData only in passing the retry label instead of null, and
        // false instead of true as the last argument.
        cache.showNoData(msg, 0, getString(R.string.hy_retry), false);
    }

    /**
     * Empty-list page with msg and no button.
     */
    public void showNoListData(String msg) {
        cView.setVisibility(View.GONE);
        cache.showNoData(msg, 0, null, true);
    }

    public void hideSoftKeyboard() {
        // The keyboard is closed through the focused view's window token; with nothing focused,
        // nothing happens.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
