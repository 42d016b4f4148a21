package com.ralvetec.client.model;

/**
 * Description：网络请求回调的结果
 *
 */
public class BaseHttpResult {
}
