/*
 * Gives the app's fragments shared header setup, a login check, an HTTP client bound to the
 * fragment, and a common response handler. getClient lazily creates an app-specific MyHttpClient
 * with this fragment as its listener, so replies come back into onRequestSuccess and
 * onRequestError here. The error handler maps certain server result codes to the login, real-name,
 * signing, key-reset and profile-completion screens. Subclasses override these callbacks for their
 * own requests.
 */
package com.hl.xinerqian.Common;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Auth.CFCAActivity;
import com.hl.xinerqian.UI.Auth.CFCArestartActivity;
import com.hl.xinerqian.UI.Auth.DataBuquanActivity;
import com.hl.xinerqian.UI.Auth.ShimingActivity;
import com.hl.xinerqian.UI.Pwd.LoginActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.MyShare;
import com.hy.frame.util.MyToast;
import com.hy.http.IMyHttpListener;

public abstract class BaseFragment extends com.hy.frame.common.BaseFragment implements IMyHttpListener {
    /**
     * Default of 0 means no title resource; subclasses override it.
     */
    public int getTitle() {
        return 0;
    }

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
        // Being logged in means a USER_TOKEN value exists in MyShare. Any non-null string counts,
        // even an empty one.
        String obj = new MyShare(context).getString("USER_TOKEN");
        return obj != null;
    }

    public void onStartData() {
    }

    @Override
    protected com.hy.http.MyHttpClient getClient() {
        // The client is created on first use and then reused, so every request from this fragment
        // shares one client and one listener.
        if (super.getClient() == null) {
            setClient(new MyHttpClient(context, this));
        }
        return super.getClient();
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        // MyHttpClient sets the message "成功" (success) on a normal data reply. A toast appears
        // only when the message is something else.
        if (!result.getMsg().equals("成功")) {
            MyToast.show(context, result.getMsg());
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        //token无效
        if (result.getResultcode() == 2) {
            ComUtil.loginOut(getApp());
            startAct(LoginActivity.class);
        } else if (result.getResultcode() == 18) {
            //未实名
            startAct(ShimingActivity.class);
            // Finishing the host activity leaves the user on the new screen. getActivity() must be
            // non-null here, which means the fragment has to be attached.
            getActivity().finish();
        } else if (result.getResultcode() == 22) {
            //未签名
            startAct(CFCAActivity.class);
            getActivity().finish();
        } else if (result.getResultcode() == 24) {
            //密钥失效
            startAct(CFCArestartActivity.class);
            getActivity().finish();
        } else if (result.getResultcode() == 25) {
            //资料需要补全
            startAct(DataBuquanActivity.class);
            getActivity().finish();
        }
    }
}
