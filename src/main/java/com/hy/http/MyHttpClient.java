/*
 * Sends GET or POST requests through one shared OkHttp client. Each request is named by a string
 * resource whose text is appended to the host, and the outcome comes back in a ResultInfo tagged
 * with that code. Headers queue per instance until the next request consumes them. A reply with a
 * success status is read on OkHttp's thread and handed to the main thread, where dispatch sorts it
 * as JSON object, array or text. doSuccessData then parses it with Gson into the caller's class or
 * a list of it, while network and status failures go through onError. Subclasses can hook the
 * doSuccess overloads and the two result methods.
 */
package com.hy.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hl.xinerqian.R;
import com.hy.frame.bean.ResultInfo;
import com.hy.http.JsonExpection.ClassDefaultAdapter;
import com.hy.http.JsonExpection.DoubleDefaultAdapter;
import com.hy.http.JsonExpection.IntegerDefaultAdapter;
import com.hy.http.JsonExpection.LongDefaultAdapter;
import com.hy.http.JsonExpection.StringDefaultAdapter;
import com.yolanda.nohttp.FileBinary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp client. post/get build the URL from host + the request code's string; the body is handed
 * to doSuccess by its shape, and every callback arrives on the main thread.
 */
public class MyHttpClient {
    /** Connection failure or an unusable URL */
    private static final int ERROR_NET = -1;
    /** data could not be parsed into the target class */
    private static final int ERROR_PARSE = -2;

    /**
     * Shared by every instance, so all of them use one connection pool and dispatcher; HANDLER
     * posts onto the main looper.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Context context;
    private final IMyHttpListener listener;
    private final String host;
    /**
     * LinkedHashMap keeps header order; a second addHeader with the same name replaces the first.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public MyHttpClient(Context context, IMyHttpListener listener, String host) {
        this.context = context;
        this.listener = listener;
        this.host = host;
    }

    public Context getContext() {
        return context;
    }

    protected String getString(@StringRes int id) {
        return context.getString(id);
    }

    /**
     * Header for the next request only.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public <T> void post(@StringRes int requestCode, AjaxParams params, Class<T> cls) {
        post(requestCode, params, cls, false);
    }

    public <T> void post(@StringRes int requestCode, Class<T> cls, boolean list) {
        post(requestCode, null, cls, list);
    }

    public <T> void post(@StringRes int requestCode, AjaxParams params, Class<T> cls, boolean list) {
        // The host is joined to the resource text as is, with no separator added.
        request(false, requestCode, host + getString(requestCode), params, cls, list);
    }

    public <T> void get(@StringRes int requestCode, AjaxParams params, Class<T> cls, boolean list) {
        request(true, requestCode, host + getString(requestCode), params, cls, list);
    }

    /**
     * GET on an absolute url; requestCode only tags the result.
     */
    public <T> void get(int requestCode, String url, AjaxParams params, Class<T> cls, boolean list) {
        request(true, requestCode, url, params, cls, list);
    }

