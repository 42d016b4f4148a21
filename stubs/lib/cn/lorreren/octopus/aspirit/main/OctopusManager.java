package cn.lorreren.octopus.aspirit.main;

import android.app.Activity;
import android.content.Intent;

import cn.lorreren.octopus.aspirit.activity.OctopusMainActivity;
import cn.lorreren.octopus.aspirit.bean.OctopusParam;

/**
 * Stand-in for the data-authorisation SDK entry: keeps the screen style settings and the task's
 * callback, and opens the SDK's task screen for a channel.
 */
public class OctopusManager {
    private static final OctopusManager INSTANCE = new OctopusManager();
    private int navImgResId;
    private int primaryColorResId;
    private int titleColorResId;
    private int titleSize;
    private boolean showWarnDialog;
    private int statusBarBg;
    private OctopusTaskCallBack taskCallBack;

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

    public int getNavImgResId() {
        return navImgResId;
    }

    public int getPrimaryColorResId() {
        return primaryColorResId;
    }

    public int getTitleColorResId() {
        return titleColorResId;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** 0 keeps the layout's gravity; the app sets none. */
    public int getTitleGravity() {
        return 0;
    }

    public boolean isShowWarnDialog() {
        return showWarnDialog;
    }

    public int getStatusBarBg() {
        return statusBarBg;
    }

    public OctopusTaskCallBack getTaskCallBack() {
        return taskCallBack;
    }

    public void getChannel(Activity activity, String channelCode, OctopusParam param, OctopusTaskCallBack callBack) {
        taskCallBack = callBack;
        activity.startActivity(new Intent(activity, OctopusMainActivity.class).putExtra("octopus_intent_data", channelCode));
    }
}
