/*
 * Abstract hooks for an OkHttp download: a call before the request, progress with a total and id,
 * the raw response, and separate success, error and IO-failure callbacks, where success receives
 * the file path as an Object.
 */
package com.hl.xinerqian.Http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:  下载回调---状态回调
 */

public abstract class DownLoadCallBack {
    protected abstract void inProgress(int progress,long total,int id);
    protected abstract void onSuccess(Call call, Response response,Object filePath);
    protected abstract void onEror(Call call,int id ,Exception e);
    /**
     * 失败回调
     * @param call
     * @param e
     */
    protected abstract void onFailure(Call call, IOException e);
    /**
     * 响应回调
     *
     * @param response
     */
    protected abstract void onResponse(Response response);
    /**
     * 请求回调
     */
    protected abstract void OnRequestBefore(Request request);

}
