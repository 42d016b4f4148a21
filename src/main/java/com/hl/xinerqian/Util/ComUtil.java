/*
 * Gathers static helpers the app shares: building image addresses and loading them into
 * ImageViews, creating cache folders on external storage, storing and reading the signed-in user's
 * data, checking installed apps, dialing, and number formatting. Login state lives in two places:
 * MyShare keys such as USER_TOKEN, which isLogin and the getters read, and a single UserBean row
 * in the LitePal database, which getUser returns. login writes both. loginOut resets the MyShare
 * keys and stops push and the analytics profile. Images go through display, which prefixes a host,
 * lets checkPath add a size suffix and passes the address to one shared BitmapUtils loader whose
 * cache sits under getCachePathImage.
 */
package com.hl.xinerqian.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.R;
import com.hy.frame.common.BaseApplication;
import com.hy.frame.util.FileUtil;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyShare;
import com.hy.frame.util.MyToast;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 项目工具类
 */
public class ComUtil {
    /**
     * 文件缓存目录名称
     */
    public static final String FILE_CACHE = "XinErQians";
    public static final int FLAG_RECEIVE_PUSH = 1001;
    public static final long SLIDER_TIME = 500;
    public static final String SHARE_PLACE = "LACATION_PLACE";
    /**
     * The Android release name as a string, read once when the class loads; it is not the integer
     * SDK level.
     */
    public static final String currentapiVersion = android.os.Build.VERSION.RELEASE;
    /**
     * 付款二维码
     */
    public static final String CODE_PAY = "?pay_code=%s";

    /**
     * 邀请好友二维码
     */
    public static final String CODE_INVITATION = "?invitation=%s&type=%s";

    /**
     * 获取字符文件
     *
     * @param context
     * @param id
     * @return
     */
    public static String getString(Context context, int id) {
        return context.getString(id);
    }


    /**
     * 获取自己集成DbUtils对象
     *
     * @param context
     * @return
     */
    public static DbUtils getDb(Context context) {
        // The database name comes from the DB_NAME string resource, so every caller of this helper
        // opens the same database file.
        return DbUtils.create(context, getString(context, R.string.DB_NAME));
    }


    /**
     * 检验图片路径，添加url，判断url是否为空
     *
     * @param context
     * @param url
     * @return
     */
    public static String checkPath(Context context, String url) {
        return checkPath(context, url, 0, 0);
    }

    /**
     * 检验图片路径，添加url，判断url是否为空
     *
     * @param context
     * @param url
     * @return
     */
    public static String checkPath(Context context, String url, int x, int y) {
        // Returns null for a null or empty url; on every other path a non-null string is returned.
        String result = null;
        if (TextUtils.isEmpty(url)) {
        } else {
            // Absolute addresses are returned untouched, and x and y are ignored for them.
            if (url.startsWith("http")) {
                result = url;
            } else {
                StringBuilder sb = new StringBuilder();
                // The size suffix is added only when both bounds are positive; the two-argument
                // overload passes 0, 0 and skips it.
                if (x > 0 && y > 0) {
                    // split takes a regex, so the dot is escaped; a plain "." would match every
                    // character. The suffix goes in only when the path has exactly one dot:
                    // "img/a.jpg" with 200, 100 becomes "img/a_200_100.jpg", while "a.b.jpg" or a
                    // path with no dot is left as is.
                    String[] urls = url.split("\\.");
                    if (urls.length == 2) {
                        url = urls[0] + "_" + x + "_" + y + "." + urls[1];
                    }
                    if (url.startsWith("http")) {
                        return url;
                    }
                }
                // Prefixes whatever Proxy.getHost reports for the context, adding a slash only
                // when the host does not end with one and the path does not start with one: host
                // "h" and "img/a.jpg" give "h/img/a.jpg". When it reports nothing, the path is
                // returned as it stands.
                if (HyUtil.isNoEmpty(Proxy.getHost(context))) {
                    String urlhost = "";
                    urlhost = Proxy.getHost(context);
                    MyLog.e("host=" + urlhost);
                    sb.append(urlhost);
                    if (!urlhost.endsWith("/") && !url.startsWith("/")) {
                        sb.append("/");
                    }
                }
                sb.append(url);
                result = sb.toString();
            }
        }
        return result;
    }

