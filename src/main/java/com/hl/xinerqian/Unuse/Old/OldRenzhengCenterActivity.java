/*
 * Shows a verification center screen. It loads the latest order record from the server, marks each
 * verification row as verified or not by whether the matching list in the first record is
 * non-empty, and counts down to that record's end time on a worker thread. Tapping a row either
 * opens a child screen or posts a request whose reply opens a web page. Child screens started for
 * a result use request code 999, and a successful return reloads the record. The network and
 * operator rows must both be verified before a report can be created, and error code 26 from their
 * requests switches to a payment request.
 */
package com.hl.xinerqian.Unuse.Old;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.PayBean;
import com.hl.xinerqian.Bean.RenzhengCenterBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Auth.Center.EmeContactActivity;
import com.hl.xinerqian.UI.Auth.Center.HomeAddressActivity;
import com.hl.xinerqian.UI.Auth.Center.MyReportActivity;
import com.hl.xinerqian.UI.Auth.Center.WorkActivity;
import com.hl.xinerqian.UI.Auth.ShimingActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.NavView;

import java.util.ArrayList;
import java.util.List;

public class OldRenzhengCenterActivity extends BaseActivity {


    private TextView txt_time;
    private NavView nav_shiming;
    private NavView nav_yunyingshang;
    private NavView nav_wangdun;
    private NavView nav_work;
    private NavView nav_emecontact;
    private NavView nav_address;
    private TextView txt_shiming;
    private TextView txt_yunyingshang;
    private TextView txt_wangdun;
    private TextView txt_work;
    private TextView txt_emecontact;
    private TextView txt_address;
    private LinearLayout lly_daojishi;
    private RenzhengCenterBean bean;
    /**
     * Device clock in milliseconds, taken when the latest record arrives; the countdown subtracts
     * it from servertime.
     */
    private long nowtime;
    private LoadingView loading;
    private LinearLayout linearLayout;
    /**
     * Set only by updateWangdun after a successful load. It stays false until then, which blocks
     * report creation.
     */
    private boolean tdrenzheng;
    /**
     * Set only by updateYys; it gates report creation the same way as tdrenzheng.
     */
    private boolean yysrenzheng;
    /**
     * Records which row, wangdun or yunyingshang, was tapped last; it is passed as C_FLAG2 with
     * the payment page URL.
     */
    private String flag = "";

    @Override
    public int initLayoutId() {
        return R.layout.old_act_renzheng_center;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_renzhengcenter, 0);

        txt_time = (TextView) getView(R.id.txt_time);
        nav_shiming = (NavView) getViewAndClick(R.id.nav_shiming);
        nav_shiming.setClickable(false);
        nav_yunyingshang = (NavView) getViewAndClick(R.id.nav_yunyingshang);
        nav_wangdun = (NavView) getViewAndClick(R.id.nav_wangdun);
        nav_work = (NavView) getViewAndClick(R.id.nav_work);
        nav_emecontact = (NavView) getViewAndClick(R.id.nav_emecontact);
        nav_address = (NavView) getViewAndClick(R.id.nav_address);

        txt_shiming = (TextView) getView(R.id.txt_shiming);
        txt_yunyingshang = (TextView) getView(R.id.txt_yunyingshang);
        txt_wangdun = (TextView) getView(R.id.txt_wangdun);
        txt_work = (TextView) getView(R.id.txt_work);
        txt_emecontact = (TextView) getView(R.id.txt_emecontact);
        txt_address = (TextView) getView(R.id.txt_address);

