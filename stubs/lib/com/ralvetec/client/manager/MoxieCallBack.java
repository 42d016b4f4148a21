package com.ralvetec.client.manager;

/**
 * Stand-in for the data-collection SDK's result callback; returns true when it handled the result.
 */
public interface MoxieCallBack {
    boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData);
}
