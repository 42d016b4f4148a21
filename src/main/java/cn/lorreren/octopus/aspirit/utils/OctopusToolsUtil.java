/*
 * Collects device and network details on Android. getDeviceInfo keeps a DeviceInfoBean as JSON in
 * OctPreference under "octopus_device_info": identity fields are filled once and reused, while
 * network type, OS version and the top output line are refreshed and written back on every call.
 * getAPNType classifies the active connection, and getSIMOperatorName maps the SIM operator code
 * to a carrier name. From API 23 the telephony reads are gated on READ_PHONE_STATE, and the
 * methods fall back to a default when it is not granted.
 */
package cn.lorreren.octopus.aspirit.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import cn.lorreren.octopus.aspirit.bean.DeviceInfoBean;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class OctopusToolsUtil {

    /**
     * 获取本地缓冲的设备信息
     *
     * @param context
     * @return
     */
    public static DeviceInfoBean getDeviceInfo(Context context) {
        DeviceInfoBean deviceInfo = null;

        if (context == null) {
            return null;
        }

        OctPreference octPreference = new OctPreference(context);

        String di = octPreference.getValue("octopus_device_info", "");
        // An empty string marks "nothing cached"; a cached value that fails to parse is swallowed
        // and treated the same way, so a fresh bean is built.
        if (!"".equals(di)) {
            try {
                deviceInfo = JSON.parseObject(di, DeviceInfoBean.class);
            } catch (Exception e) {

            }
        }

        if (null == deviceInfo) {
            deviceInfo = new DeviceInfoBean();

            deviceInfo.os_type = "android";

            // 高于6.0需要动态获取权限
            if (Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission the bean carries only os_type and returns before the
                    // network fields are set and before anything is saved, so the next call builds
                    // it again.
                    return deviceInfo;
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            deviceInfo.device_brand = Build.BOARD + "  " + Build.MANUFACTURER;
            deviceInfo.device_type = Build.MODEL;
            String deviceid = telephonyManager.getDeviceId();
            if (deviceid == null) {
                // The random UUID is saved with the bean below, so later calls read it back from
                // the cache as the same device_id.
                deviceid = UUID.randomUUID().toString();
            }
            deviceInfo.device_id = deviceid;
        }
        // These three fields are overwritten even on a cache hit, so they describe the moment of
        // this call.
        deviceInfo.network = getAPNType(context);
        deviceInfo.os_version = Build.VERSION.RELEASE; // 操作系统版本
        // The helper returns raw text rather than a number; when it returns null, String.valueOf
        // stores the text "null".
        deviceInfo.cpu_usage = String.valueOf(getProcessCpuRate());

        octPreference.saveValue("octopus_device_info", JSON.toJSONString(deviceInfo));

        return deviceInfo;
    }

    /**
     * 返回当前SIM运营商<br>
     * 中国联通、中国移动、中国电信 <br>
     * 未知运营商或无法获取时返回null
     *
     * @param context
     * @return
     */
    public static String getSIMOperatorName(Context context) {
        String proName = null;

        if (null == context) {
            return proName;
        }

        // 高于6.0需要动态获取权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return proName;
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String operator = telephonyManager.getSimOperator();

        if (operator != null) {
            // Only these exact operator strings are mapped; any other value, including an empty
            // one, leaves the result null.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                proName = "中国移动";
            } else if (operator.equals("46001")) {
                proName = "中国联通";
            } else if (operator.equals("46003")) {
                proName = "中国电信";
            }
        }

        return proName;
    }

    // 返回 top 输出的第一行非空内容
    static private String getProcessCpuRate() {
        StringBuilder tv = new StringBuilder();

        try {
            String Result;
            Process p;
            // Runs the command once and stops at the first line that is not blank after trimming;
            // an IOException is printed and gives null.
            p = Runtime.getRuntime().exec("top -n 1");

            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((Result = br.readLine()) != null) {
                if (Result.trim().length() < 1) {
                    continue;
                } else {
                    return Result;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    static public String getAPNType(Context context) {
        // Returned unchanged when there is no active network and also for any type that is neither
        // wifi nor mobile.
        String netType = "nono_connect";
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {

            // 高于6.0需要动态获取权限
            if (Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission a mobile connection gets this generic label instead
                    // of a generation.
                    return "移动网络";
                }
            }

            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = "4G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && !mTelephony.isNetworkRoaming()) {
                netType = "3G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    && !mTelephony.isNetworkRoaming()) {
                netType = "2G";
            } else {
                // Every unmatched subtype ends here; roaming LTE, for example, fails the first
                // test, matches nothing else and is reported as "2G".
                netType = "2G";
            }
        }
        return netType;
    }

}
