/*
 * Adapts the shared HTTP client to this app's API. It aims requests at the API_HOST string
 * resource, adds the stored user token as a "token" header, and turns the server's JSON envelope
 * into success or error callbacks. A JSON object reply must contain "code". Code 0 with non-empty
 * "data" is passed to doSuccessData, and every other outcome goes to onRequestError with a result
 * code and message set. Plain-string replies are forwarded unchanged.
 */
package com.hl.xinerqian.Common;

import android.content.Context;

import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.http.AjaxParams;
import com.hy.http.IMyHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHttpClient extends com.hy.http.MyHttpClient {
    private static final String TAG_TOKEN = "token";
    private static final String TAG_DATA = "data";

    public MyHttpClient(Context context, IMyHttpListener iMyHttpListener) {
        super(context, iMyHttpListener, context.getString(R.string.API_HOST));
    }

    @Override
    public <T> void request(boolean isGet, int requestCode, String url, AjaxParams params, Class<T> cls, boolean list) {
        // The header is added only when a token is stored, so requests made before login are sent
        // without it.
        String token = ComUtil.getUserToken(getContext());
        if (HyUtil.isNoEmpty(token)) {
            addHeader(TAG_TOKEN, token);
        }
        super.request(isGet, requestCode, url, params, cls, list);
    }

    @Override
    protected <T> void doSuccess(ResultInfo result, String obj, Class<T> cls, boolean list) {
        result.setObj(obj);
        onRequestSuccess(result);
    }

    @Override
    protected <T> void doSuccess(ResultInfo result, JSONArray obj, Class<T> cls, boolean list) {

    }

    @Override
    protected <T> void doSuccess(ResultInfo result, JSONObject obj, Class<T> cls, boolean list) {
        // With no target class, the whole object is returned as a string and the envelope is never
        // checked.
        if (cls == null) {
            result.setObj(obj.toString());
            onRequestSuccess(result);
            return;
        }

        // 200 marks the success path and 300 marks any failure. These are local markers deciding
        // which callback runs at the end.
        int resultCode = 200;
        String data = null;
        try {
            if (obj.has("code")) {
                if (obj.getInt("code") == 0) {
                    result.setResultcode(0);
                    if (obj.has(TAG_DATA)) {
                        data = obj.getString(TAG_DATA);
                        // "[]" counts as no data, so an empty list reply becomes an error with the
                        // message "没有数据" (no data).
                        if (HyUtil.isNoEmpty(data) && !data.equals("[]")) {
                            result.setObj(data);
                            result.setMsg("成功");
                        } else {
                            resultCode = 300;
                            result.setMsg("没有数据");
                        }
                    } else {
                        resultCode = 300;
                        result.setMsg("没有数据！");
                    }
                } else {
                    resultCode = 300;
                    // The server's non-zero code is copied into resultcode so
                    // BaseFragment.onRequestError can route on it; for example, 18 opens the
                    // real-name screen. The "data" text becomes the message.
                    result.setResultcode(obj.getInt("code"));
                    if (obj.has(TAG_DATA)) {
                        data = obj.getString(TAG_DATA);
                        result.setMsg(data);
                    } else {
                        result.setMsg("没有数据！！");
                    }
                }
            } else {
                resultCode = 300;
                result.setMsg("数据错误");
                // 99 marks a reply that has no "code" field.
                result.setResultcode(99);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A field of the wrong type, such as a non-integer "code", lands here and is reported
            // as a parse error with error code -252.
            result.setErrorCode(-252);
            result.setMsg(getString(R.string.API_FLAG_ANALYSIS_ERROR));
            onRequestError(result);
            return;
        }
        if (resultCode == 200) {
            doSuccessData(result, data, cls, list);
        } else {
            onRequestError(result);
        }
    }

}
