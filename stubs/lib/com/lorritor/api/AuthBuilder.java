package com.lorritor.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorritor.ui.SuperActivity;

/**
 * Stand-in for the face-verification SDK entry: holds one verification's settings in the statics
 * the SDK's screens read, and faceAuth opens the ID card, name and liveness steps ("auth" mode).
 * The outcome reaches the listener as the SDK's result JSON.
 */
public class AuthBuilder {
    public static String AUTH_KEY;
    public static String USER_ID;
    public static String OUT_ORDER_ID;
    public static String URL_NOTIFY;
    public static String ID_NO;
    public static String ID_NAME;
    public static String BANKCARD_NO;
    public static String INFO_EXT;
    public static String INFO_ORDER;
    public static String MOBILE_AUTH;
    /** The caller's own photo (identify_special mode). */
    public static String photo;
    public static String textForVideoProof = "";
    /** 0 records video 176 wide, 1 records 320 wide. */
    public static int videoLevel = 0;
    /** Rejects black-and-white copies of the card. */
    public static boolean IS_COPY = false;
    /** Offers a photo of the card where the scan fails. */
    public static boolean IS_MANUAL_OCR = false;
    /** identify mode asks for one blink only. */
    public static boolean LIVING_SINGLE = false;
    public static boolean isVoiceEnable = true;
    public static OnResultListener mResultListener;

    public AuthBuilder(String outOrderId, String authKey, String notifyUrl, OnResultListener listener) {
        OUT_ORDER_ID = outOrderId;
        AUTH_KEY = authKey;
        URL_NOTIFY = notifyUrl;
        mResultListener = listener;
    }

    public void faceAuth(Context context) {
        Intent intent = SuperActivity.createIntent(context, "auth");
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
