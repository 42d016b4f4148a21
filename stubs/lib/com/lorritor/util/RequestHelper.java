package com.lorritor.util;

/**
 * Face-verification SDK stand-in: the video screen's name for ParamsHelper (RequestHelper.INSTANCE
 * is ParamsHelper's instance).
 */
public class RequestHelper extends ParamsHelper {
    private RequestHelper() {
    }
}
