package com.ralvetec.client.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ralvetec.client.model.MxParam;

/**
 * Stand-in for the data-collection SDK entry. No data service exists here, so start answers on
 * the main thread with the service-error code -3.
 */
public class MoxieSDK {
    private static final MoxieSDK INSTANCE = new MoxieSDK();

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, MxParam param, final MoxieCallBack callBack) {
        if (callBack == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.callback(new MoxieContext(), new MoxieCallBackData(-3, "data service not available", false));
            }
        });
    }
}
