package cn.lorreren.octopus.aspirit.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.lorreren.octopus.aspirit.bean.OctopusParam;

/**
 * Stand-in for the data-authorisation SDK entry: keeps the screen style settings. No channel
 * server exists here, so getChannel answers on the main thread with failure code 10 and no
 * task id.
 */
public class OctopusManager {
    private static final OctopusManager INSTANCE = new OctopusManager();
    private int navImgResId;
    private int primaryColorResId;
    private int titleColorResId;
    private int titleSize;
    private boolean showWarnDialog;
    private int statusBarBg;

    public static OctopusManager getInstance() {
        return INSTANCE;
    }

    public void setNavImgResId(int navImgResId) {
        this.navImgResId = navImgResId;
    }

    public void setPrimaryColorResId(int primaryColorResId) {
        this.primaryColorResId = primaryColorResId;
    }

    public void setTitleColorResId(int titleColorResId) {
        this.titleColorResId = titleColorResId;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setShowWarnDialog(boolean showWarnDialog) {
        this.showWarnDialog = showWarnDialog;
    }

    public void setStatusBarBg(int statusBarBg) {
        this.statusBarBg = statusBarBg;
    }

    public void getChannel(Activity activity, String channelCode, OctopusParam param, final OctopusTaskCallBack callBack) {
        if (callBack == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCallBack(10, "");
            }
        });
    }
}
