/*
 * Sends form-encoded POST requests through OkHttp and turns each JSON reply into one DataCallBack
 * call on the main thread. A lazily created shared instance owns a single client with 15 s connect
 * and 20 s read timeouts. postRequest builds the body and the optional token header, then enqueues
 * the call. Both the transport-failure path and the response path end in deliver, which hands the
 * result to a main-looper Handler.
 */
package com.hl.xinerqian.Http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;

import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.util.HyUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain form posts outside MyHttpClient, for screens that want the raw data text. Same URL and
 * token rules as MyHttpClient; callbacks arrive on the main thread.
 */
public class OkHttpManager {
    private static OkHttpManager instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The lock stops two threads that call at the same moment from each creating an instance.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * Posts params (may be null) to API_HOST + the path string urlId. Code 0 gives
     * onSuccess(data, msg); any other code gives onFailure(msg, code), where the server puts the
     * message in data.
     */
    public void postRequest(final Context context, @StringRes int urlId, Map<String, String> params, final DataCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // Null params send an empty form. Entries whose value is null are left out rather than
        // sent as text.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                Object value = e.getValue();
                if (value != null) {
                    body.add(e.getKey(), value.toString());
                }
            }
        }
        Request.Builder request = new Request.Builder()
                .url(context.getString(R.string.API_HOST) + context.getString(urlId))
                .post(body.build());
        String token = ComUtil.getUserToken(context);
        // A request with no stored token carries no token header at all.
        if (HyUtil.isNoEmpty(token)) {
            request.header("token", token);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and connection errors report code "-1" with a fixed network message.
                deliver(callBack, false, "网络连接失败，请检查网络", "-1");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp worker thread. The HTTP status is never read; only the
                // JSON code decides the outcome.
                String text = response.body().string();
                try {
                    JSONObject obj = new JSONObject(text);
                    int code = obj.optInt("code");
                    Object data = obj.opt("data");
                    // Missing or JSON-null data becomes "". Objects and arrays become their JSON
                    // text, e.g. {"code":0,"data":{"a":1}} gives onSuccess("{"a":1}", "成功").
                    String str = data == null || data == JSONObject.NULL ? "" : data.toString();
                    // The has check is needed because optInt returns 0 for a missing code, which
                    // would otherwise pass as success.
                    if (!obj.has("code")) {
                        deliver(callBack, false, "数据错误", "99");
                    } else if (code == 0) {
                        deliver(callBack, true, str, "成功");
                    } else {
                        // Example: {"code":3,"data":"余额不足"} gives onFailure("余额不足", "3"). Empty
                        // data falls back to a fixed text.
                        deliver(callBack, false, HyUtil.isNoEmpty(str) ? str : "没有数据！！", String.valueOf(code));
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object reports code "-252" with the parse-error
                    // string resource.
                    deliver(callBack, false, context.getString(R.string.API_FLAG_ANALYSIS_ERROR), "-252");
                }
            }
        });
    }

    private void deliver(final DataCallBack callBack, final boolean success, final String first, final String second) {
        if (callBack == null) {
            return;
        }
        // Posting to the main thread lets callers touch views directly. A null callback has
        // already been dropped above.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onSuccess(first, second);
                } else {
                    callBack.onFailure(first, second);
                }
            }
        });
    }
}
