/*
 * Success and failure callbacks for a request, each given message and data strings.
 */
package com.hl.xinerqian.Http;

/**
 * Description:  网络请求数据回调
 */
public abstract class DataCallBack {
    protected abstract void onSuccess(String message, String data);
    protected abstract void onFailure(String message, String data);
}
