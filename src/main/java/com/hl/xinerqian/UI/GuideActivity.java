/*
 * Splash screen that starts the app: it asks the patch SDK for an update, shows a full-screen
 * guide image and requests storage permission. Once permission is granted it posts the installed
 * versionCode to the version endpoint; a newer server version opens an update dialog, otherwise
 * LoginActivity starts after a 3-second delay. A failed version request goes to LoginActivity at
 * once, and refusing the permission closes the screen.
 */
package com.hl.xinerqian.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Bean.VersionBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.UpdatingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Pwd.LoginActivity;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.tinkerpatch.sdk.TinkerPatch;

import java.util.List;

@SuppressLint("Registered")
public class GuideActivity extends BaseActivity {
    private ImageView img_back;

    @Override
    public int initLayoutId() {
        return R.layout.act_guide;
    }

    @Override
    public void initView() {
        // Asks for a patch before anything else on this screen runs.
        tinkerRequest();//紧急修复
        hideHeader();
        // On Lollipop and later the layout extends under a transparent status bar so the image
        // fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        img_back = (ImageView) getViewAndClick(R.id.img_back);
        load();
        // Runs last because its grant callback starts the version request, which can lead away
        // from this screen.
        initPermission();//权限
    }

    public void load() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        int width = opts.outWidth;
        int height = opts.outHeight;
        int scaleX = width
                / getResources().getDisplayMetrics().widthPixels;
        int scaleY = height
                / getResources().getDisplayMetrics().heightPixels;
        int scale = 1;
        // The sample size takes the larger integer ratio only when the smaller is at least 1:
        // ratios 3 and 2 give 3, while 2 and 2 or 3 and 0 leave it at 1.
        if (scaleX > scaleY && scaleY >= 1) {
            scale = scaleX;
        }
        if (scaleX < scaleY && scaleX >= 1) {
            scale = scaleY;
        }
        opts.inSampleSize = scale;
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(
                R.mipmap.ico_guide_1080_2160), null, opts);
        img_back.setImageBitmap(bitmap);
    }

    @Override
    public void initData() {

    }

    /**
     * 判断是否为debug模式
     */

    public boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The debuggable bit is set for debug builds, which then add test=test to the version
            // request.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        // The version is sent as the integer versionCode.
        params.put("ver", getLocalVersion(context));
        if (isApkInDebug(context))
            params.put("test", "test");
        getClient().post(R.string.ANDROID_VER, params, VersionBean.class);
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.ANDROID_VER:
                // On failure the login screen opens straight away, without the delay IntentUrl
                // adds.
                startAct(LoginActivity.class);
                break;

            default:
                break;
        }

    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.ANDROID_VER:
                if (result.getObj() != null) {
                    VersionBean bean = (VersionBean) result.getObj();
                    // The server's ver must parse as an integer versionCode: server "12" against
                    // local 11 opens the update dialog, "11" or lower goes to login after the
                    // delay, and a missing object also goes to login.
                    int id = Integer.parseInt(bean.getVer());
                    if (id <= getLocalVersion(context)) {
                        IntentUrl();
                    } else {
                        updateApp(bean);
                    }
                } else {
                    IntentUrl();
                }
                break;
            default:
                break;
        }
    }

    private UpdatingDialog dialog;

    private void updateApp(final VersionBean bean) {
        String codename;
        if (HyUtil.isNoEmpty(bean.getTitle())) {
            codename = bean.getTitle();
        } else {
            // Title and note fall back to fixed text when the server leaves them empty.
            codename = "1.0.0";
        }
        String content;
        if (HyUtil.isNoEmpty(bean.getNote())) {
            content = bean.getNote();
        } else {
            content = "修复部分bug，优化部分界面";
        }
        String url = bean.getUrl();
        // Without a download URL no dialog is shown and startup continues to login.
        if (!HyUtil.isEmpty(url)) {
            boolean qiangzhi;
            // must equal to "1" makes the update forced; null or any other value leaves it
            // optional.
            if (bean.getMust() != null && bean.getMust().equals("1"))
                qiangzhi = true;
            else qiangzhi = false;
            dialog = new UpdatingDialog(context);
            dialog.setQiangzhi(qiangzhi);
            dialog.setContent(content);
            dialog.setVersion(codename);
            dialog.setListener(new UpdatingDialog.EnsureListener() {
                @Override
                public void ensure() {
                    if (HyUtil.isNoEmpty(bean.getUrl())) {
                        Uri uri = Uri.parse(bean.getUrl());
                        MyLog.e(bean.getUrl());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The stock browser is preferred. If it is absent, any app that can view
                        // the URL is used; if none can, the error is logged and the activity still
                        // finishes.
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        intent.setData(uri);
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            intent.setComponent(null);
                        }
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            MyLog.e("未安装浏览器");
                        }
                        // Finishes after handing the URL to a browser, so startup does not
                        // continue to login.
                        finish();
                    }

                }

                @Override
                public void cancle() {
                    // Declining the update continues to login after the usual delay.
                    IntentUrl();
                }
            });
            dialog.show();
        } else {
            IntentUrl();
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {

    }

    public void IntentUrl() {
        // Waits 3000 ms before starting LoginActivity; the Handler posts to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startAct(LoginActivity.class);
            }
        }, 3000);
    }

    /**
     * 实现功能：获取本地程序的版本号
     */

    public static int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // Falls back to 0 when the package lookup fails.
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    private void initPermission() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        MyLog.e("hasPermission=" + isAll);
                        // The version check starts even when only part of the group was granted
                        // (isAll false).
                        requestData();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        MyLog.e("noPermission=" + quick);
                        // quick marks a permanent refusal: the toast points to settings, the
                        // screen closes and the permission settings page opens; a plain refusal
                        // only closes the screen.
                        if (quick) {
                            MyToast.show(context, "您已彻底拒绝存储权限，请先在设置中同意该存储权限");
                            finish();
                            XXPermissions.gotoPermissionSettings(GuideActivity.this);
                        } else {
                            MyToast.show(context, "请先同意存储权限，方便后续操作");
                            finish();
                        }
                    }
                });
    }


    private void tinkerRequest() {
        Log.e("Tinker", "i am on onCreate classloader:" + GuideActivity.class.getClassLoader().toString());
        Log.e("Tinker", "i am on onCreate string:");
        // Asks the TinkerPatch SDK to fetch a patch update.
        TinkerPatch.with().fetchPatchUpdate(true);
    }
}
