/*
 * Callbacks that receive a request's ResultInfo on either the success path or the error path.
 */
package com.hy.http;

import com.hy.frame.bean.ResultInfo;

/**
 * 返回所有的数据 交由业务层
 */

public interface IMyHttpListener {
    void onRequestSuccess(ResultInfo resultInfo);

    void onRequestError(ResultInfo resultInfo);
}
