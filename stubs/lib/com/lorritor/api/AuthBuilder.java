package com.lorritor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the face-verification SDK entry. No verification service exists here, so
 * faceAuth answers on the main thread with the SDK's cancel result (ret_code 900001).
 */
public class AuthBuilder {
    private static final String CODE_CANCEL = "900001";
    private final String outOrderId;
    private final OnResultListener listener;

    public AuthBuilder(String outOrderId, String authKey, String notifyUrl, OnResultListener listener) {
        this.outOrderId = outOrderId;
        this.listener = listener;
    }

    public void faceAuth(Context context) {
        Log.d("AuthBuilder", "faceAuth order " + outOrderId + ": no verification service");
        if (listener == null) return;
        final String json;
        try {
            json = new JSONObject().put("ret_code", CODE_CANCEL)
                    .put("ret_msg", "face verification service not available").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(json);
            }
        });
    }
}
