package com.ralvetec.client.manager;

import android.app.Activity;
import android.content.Intent;

import com.ralvetec.client.MainEventActivity;
import com.ralvetec.client.commom.GlobalParams;
import com.ralvetec.client.model.MxParam;

/**
 * Stand-in for the data SDK entry: keeps the task's settings and callback and opens the SDK's
 * screen, which reports the outcome.
 */
public class MoxieSDK {
    private static final MoxieSDK INSTANCE = new MoxieSDK();
    private MxParam param;
    private MoxieCallBack callBack;

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, MxParam param, MoxieCallBack callBack) {
        this.param = param;
        this.callBack = callBack;
        GlobalParams.getInstance().getConfig().setApiKey(param.getApiKey());
        activity.startActivity(new Intent(activity, MainEventActivity.class));
    }

    public MxParam getParam() {
        return param;
    }

    public MoxieCallBack getCallBack() {
        return callBack;
    }
}