    public <T> void request(boolean isGet, int requestCode, String url, AjaxParams params, final Class<T> cls, final boolean list) {
        final ResultInfo result = new ResultInfo();
        result.setRequestCode(requestCode);
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        // Cleared before the URL is checked, so even a request that fails on its URL consumes the
        // queued headers.
        headers.clear();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // HttpUrl.parse returns null for text that is not an http or https URL; the error
            // still reaches the listener on the main thread.
            onError(result, ERROR_NET, getString(R.string.hy_net_error));
            return;
        }
        if (isGet) {
            HttpUrl.Builder ub = httpUrl.newBuilder();
            if (params != null) {
                // Only String values become query parameters, appended after any query the URL
                // already has. int values count, since put stores them as text, but FileBinary
                // values are skipped for GET.
                for (Map.Entry<String, Object> e : params.params.entrySet()) {
                    if (e.getValue() instanceof String) {
                        ub.addQueryParameter(e.getKey(), (String) e.getValue());
                    }
                }
            }
            builder.url(ub.build());
        } else {
            builder.url(httpUrl).post(buildBody(params));
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's thread; onError moves the report to the main thread.
                onError(result, ERROR_NET, getString(R.string.hy_net_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // string() reads the whole body and blocks, so it runs here on the background
                    // thread, before the status check.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    // the HTTP status becomes the errorCode
                    onError(result, response.code(), getString(R.string.hy_net_error) + "(" + response.code() + ")");
                    return;
                }
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // trim() lets a body with leading whitespace or a newline still be
                        // recognised by its first character.
                        dispatch(result, body.trim(), cls, list);
                    }
                });
            }
        });
    }

    /**
     * Form body, or multipart when a FileBinary is among the params. Null values are left out.
     */
    private RequestBody buildBody(AjaxParams params) {
        // A null params yields an empty form body, so a POST always carries a body.
        if (params == null || !hasFile(params)) {
            FormBody.Builder fb = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.params.entrySet()) {
                    if (e.getValue() != null) {
                        fb.add(e.getKey(), e.getValue().toString());
                    }
                }
            }
            return fb.build();
        }
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.params.entrySet()) {
            if (e.getValue() instanceof FileBinary) {
                FileBinary file = (FileBinary) e.getValue();
                // The file part takes its name and media type from the FileBinary; other values
                // become plain text parts.
                mb.addFormDataPart(e.getKey(), file.getFileName(),
                        RequestBody.create(MediaType.parse(file.getMimeType()), file.getFile()));
            } else if (e.getValue() != null) {
                mb.addFormDataPart(e.getKey(), e.getValue().toString());
            }
        }
        return mb.build();
    }

    private static boolean hasFile(AjaxParams params) {
        for (Object value : params.params.values()) {
            if (value instanceof FileBinary) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the body to the doSuccess overload that fits its shape.
     */
    private <T> void dispatch(ResultInfo result, String body, Class<T> cls, boolean list) {
        try {
            // Only the first character picks the branch: "{" parses as an object, "[" as an array,
            // anything else goes on as text.
            if (body.startsWith("{")) {
                // Each branch returns, so the text fallback below runs only when neither branch
                // completed.
                doSuccess(result, new JSONObject(body), cls, list);
                return;
            } else if (body.startsWith("[")) {
                doSuccess(result, new JSONArray(body), cls, list);
                return;
            }
        } catch (JSONException e) {
            // not JSON after all: passed on as text
        }
        doSuccess(result, body, cls, list);
    }

    protected <T> void doSuccess(ResultInfo result, String obj, Class<T> cls, boolean list) {
        doSuccessData(result, obj, cls, list);
    }

    protected <T> void doSuccess(ResultInfo result, JSONArray obj, Class<T> cls, boolean list) {
        // The array and object overloads reserialize the parsed JSON with toString, so
        // doSuccessData sees reformatted text, not the exact bytes received.
        doSuccessData(result, obj.toString(), cls, list);
    }

    protected <T> void doSuccess(ResultInfo result, JSONObject obj, Class<T> cls, boolean list) {
        doSuccessData(result, obj.toString(), cls, list);
    }

    /**
     * Parses data into cls (a List of cls when list is true); String.class keeps the raw text.
     */
    protected <T> void doSuccessData(ResultInfo result, String data, Class<T> cls, boolean list) {
        try {
            // A null class is handled like String.class: the data is stored unparsed.
            if (cls == null || cls == String.class) {
                result.setObj(data);
            } else if (list) {
                // getParameterized builds the List-of-cls type Gson needs to know the element
                // class.
                result.setObj(gson().fromJson(data, TypeToken.getParameterized(java.util.List.class, cls).getType()));
            } else {
                result.setObj(gson().fromJson(data, cls));
            }
        } catch (RuntimeException e) {
            result.setErrorCode(ERROR_PARSE);
            result.setMsg(getString(R.string.hy_parse_error));
            onRequestError(result);
            return;
        }
        onRequestSuccess(result);
    }

    /**
     * A fresh Gson per parse, because the tolerant adapters keep their last value in a field.
     */
    private static Gson gson() {
        // Each boxed type and its primitive get their own adapter instance.
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(Double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(Long.class, new LongDefaultAdapter())
                .registerTypeAdapter(long.class, new LongDefaultAdapter())
                .registerTypeAdapter(String.class, new StringDefaultAdapter())
                .registerTypeAdapter(Class.class, new ClassDefaultAdapter())
                .create();
    }

    private void onError(final ResultInfo result, final int code, final String msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // resultcode is ERROR_NET for every error routed here, while errorCode carries the
                // detail: ERROR_NET itself, or an HTTP status such as 404.
                result.setResultcode(ERROR_NET);
                result.setErrorCode(code);
                result.setMsg(msg);
                onRequestError(result);
            }
        });
    }

    protected void onRequestSuccess(ResultInfo result) {
        // With no listener the result is dropped.
        if (listener != null) {
            listener.onRequestSuccess(result);
        }
    }

    protected void onRequestError(ResultInfo result) {
        if (listener != null) {
            listener.onRequestError(result);
        }
    }
}
