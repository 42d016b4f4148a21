/*
 * Runs a two-step identity check. Initauthkey posts an empty parameter map to the endpoint named
 * by R.string.FACE8LIVE and parses the reply into an order number, an auth key and a notification
 * URL. It passes them to Renzheng, which builds an AuthBuilder and starts face authentication on
 * the stored context. The result comes back later as JSON in a callback: a pass is reported only
 * through the RefreshListener, and listed failure codes become toasts.
 */
package com.hl.xinerqian.Util;

import android.content.Context;

import com.lorritor.api.AuthBuilder;
import com.lorritor.api.OnResultListener;
import com.google.gson.Gson;
import com.hl.xinerqian.Bean.RenzhenggetAuthBean;
import com.hl.xinerqian.Bean.ShimingRenzhengBean;
import com.hl.xinerqian.Http.DataCallBack;
import com.hl.xinerqian.Http.OkHttpManager;
import com.hl.xinerqian.R;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;

import java.util.HashMap;

public class RenzhengUtil {
    /**
     * Assigned in Initauthkey rather than the constructor, so it stays null until the first
     * request.
     */
    private OkHttpManager okHttpManager;
    private Context context;
    /**
     * Optional; Refresh is the only way a passed check is reported, so without a listener a
     * successful check has no visible effect.
     */
    private RefreshListener listener;

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The context is kept for this object's lifetime and used later by the asynchronous network
     * and face-auth callbacks for toasts and for launching the check.
     */
    public RenzhengUtil(Context context) {
        this.context = context;
    }

    /**
     * Entry point of the flow; the request carries no parameters, so the order and key come
     * entirely from the server reply.
     */
    public void Initauthkey() {
        okHttpManager = OkHttpManager.getInstance();
        HashMap<String, String> map = new HashMap<>();
        okHttpManager.postRequest(context, R.string.FACE8LIVE, map, new DataCallBack() {
            @Override
            protected void onFailure(String msg, String code) {
                // An empty failure message shows nothing, so the failure is silent.
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(context, msg);
                }
            }

            @Override
            protected void onSuccess(String json, String msg) {
                // With an empty body, the server message is shown if there is one; otherwise the
                // fixed fallback text is shown.
                if (HyUtil.isNoEmpty(json)) {
                    Gson gson = new Gson();
                    RenzhenggetAuthBean bean = gson.fromJson(json.toString(),
                            RenzhenggetAuthBean.class);
                    // Face auth starts only if the bean is non-null, the order is non-null and the
                    // auth key is non-empty; any of these failing ends quietly with no toast.
                    if (bean != null) {
                        if (bean.getOutOrder() != null) {
                            if (HyUtil.isNoEmpty(bean.getAuthkey())) {
                                // Concatenating with "" turns the order value into a string
                                // whatever its type. The notification URL is passed without any
                                // check.
                                Renzheng(bean.getOutOrder() + "", bean.getAuthkey(),
                                        bean.getNotificationUrl());
                            }
                        }
                    }
                } else {
                    if (HyUtil.isNoEmpty(msg)) {
                        MyToast.show(context, msg);
                    } else {
                        MyToast.show(context, "获取认证信息失败");
                    }
                }
            }
        });
    }

    /**
     * Builds the AuthBuilder from the three server values and a result listener; the listener
     * fires later with the result as a JSON string.
     */
    private void Renzheng(String out_order_id, String authkey, String notification_url) {
            AuthBuilder mAuthBuilder = new AuthBuilder(out_order_id, authkey, notification_url, new OnResultListener() {
                @Override
                public void onResult(String msg) {//人脸认证结果回调

                    // The raw result is logged before parsing, so failed checks can be traced in
                    // the log.
                    MyLog.e(msg);
                    Gson gson=new Gson();
                    ShimingRenzhengBean bean = gson.fromJson(msg, ShimingRenzhengBean.class);
                    // "000000" is the only success code. Within it, result_auth "T" leads to
                    // Refresh when a listener is set; any other value shows the mismatch message.
                    if (bean.getRet_code().equals("000000")) {
                        if (bean.getResult_auth().equals("T")) {
                            if (listener != null) {
                                listener.Refresh();
                            }
                        } else {
                            MyToast.show(context, "活体认证与身份证信息不匹配");
                        }

                    } else {
                        // Codes that are not listed here match no case and show no toast, so the
                        // user sees nothing for them.
                        switch (bean.getRet_code()) {
                            // These platform-side codes all share one generic contact-support
                            // message.
                            case "100001":
                            case "100002":
                            case "100004":
                            case "200002":
                            case "200004":
                            case "200005":
                            case "200006":
                            case "200007":
                            case "200008":
                            case "200011":
                            case "200012":
                                MyToast.show(context, "平台错误，请联系客服处理");
                                break;
                            case "410003":
                                MyToast.show(context, "身份证反面识别出错，请重试");
                                break;
                            case "410004":
                                MyToast.show(context, "身份证正面识别出错，请重试");
                                break;
                            case "410006":
                                MyToast.show(context, "身份证已过期，请更换证件");
                                break;
                            case "500003":
                                MyToast.show(context, "网络异常，请重试");
                                break;
                            case "500006":
                                MyToast.show(context, "查询不到用户身份信息");
                                break;
                            case "500007":
                                MyToast.show(context, "姓名和身份证号码不一致");
                                break;
                            case "500014":
                                MyToast.show(context, "姓名和身份证号码一致，但查询不到照片");
                                break;
                            case "700001":
                                MyToast.show(context, "文件下载处理出错，请重试");
                                break;
                            case "700003":
                                MyToast.show(context, "对应文件不存在");
                                break;
                            case "700005":
                                MyToast.show(context, "文件下载地址已失效");
                                break;
                            case "700006":
                                MyToast.show(context, "文件已损坏");
                                break;
                            case "999999":
                                MyToast.show(context, "请求处理失败，请联系客服");
                                break;
                            case "900001":
                                MyToast.show(context, "用户取消操作");
                                break;
                            case "900002":
                                MyToast.show(context, "网络异常，连接服务器失败");
                                break;
                            case "900004":
                                MyToast.show(context, "姓名不符合规范");
                                break;
                            case "900006":
                                MyToast.show(context, "参数校验错误");
                                break;
                            case "900007":
                                MyToast.show(context, "接口异常，请联系客服");
                                break;
                            case "900012":
                                MyToast.show(context, "人脸检测超时，请重新操作");
                                break;
                            case "900013":
                                MyToast.show(context, "检测不到人脸，请重新操作");
                                break;
                            case "900014":
                                MyToast.show(context, "人脸检测频繁失败，请重新操作");
                                break;
                        }
                    }
                }
            });
            // Building the AuthBuilder alone shows nothing; this call opens the face check, whose
            // outcome goes only to the listener above.
            mAuthBuilder.faceAuth(context);
    }

    /**
     * Implemented by the caller to react when the check passes with result_auth "T".
     */
    public interface RefreshListener {
        void Refresh();
    }
}
