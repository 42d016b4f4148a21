/*
 * Holds the SDK's process-wide state: the application context, the background FeatureTask and the
 * thread pool it runs on. startup must be called first. It stores the application context, resets
 * Constants.config, logs any missing permission and, on API 11 or later, launches FeatureTask on a
 * new cached pool. getFingerprint and getInternalMap return null until startup has set the
 * context; otherwise they delegate to GeneratorManager. shutdown stops GeneratorManager, cancels
 * the task and shuts the pool down, and may be called repeatedly. The static setters configure the
 * shared NetworkClientSpec.
 */
package com.ralvetec.client.dfp.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import com.ralvetec.client.dfp.android.client.feature.execute.FeatureTask;
import com.ralvetec.client.dfp.android.client.manager.GeneratorManager;
import com.ralvetec.client.dfp.android.client.network.NetworkClientSpec;
import com.ralvetec.client.dfp.android.obj.FailPolicy;
import com.ralvetec.client.dfp.android.obj.ex.InternalException;
import com.ralvetec.client.dfp.android.obj.ex.InvalidStateException;
import com.ralvetec.client.dfp.android.obj.ex.TimeoutException;
import com.ralvetec.client.dfp.android.utilities.BSLog;
import com.ralvetec.client.dfp.android.utilities.Constants;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FRMS {

    /**
     * Application context set by startup. It is null until then, and while it is null both getters
     * return null.
     */
    private Context context;
    /**
     * Kept so that a repeated startup can reuse a task that is still running, and so that shutdown
     * can cancel it.
     */
    private FeatureTask featureTask;
    /**
     * Created together with each new featureTask. shutdown stops it from accepting new work.
     */
    private ExecutorService executor;

    /**
     * Lazy holder idiom: the JVM initialises SingletonHolder on the first call, so the one
     * instance is created once and without explicit locking.
     */
    public static FRMS getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final FRMS instance = new FRMS();
    }

    /**
     * 设置失败策略
     */
    public static void setFailPolicy() {
        BSLog.info("setFailPolicy");
        // Every call replaces the fail policy on the shared NetworkClientSpec with one built from
        // byte 0.
        NetworkClientSpec.getInstance().setFailPolicy(new FailPolicy((byte) 0));
    }

    public static void setURL(String urlStr) {
        BSLog.info("setURL");
        // StorageManager.buildFileName mixes this URL into the external cache file names. Changing
        // the URL therefore changes which external file is read back.
        NetworkClientSpec.getInstance().setRequestUrl(urlStr);
    }

    /**
     * sdk初始化接口，可重复调用
     *
     * @param context Context
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void startup(Context context) {
        BSLog.info("startup");
        // executeOnExecutor needs API 11. Older devices get the same context, config and
        // permission setup but no background task.
        if (Build.VERSION.SDK_INT >= 11) {
            // The application context is stored rather than the caller's, so this long-lived
            // singleton does not hold on to an Activity.
            this.context = context.getApplicationContext();
            loadConfig();
            // This must come after the context assignment, because verifyPermission reads
            // this.context.
            verifyPermission();
            // A task still RUNNING and not cancelled is reused. A finished or cancelled one is
            // replaced, together with a new cached thread pool.
            if (featureTask == null || featureTask.isCancelled()
                    || featureTask.getStatus() != AsyncTask.Status.RUNNING) {
                featureTask = new FeatureTask(this.context);
                executor = Executors.newCachedThreadPool();
                featureTask.executeOnExecutor(executor);
            }
        } else {
            this.context = context.getApplicationContext();
            loadConfig();
            verifyPermission();
        }
    }

    private static void loadConfig() {
        BSLog.info("loadConfig");
        Constants.config = "";
    }

    /**
     * Only logs: each permission that is not granted produces one warning, nothing is thrown, and
     * startup carries on. INTERNET is the only one worded as necessary.
     */
    private void verifyPermission() {
        BSLog.info("verifyPermission");
        boolean result;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        result = pm.checkPermission("android.permission.INTERNET", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result) BSLog.warn("Lack necessary permission : android.permission.INTERNET");
        result = pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.ACCESS_NETWORK_STATE");
        result = pm.checkPermission("android.permission.ACCESS_WIFI_STATE", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.ACCESS_WIFI_STATE");
        result = pm.checkPermission("android.permission.BLUETOOTH", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result) BSLog.warn("Lack permission : android.permission.BLUETOOTH");
        result = pm.checkPermission("android.permission.BLUETOOTH_ADMIN", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.BLUETOOTH_ADMIN");
        result = pm.checkPermission("android.permission.READ_PHONE_STATE", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.READ_PHONE_STATE");
        result = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.WRITE_EXTERNAL_STORAGE");
        result = pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.READ_EXTERNAL_STORAGE");
        result = pm.checkPermission("android.permission.CHANGE_WIFI_STATE", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.CHANGE_WIFI_STATE");
        result = pm.checkPermission("android.permission.READ_CONTACTS", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.READ_CONTACTS");
        result = pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", packageName) == PackageManager.PERMISSION_GRANTED;
        if (!result)
            BSLog.warn("Lack permission : android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * sdk 关闭接口，可重复调用
     */
    public final void shutdown() {
        BSLog.info("shutdown");
        // The generator is stopped first, then the task is cancelled with interruption, then the
        // pool is shut down. The null and state checks let shutdown run before startup or more
        // than once.
        GeneratorManager.getInstance().shutdown();
        NetworkClientSpec.getInstance();
        if (featureTask != null && !featureTask.isCancelled()) featureTask.cancel(true);
        if (executor != null && !executor.isShutdown()) executor.shutdown();
    }

    /**
     * 获取指纹
     *
     * @return 指纹字符串，context为空时返回null
     */
    public final String getFingerprint() throws TimeoutException, InternalException, InvalidStateException {
        // Returns null instead of throwing when startup has not run. Otherwise the result and any
        // exception come from GeneratorManager.
        BSLog.info("get start");
        long timeout;
        timeout = -1;
        if (context == null) {
            BSLog.error("mContext is null");
            return null;
        } else {
            if (Looper.myLooper() == Looper.getMainLooper() && timeout >= 10000L) {
                throw new InternalException("parameter(timeout) cannot over 10 seconds in main thread");
            }
            return GeneratorManager.getInstance().getFingerprint(context);
        }
    }


    /**
     * 内部使用方法，获取原始字段map
     *
     * @return 原始字段map，context为空时返回null
     */
    public final Map<String, String> getInternalMap() {
        // Stays null when startup has not yet set the context, so callers must handle null.
        Map<String, String> object = null;
        if (context != null) {
            object = GeneratorManager.getInstance().getInternalMap(context);
        }
        return object;
    }
}
