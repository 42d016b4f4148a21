/*
 * Public facade over FRMS. init starts it, sets the request URL and sets the fail policy; free
 * shuts it down. generateFingerprint fetches a fingerprint on a worker thread and reports the
 * outcome through a callback on the main thread. The fingerprint from the latest call is also kept
 * in a field that getFingerPrint returns.
 */
package com.ralvetec.client.dfp.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvetec.client.dfp.android.obj.ex.FingerprintException;
import com.ralvetec.client.dfp.android.obj.ex.InternalException;
import com.ralvetec.client.dfp.android.obj.ex.InvalidStateException;
import com.ralvetec.client.dfp.android.obj.ex.TimeoutException;
import com.ralvetec.client.dfp.android.utilities.BSLog;
import com.ralvetec.client.dfp.android.utilities.FingerCallBack;
import com.proguard.annotation.NotProguard;

import java.util.Map;

@NotProguard
public class MoxieFingerprintManager {

    /**
     * Bound to the main looper, so both onSuccess and onFailed run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String fingerPrint;
    private static long TIME_OUT;

    static {
        TIME_OUT = 5000L;
    }

    public static MoxieFingerprintManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final MoxieFingerprintManager instance = new MoxieFingerprintManager();
    }

    public void isDebug(boolean isDebug) {
        BSLog.setDebug(isDebug);
    }

    public synchronized String getFingerPrint() {
        return fingerPrint;
    }

    public void generateFingerprint(final FingerCallBack callback) {

        // Each call starts its own thread, so concurrent calls run in parallel, and each one
        // overwrites fingerPrint with its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fingerPrint = FRMS.getInstance().getFingerprint();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // This can be null when FRMS has no context, for example when init
                                // was not called first.
                                callback.onSuccess(fingerPrint);
                            }
                        }
                    });
                } catch (final TimeoutException e) {
                    fail(callback, e);
                } catch (final InternalException e) {
                    fail(callback, e);
                } catch (final InvalidStateException e) {
                    fail(callback, e);
                }
            }
        }).start();
    }

    private void fail(final FingerCallBack callback, final FingerprintException exception) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A new FingerprintException is built from the caught exception's code and
                    // message, so the callback receives only those two values.
                    callback.onFailed(new FingerprintException(exception.getCode(), exception.getMessage()));
                }
            });
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // startup runs before the URL and fail policy are set, so the FeatureTask it launches
        // starts before those settings are applied.
        FRMS.getInstance().startup(context);
        FRMS.setURL("https://fp.sdk.example/public/generate/post");
        FRMS.setFailPolicy();
    }

    /**
     * 释放
     */
    public void free() {
        FRMS.getInstance().shutdown();
    }

    /**
     * 获取内部原始字段map
     */
    public Map<String, String> getInternalMap(Context context) {
        // The context argument is ignored; FRMS uses the context saved by init.
        return FRMS.getInstance().getInternalMap();
    }
}
