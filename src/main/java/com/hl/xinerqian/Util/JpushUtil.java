/*
 * Registers a push alias with JPush through a static Handler. setAlias records the context and
 * posts a message, and the handler makes the call with the application context. The callback logs
 * the outcome and, on a timeout, posts the same alias again one minute later.
 */
package com.hl.xinerqian.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hy.frame.util.MyLog;

import java.util.Set;

public class JpushUtil {

    /**
     * Shared by every call: each setAlias overwrites it, and the handler reads it when the message
     * runs, delayed retries included.
     */
    public static Context contexts;
    public static final int MSG_SET_ALIAS = 1001;

    public static void setAlias(Context context, String alias) {
        contexts = context;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    /**
     * 设置极光推送的别名
     */
    public static final Handler mHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that first loads this class,
        // so that thread must have one.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    MyLog.e("Jpush", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(contexts.getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    MyLog.e("Jpush", Integer.valueOf(msg.what));
            }
        }
    };

    /**
     * 推送回调
     */
    public static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    MyLog.e("Jpush", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    MyLog.e("Jpush", logs);
                    // The 1000 * 60 ms delay is the one-minute wait, and retries go on for as long
                    // as the callback reports this code.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    MyLog.e("Jpush", logs);
            }
        }
    };


}
