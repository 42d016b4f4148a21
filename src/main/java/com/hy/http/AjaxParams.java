package com.hy.http;

import com.yolanda.nohttp.FileBinary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in insertion order. A FileBinary value makes the request multipart.
 */
public class AjaxParams {
    final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, FileBinary value) {
        params.put(key, value);
    }
}