        // Registered by id only; the report button is handled in onViewClick's txt_makenote
        // branch.
        setOnClickListener(R.id.txt_makenote);
        lly_daojishi = (LinearLayout) getView(R.id.lly_daojishi);
        loading = (LoadingView) getView(R.id.loading);
        linearLayout = (LinearLayout) getView(R.id.linearLayout);

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The header's right action opens MyReportActivity.
        startAct(MyReportActivity.class);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // Every refresh on this screen goes through this one request. Its reply is read as a list
        // of RenzhengCenterBean in onRequestSuccess.
        getClient().post(R.string.LATESTORDER, null, RenzhengCenterBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        Bundle bundle = new Bundle();
        switch (result.getRequestCode()) {
            case R.string.LATESTORDER:
                // The loading view is swapped for the content on both success and error, so the
                // screen does not stay on the spinner after a reply.
                loading.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                if (result.getObj() != null) {
                    // The countdown row is shown whenever a body arrives, even if the list is
                    // empty and no row is then updated.
                    lly_daojishi.setVisibility(View.VISIBLE);
                    List<RenzhengCenterBean> datas = new ArrayList<>();
                    datas = (List<RenzhengCenterBean>) result.getObj();
                    if (HyUtil.isNoEmpty(datas) && datas.get(0) != null) {
                        // Only the first record is used. The row updates read this field instead
                        // of taking an argument, so it must be assigned before they run.
                        bean = datas.get(0);
                        updateDaojishi(bean);
                        updateYys();
                        updateWangdun();
                        updateWork();
                        updateEmerContact();
                        updateAddress();

                    }

                }
                break;

            case R.string.REPORTCREAT:

                // A created report shows a toast and closes the screen.
                MyToast.show(context, "报告生成成功");
                finish();

                break;

            // The reply string is handed to the web screen as C_FLAG with request code 999, so a
            // RESULT_OK return reloads the record.
            case R.string.MOHEH5:
                if (result.getObj() != null) {
                    String bean = (String) result.getObj();
                    if (bean != null) {
                        bundle.putString("C_FLAG_TITLE", "运营商认证");
                        bundle.putString("C_FLAG", bean);
                        startActForResult(X5WebActivity.class, bundle, 999);
                    }
                }

                break;

            // A verification that succeeds here reloads the record directly; no page is opened.
            case R.string.TONGDUN:
                MyToast.show(context, "认证成功");
                requestData();
                break;

            // The payment page opens only when the reply carries a URL.
            case R.string.LIANLIANPAY:
                if (result.getObj() != null) {
                    PayBean bean = (PayBean) result.getObj();
                    if (bean != null && bean.getUrl() != null) {
                        bundle.putString("C_FLAG_TITLE", "订单支付");
                        bundle.putString("C_FLAG", bean.getUrl());
                        bundle.putString("C_FLAG2", flag);
                        startActForResult(X5WebActivity.class, bundle, 999);
                    }
                }
                break;

        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.LATESTORDER:
                // On error the countdown row is hidden because there is no end time to count
                // toward.
                lly_daojishi.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                break;

            case R.string.MOHEH5:
            case R.string.TONGDUN:
                MyToast.show(context, result.getMsg());
                // Result code 26 on either verification request starts a payment request. Its
                // reply, handled in the LIANLIANPAY success branch, opens the payment page with
                // the flag set by the tap.
                if (result.getResultcode() == 26) {
                    renzhengPay();
                }
                break;

            case R.string.LIANLIANPAY:
            case R.string.REPORTCREAT:
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {

    }

    /**
     * All row updates share one pattern. A non-null, non-empty list marks the row selected and
     * shows a theme-colored verified label; a null or empty list marks it unselected with a black
     * unverified label.
     */
    private void updateAddress() {
        if (bean.getHousings() != null && bean.getHousings().size() != 0) {
            nav_address.setSelected(true);
            txt_address.setTextColor(getResources().getColor(R.color.txt_theme));
            txt_address.setText("已认证");
        } else {
            nav_address.setSelected(false);
            txt_address.setTextColor(getResources().getColor(R.color.black));
            txt_address.setText("未认证");
        }
    }

    private void updateEmerContact() {
        if (bean.getEmergency_contact() != null && bean.getEmergency_contact().size() != 0) {
            nav_emecontact.setSelected(true);
            txt_emecontact.setTextColor(getResources().getColor(R.color.txt_theme));
            txt_emecontact.setText("已认证");
        } else {
            nav_emecontact.setSelected(false);
            txt_emecontact.setTextColor(getResources().getColor(R.color.black));
            txt_emecontact.setText("未认证");
        }
    }

    private void updateWork() {
        if (bean.getJos() != null && bean.getJos().size() != 0) {
            nav_work.setSelected(true);
            txt_work.setTextColor(getResources().getColor(R.color.txt_theme));
            txt_work.setText("已认证");
        } else {
            nav_work.setSelected(false);
            txt_work.setTextColor(getResources().getColor(R.color.black));
            txt_work.setText("未认证");
        }
    }

    /**
     * Unlike the address, contact and work rows, this one also records the result in tdrenzheng
     * and disables taps once verified. It re-enables taps if a later reload shows the row
     * unverified.
     */
    private void updateWangdun() {
        if (bean.getTongdun() != null && bean.getTongdun().size() != 0) {
            tdrenzheng = true;
            nav_wangdun.setSelected(true);
            nav_wangdun.setClickable(false);
            txt_wangdun.setTextColor(getResources().getColor(R.color.txt_theme));
            txt_wangdun.setText("已认证");
        } else {
            tdrenzheng = false;
            nav_wangdun.setClickable(true);
            nav_wangdun.setSelected(false);
            txt_wangdun.setTextColor(getResources().getColor(R.color.black));
            txt_wangdun.setText("未认证");
        }
    }

    /**
     * Same as updateWangdun, but it keeps yysrenzheng and the operator row in step.
     */
    private void updateYys() {
        if (bean.getYys() != null && bean.getYys().size() != 0) {
            yysrenzheng = true;
            nav_yunyingshang.setSelected(true);
            nav_yunyingshang.setClickable(false);
            txt_yunyingshang.setTextColor(getResources().getColor(R.color.txt_theme));
            txt_yunyingshang.setText("已认证");
        } else {
            yysrenzheng = false;
            nav_yunyingshang.setSelected(false);
            nav_yunyingshang.setClickable(true);
            txt_yunyingshang.setTextColor(getResources().getColor(R.color.black));
            txt_yunyingshang.setText("未认证");
        }
    }

    /**
     * Countdown worker. It computes the remaining whole seconds once, when it starts, and then
     * counts down one tick per second until the screen is destroyed. Later refreshes that change
     * servertime or nowtime do not change a countdown that is already running.
     */
    Thread thread = new Thread() {
        public void run() {
            super.run();
            // Whole seconds left, truncated: an end time 5,500 ms ahead gives 5. An end time in
            // the past gives a negative value, so the loop never runs and no text is set.
            long time = (servertime - nowtime) / 1000;
            // When exactly zero seconds remain, the worker thread asks the server again instead of
            // counting. That reload does not start a new countdown.
            if (time == 0) {
                requestData();
            }
            // SystemClock.sleep ignores an interrupt during the sleep but restores the interrupt
            // flag afterward. isInterrupted therefore sees onDestroy's interrupt at the next
            // check, and the loop ends within about a second.
            for (; time > 0 && !isInterrupted(); time--) {
                SystemClock.sleep(1000);
                final long finalTime = time;
                // TextView updates must run on the UI thread. Each tick shows the value from
                // before the decrement, so with 3 seconds left the text reads 3, 2, 1 at
                // one-second intervals, starting a second after launch; zero is never displayed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        double num = finalTime / 60 / 60 / 24;
                        updateTextView(finalTime);
                    }
                });
            }
        }

    };
    private long servertime;
    private String daojishitime = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop. Without it, the thread would keep posting text updates after
        // the screen is gone, for up to the full remaining time.
        thread.interrupt();
    }

    private void updateDaojishi(RenzhengCenterBean bean) {

        nowtime = System.currentTimeMillis();
        // The end time is parsed as a long in the same millisecond scale as
        // System.currentTimeMillis; a non-numeric value throws NumberFormatException.
        servertime = Long.parseLong(bean.getEnd_time());

        // the countdown thread can only be started once
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }

    }


    private void updateTextView(Long times_remain) {
        daojishitime = "";
        int day = 0;
        int hour = 0;
        int minute = 0;
        // Seconds are narrowed to int and then split in steps. For example, 90061 splits to 1501
        // minutes and 1 second, then 25 hours and 1 minute, then 1 day and 1 hour, which reads
        // 1天1小时1分钟1秒.
        int second = times_remain.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }
        // Days appear only when nonzero, but hours and minutes are always shown, so 45 seconds
        // reads 0小时0分钟45秒.
        if (day > 0) {
            daojishitime = daojishitime + day + "天";
        }
        daojishitime = daojishitime + hour + "小时" + minute + "分钟" + second + "秒";

        txt_time.setText(daojishitime);
    }

    @Override
    public void onViewClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.nav_shiming:
                startAct(ShimingActivity.class);
                break;

            case R.id.nav_yunyingshang:
                // The flag is set before the request so that the payment branch can pass it on if
                // this request fails with code 26.
                flag = "yunyingshang";
                YunyingshangRequest();
                break;

            case R.id.nav_wangdun:
                flag = "wangdun";
                WangdunRequest();
                break;

            case R.id.nav_work:
                // The work, emergency contact and address screens return through onActivityResult
                // with 999, which triggers a reload.
                startActForResult(WorkActivity.class, null, 999);
                break;

            case R.id.nav_emecontact:
                startActForResult(EmeContactActivity.class, null, 999);
                break;
            case R.id.nav_address:
                startActForResult(HomeAddressActivity.class, null, 999);
                break;

            case R.id.txt_makenote:
                // Both flags come from the last successful load. Before any load they are false,
                // so the first check fails.
                if (!tdrenzheng) {
                    MyToast.show(context, "您的同盾未认证，请先认证");
                    return;
                }
                if (!yysrenzheng) {
                    MyToast.show(context, "您的运营商未认证，请先认证");
                    return;
                }
                // The report is requested only after the dialog's confirm action.
                WarnDialog dialog = new WarnDialog(context, "是否生成报告？", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        makeOrder();
                    }
                });
                dialog.show();

                break;
            default:

                break;
        }
    }

    private void makeOrder() {
        getClient().post(R.string.REPORTCREAT, null, String.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled return leaves the rows as they are.
        if (requestCode == 999 && resultCode == -1) {
            requestData();
        }
    }

    private void WangdunRequest() {
        getClient().post(R.string.TONGDUN, null, String.class);
    }

    private void YunyingshangRequest() {
        getClient().post(R.string.MOHEH5, null, String.class);
    }

    /**
     * Called only from the error branch for result code 26.
     */
    private void renzhengPay() {
        getClient().post(R.string.LIANLIANPAY, null, PayBean.class);

    }
}
