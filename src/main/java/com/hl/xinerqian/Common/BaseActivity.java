package com.hl.xinerqian.Common;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Auth.CFCAActivity;
import com.hl.xinerqian.UI.Auth.CFCArestartActivity;
import com.hl.xinerqian.UI.Auth.DataBuquanActivity;
import com.hl.xinerqian.UI.Auth.ShimingActivity;
import com.hl.xinerqian.UI.Pwd.LoginActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.IMyHttpListener;

/**
 * Base for app activities, the counterpart of Common.BaseFragment: the header helpers, the shared
 * HTTP client with its success toast and error-code redirects, and the retry hook of the no-data
 * page.
 */
public abstract class BaseActivity extends com.hy.frame.common.BaseActivity implements IMyHttpListener {

    protected void initHeaderBack(@StringRes int title, @DrawableRes int right) {
        setHeaderLeft(R.mipmap.app_ico_back_black);
        setHeaderRight(right);
        setTitle(title);
    }

    protected void initHeaderBackTxt(@StringRes int title, @StringRes int right) {
        setHeaderLeft(R.mipmap.app_ico_back_black);
        setHeaderRightTxt(right);
        setTitle(title);
    }

    public boolean isNoLogin() {
        return !isLogin();
    }

    public boolean isLogin() {
        return ComUtil.isLogin(context);
    }

    @Override
    protected com.hy.http.MyHttpClient getClient() {
        // Created on first use and then reused, with this activity as its listener.
        if (super.getClient() == null) {
            setClient(new MyHttpClient(context, this));
        }
        return super.getClient();
    }

    /**
     * The action button of the no-data page sends the failed request again on screens that
     * implement RetryListener.
     */
    @Override
    protected void onRetryClick() {
        if (this instanceof RetryListener) {
            ((RetryListener) this).retry();
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        // MyHttpClient sets "成功" on a success that carries data, so only other messages are shown.
        String msg = result.getMsg();
        if (HyUtil.isNoEmpty(msg) && !msg.equals("成功")) {
            MyToast.show(context, msg);
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        //token无效
        if (result.getResultcode() == 2) {
            // Stored login is cleared before the login screen opens; this activity stays open.
            ComUtil.loginOut(getApp());
            startAct(LoginActivity.class);
        } else if (result.getResultcode() == 18) {
            //未实名
            startAct(ShimingActivity.class);
            finish();
        } else if (result.getResultcode() == 22) {
            //未签名
            startAct(CFCAActivity.class);
            finish();
        } else if (result.getResultcode() == 24) {
            //密钥失效
            startAct(CFCArestartActivity.class);
            finish();
        } else if (result.getResultcode() == 25) {
            //资料需要补全
            startAct(DataBuquanActivity.class);
            finish();
        }
    }
}