    /**
     * 缓存路径
     *
     * @return
     */
    public static String getCachePath() {
        String result = null;
        // Null when external storage is not mounted, so callers of every getCachePath variant must
        // handle null.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            result = null;
        } else {
            result = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + FILE_CACHE;
            File file_path = new File(result);
            if (!file_path.exists()) {
                file_path.mkdirs();
            }
        }
        return result;
    }

    /**
     * 其他目录路径
     *
     * @return
     */
    private static String getCachePath(String folderName) {
        // Builds root/folderName under the same root and creates it on demand; when the root is
        // null the folder name is dropped and null is returned.
        String result = null;
        result = getCachePath();
        if (result == null) {

        } else {
            result = result + File.separator + folderName;
            File file_path = new File(result);
            if (!file_path.exists()) {
                file_path.mkdirs();
            }
        }
        return result;

    }

    /**
     * 下载路径
     *
     * @return
     */
    public static String getCachePathDownload() {
        // Each of these wrappers names one subfolder of the cache root and creates it on first
        // use.
        return getCachePath("Download");
    }

    /**
     * 相册路径
     *
     * @return
     */
    public static String getCachePathAlbum() {
        return getCachePath("Album");
    }

    /**
     * 裁剪路径
     *
     * @return
     */
    public static String getCachePathCrop() {
        return getCachePath("CropFile");
    }

    /**
     * 语音路径
     *
     * @return
     */
    public static String getCachePathAudio() {
        return getCachePath("AudioFile");
    }

    /**
     * 语音压缩路径
     *
     * @return
     */
    public static String getCachePathAudioC() {
        return getCachePath("AudioFileC");
    }


    /**
     * 图片缓存路径
     *
     * @return
     */
    public static String getCachePathImage() {
        return getCachePath("Image");
    }

    /**
     * 获取缓存大小
     *
     * @return
     */
    public static String getCacheSize(Context context) {
        // Returns "0M" when storage is not mounted; otherwise it returns the formatted size that
        // FileUtil reports for the cache root.
        String size = "0M";
        String path = getCachePath();
        if (path == null) {
        } else {
            size = FileUtil.getAutoFileOrFilesSize(path);
        }
        return size;
    }

    /**
     * 清除app缓存
     */
    public static void clearCache() {
        // Works on the same root that getCacheSize measures; path is null here when storage is not
        // mounted.
        String path = getCachePath();
        FileUtil.delAllFile(path);
    }


    /**
     * 设置网络状态
     *
     * @param mContext
     * @param status
     */
    public static void setNetStatus(Context mContext, int status) {
        // Status is kept in shared preferences under NET_STATUS; isNetworkConnected reads this
        // stored value back rather than asking the system.
        MyShare.get(mContext).putInt("NET_STATUS", status);
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {

        // Any stored value of 0 or more counts as connected; -1 and below count as disconnected.
        return MyShare.get(context).getInt("NET_STATUS") > -1;
    }

    /**
     * One loader per process, created on the first display call with a non-empty url and that
     * call's context; later calls reuse it and its disk cache under getCachePathImage.
     */
    private static BitmapUtils utils;

    /**
     * @param imageView 图片控件
     * @param url       图片url
     */
    public static void displayImage(Context context, ImageView imageView,
                                    String url) {
        displayImage(context, imageView, url, 0, 0);
    }

    /**
     * @param imageView 图片控件
     * @param url       图片url
     * @param x         图片最大长度
     * @param y         图片最大高度
     */
    public static void displayImage(Context context, ImageView imageView,
                                    String url, int x, int y) {
        // Plain images use a transparent colour as both the placeholder and the failure image.
        display(context, imageView, url, R.color.transparent, x, y);
    }

    /**
     * 加载头像 默认图片 ico_defhead
     *
     * @param imageView 图片控件
     * @param url       图片url
     */
    public static void displayHead(Context context, ImageView imageView,
                                   String url) {
        displayHead(context, imageView, url, 0, 0);
    }

    /**
     * 加载头像 默认图片 ico_defhead
     *
     * @param imageView 图片控件
     * @param url       图片url
     * @param x         图片最大长度
     * @param y         图片最大高度
     */
    public static void displayHead(Context context, ImageView imageView,
                                   String url, int x, int y) {
        display(context, imageView, url, R.mipmap.ico_defhead, x, y);
    }

    /**
     * 加载图片
     *
     * @param imageView 图片控件
     * @param url       图片url
     * @param x         图片最大长度
     * @param y         图片最大高度
     */
    public static void display(Context context, ImageView imageView,
                               String url, int fail, int x, int y) {
        if (TextUtils.isEmpty(url)) {
            // An empty url shows the fallback directly and never creates the shared loader.
            imageView.setImageResource(fail);
        } else {
            // Relative paths get the image host before checkPath runs, so checkPath tests the
            // combined string. Absolute addresses are used as they are.
            String url2 = url.startsWith("http") ? url : getString(context, R.string.IMG_HOST) + url;
            if (utils == null) {
                utils = new BitmapUtils(context, getCachePathImage(), 100, 256);
            }
            // The loader is shared, so the fallback is set on every call; without this, a head
            // image would keep the transparent fallback left by an earlier plain image call.
            utils.configDefaultLoadingImage(fail);
            utils.configDefaultLoadFailedImage(fail);
            // x and y change the address only when url2 does not start with "http", which depends
            // on IMG_HOST.
            String image = checkPath(context, url2, x, y);
            utils.display(imageView, image);
        }

    }

    /**
     * @return true 未登录
     */
    public static boolean isNoLogin(Context context) {
        return !isLogin(context);
    }

    /**
     * @return true 已登录
     */
    public static boolean isLogin(Context context) {
        // Being logged in means only that a non-empty USER_TOKEN is stored; loginOut sets it to
        // null, which turns this false.
        return HyUtil.isNoEmpty(MyShare.get(context).getString("USER_TOKEN"));
    }

    /**
     * 保存登录信息
     *
     * @param user
     */
    public static void login(BaseApplication context, UserBean user) {
        // A null user changes nothing.
        if (user != null) {
            context.putValue("USER_LOGIN", true);
            context.putValue("USER_INFO", user);
            // Each string is written only when non-empty, so an empty field leaves the value from
            // an earlier login in place unless loginOut reset it first.
            if (HyUtil.isNoEmpty(user.getToken())) {
                MyShare.get(context).putString("USER_TOKEN", user.getToken());
            }
            if (HyUtil.isNoEmpty(user.getImToken())) {//保存融云登录的token
                MyShare.get(context).putString("RONG_TOKEN", user.getImToken());
            }
            if (HyUtil.isNoEmpty(user.getMpno())) {
                MyShare.get(context).putString("PHONE", user.getMpno());
            }
            if (HyUtil.isNoEmpty(user.getSeal())) {
                MyShare.get(context).putString("SHOUQIAN", user.getSeal());
            }
            if (HyUtil.isNoEmpty(user.getId())) {
                MyShare.get(context).putString("USER_ID", user.getId());
            }
            // JUR is always rewritten: true only when jur is exactly this string, and false for
            // null, empty or any other value; IsaccountNormal reads it back.
            if (HyUtil.isNoEmpty(user.getJur()) && user.getJur().equals("2147483648")) {
                MyShare.get(context).putBoolean("JUR", true);

            } else {
                MyShare.get(context).putBoolean("JUR", false);
            }
            // Without a Rif object, the ID number, name and email keys keep whatever they held.
            if (user.getRif() != null) {
                if (HyUtil.isNoEmpty(user.getRif().getIdno())) {
                    MyShare.get(context).putString("IDCARD", user.getRif().getIdno());//身份证
                }
                if (HyUtil.isNoEmpty(user.getRif().getName())) {
                    MyShare.get(context).putString("NAME", user.getRif().getName());
                }
                if (HyUtil.isNoEmpty(user.getRif().getMail())) {
                    MyShare.get(context).putString("EMAIL", user.getRif().getMail());
                }
            }
            // Deleting every UserBean row before saving leaves this user as the only stored row,
            // which is the row getUser returns.
            DataSupport.deleteAll(UserBean.class);
            user.save();
        }
    }

    public static boolean IsaccountNormal(Context context) {

        return MyShare.get(context.getApplicationContext()).getBoolean("JUR");
    }

    /**
     * These getters read the keys that login writes, through the application context; loginOut
     * sets the string keys to null.
     */
    public static String getUserId(Context context) {
        return MyShare.get(context.getApplicationContext()).getString("USER_ID");
    }

    public static String getUserToken(Context context) {
        return MyShare.get(context.getApplicationContext()).getString("USER_TOKEN");
    }


    public static String getRongToken(Context context) {
        return MyShare.get(context.getApplicationContext()).getString("RONG_TOKEN");
    }

    /**
     * 获得电话
     *
     * @param context
     * @return
     */
    public static String getPhone(Context context) {
        return MyShare.get(context.getApplicationContext()).getString("PHONE");
    }

    /**
     * 获得手签图片
     *
     * @param context
     * @return
     */
    public static String getShouqian(Context context) {
        return MyShare.get(context.getApplicationContext()).getString("SHOUQIAN");
    }

    /**
     * 获得身份证号
     *
     * @param context
     * @return
     */
    public static String getIdcard(Context context) {
        return MyShare.get(context.getApplicationContext()).getString("IDCARD");
    }

    /**
     * 获得姓名
     *
     * @param context
     * @return
     */
    public static String getName(Context context) {
        return MyShare.get(context.getApplicationContext()).getString("NAME");
    }

    /**
     * 获得邮箱
     *
     * @param context
     * @return
     */
    public static String getEmail(Context context) {
        return MyShare.get(context.getApplicationContext()).getString("EMAIL");
    }

    public static UserBean getUser() {
        // Never returns null: it gives the first stored row, or a new empty UserBean when there is
        // none; the query runs twice when a row exists.
        return DataSupport.findFirst(UserBean.class) != null ? DataSupport.findFirst(UserBean.class) : new UserBean();
    }

    /**
     * 退出登录，清除登录信息
     *
     * @param context
     */
    public static void loginOut(BaseApplication context) {
        // Only shared-preference keys and application values are reset here; the UserBean database
        // row stays, so getUser still returns the last user until the next login replaces it.
        MyShare.get(context).putString("USER_TOKEN", null);
        MyShare.get(context).putString("RONG_TOKEN", null);
        MyShare.get(context).putString("PHONE", null);
        MyShare.get(context).putString("SHOUQIAN", null);
        MyShare.get(context).putString("IDCARD", null);
        MyShare.get(context).putString("NAME", null);
        MyShare.get(context).putString("EMAIL", null);
        MyShare.get(context).putString("USER_ID", null);
        MyShare.get(context).putBoolean("JUR",false);
        context.putValue("USER_LOGIN", false);
        context.putValue("USER_INFO", false);

        new MyShare(context).putInt("osnum", 0);


        // Ends the signed-in user profile of the analytics library.
        MobclickAgent.onProfileSignOff();
        //退出登录时停止极光推送服务
        JPushInterface.stopPush(context);
    }

    /**
     * 判断手机中是否安装了微信
     *
     * @param context
     * @return 安装返回true，未安装返回false
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans the installed-package list for one exact package name and returns on the first
        // match; on recent Android versions the list holds only packages visible to this app, so a
        // package hidden by those rules reads as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断手机中是否安装了QQ
     *
     * @param mContext
     * @return
     */
    public static boolean isQQClientAvailable(Context mContext) {
        final PackageManager packageManager = mContext.getPackageManager();
        // Same scan as isWeixinAvilible, with a different package name.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动系统电话
     */
    public static void IntentCall(Context context, String number) {
        // A null or empty number shows a toast and returns without starting anything.
        if (HyUtil.isEmpty(number)) {
            MyToast.show(context, "无法查询到司机的电话号码");
            return;
        } else {
            MyLog.e("phone=" + number);
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                    .parse("tel:" + number));
            context.startActivity(intent);
        }
    }

    public static String fenToYuan(String money) {
        // Divides the value by 100 as a double and prints it with Double.toString: "1234" gives
        // "12.34", "5" gives "0.05" and "1000000000" gives "1.0E7"; an empty value gives "0", and
        // a non-numeric one throws NumberFormatException.
        return HyUtil.isNoEmpty(money) ? String.valueOf(Double.parseDouble(money) / 100) : "0";
    }

    /**
     * 返回状态栏高度
     *
     * @param context
     * @return 0失败
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the resource id of the internal status_bar_height dimension by reflection,
            // then converts it to pixels for this context; any failure along the way is printed
            // and leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 精确进行数字除法 (四舍五入)
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale  精确度
     */
    public static double div(double value1, double value2, int scale) throws IllegalAccessException {
        //如果精确度数小于0，抛出异常
        if (scale < 0) {
            // A negative scale is reported with IllegalAccessException, which callers must catch
            // or declare.
            throw new IllegalAccessException("精确度不能小于0");
        }
        // Double.toString gives BigDecimal the short decimal form, so 0.1 is used as 0.1 and not
        // as its binary expansion; NaN or infinite inputs make this constructor throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // Rounds half up at scale digits: div(2, 3, 2) gives 0.67 and div(10, 3, 2) gives 3.33; a
        // zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
