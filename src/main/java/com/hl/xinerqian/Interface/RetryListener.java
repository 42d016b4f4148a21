/*
 * Single callback asking the implementer to repeat a failed request.
 */
package com.hl.xinerqian.Interface;

/**
 * Description:  网络请求失败后重新请求
 */
public interface RetryListener {
    void retry();
}
