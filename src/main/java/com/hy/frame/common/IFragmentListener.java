/*
 * A callback passing a message code and an untyped payload.
 */
package com.hy.frame.common;

public interface IFragmentListener {
    void sendMsg(int what, Object msg);
}
