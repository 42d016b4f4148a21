package com.lorritor.util;

import com.lorritor.api.AuthBuilder;
import com.lorritor.ui.SuperActivity;

import java.util.HashMap;

/**
 * Face-verification SDK stand-in: the parameters every upload carries: the key, the caller's
 * order, its notification address, and the session token once there is one.
 */
public class ParamsHelper {
    public static final ParamsHelper INSTANCE = new ParamsHelper();

    protected ParamsHelper() {
    }

    public void addCommonParams(HashMap<String, String> params, SuperActivity activity) {
        params.put("auth_key", AuthBuilder.AUTH_KEY);
        params.put("no_order", AuthBuilder.OUT_ORDER_ID);
        params.put("url_notify", AuthBuilder.URL_NOTIFY);
        if (AuthBuilder.USER_ID != null) params.put("user_id", AuthBuilder.USER_ID);
        if (activity.currentMode != null) params.put("token", activity.currentMode);
    }
}
