/*
 * Lets the user request a loan extension. It reads a due date, a record id and a URL from the
 * launching Bundle, shows how many days are left or overdue, and offers a date picker for the new
 * due date. On submit it checks the agreement box and that a date was picked, then opens a
 * payment-password dialog; the password callback posts the password, id and picked date as the
 * DELAY request. selecttime is shared by the picker callback, requestData and the password
 * listener. On success the screen closes with result -1; on failure the button is reset for a
 * retry.
 */
package com.hl.xinerqian.UI.JieKuan.XiaoZhang;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.DateUtil;
import com.hl.xinerqian.Util.PwdUtil.InputPwdView;
import com.hl.xinerqian.Util.PwdUtil.MyInputPwdUtil;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.NavView;
import com.hy.http.AjaxParams;

import java.util.Calendar;
import java.util.Date;

/**
 * 展期申请
 */

public class ExtensionActivity extends BaseActivity {

    private TextView txt_day;
    private KeyValueView kv_date;
    /**
     * Due-date string from C_FLAG; updateUI parses it for the day count and shows it as is in the
     * nav_time label.
     */
    private String date;
    /**
     * Start of the picker range; set to daoqitime, so no date before it can be picked.
     */
    private Calendar startcanlendar;
    private Calendar endcanlendar;
    private TimePickerView pvTime;
    private NavView nav_time;
    private ImageView img_check;
    private ShimmerTextView txt_commit;
    private String url = "";
    /**
     * Parsed due date plus one day, in milliseconds. It is the base for the remaining-day count
     * and for the extension-day count in the picker callback.
     */
    private long daoqitime;
    /**
     * Record id sent as "id" in the DELAY request.
     */
    private String id;

    @Override
    public int initLayoutId() {
        return R.layout.act_zhanqi;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_zhanqi, 0);
        // The screen needs all four Bundle strings; if any is missing, finish() is called.
        if (getBundle() == null || getBundle().getString("C_FLAG") == null || getBundle().getString("C_FLAG_ID") == null || getBundle().getString("C_FLAG_URL") == null) {
            finish();
        }
        url = getBundle().getString("C_FLAG_URL");
        date = getBundle().getString("C_FLAG");
        id = getBundle().getString("C_FLAG_ID");
        txt_day = getView(R.id.txt_day);
        nav_time = getView(R.id.nav_time);

        kv_date = getViewAndClick(R.id.kv_date);

        img_check = getView(R.id.img_check);
        // The agreement box starts checked; lly_check toggles it, and requestData refuses to
        // submit while it is cleared.
        img_check.setSelected(true);
        setOnClickListener(R.id.txt_web);
        setOnClickListener(R.id.lly_check);
        txt_commit = getViewAndClick(R.id.txt_commit);
        // Runs after the views are bound, because it writes into txt_day and nav_time and builds
        // pvTime, which the kv_date click opens.
        updateUI();
        initInputtype();
    }

    private MyInputPwdUtil myInputPwdUtil;

    /**
     * Builds the password dialog once; its finishPwd callback is the only place the DELAY request
     * is sent.
     */
    private void initInputtype() {
        myInputPwdUtil = new MyInputPwdUtil(this);
        myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
        myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
            @Override
            public void hide() {
                myInputPwdUtil.hide();
            }

            @Override
            public void forgetPwd() {

            }

            @Override
            public void finishPwd(String pwd) {
                myInputPwdUtil.hide();
                AjaxParams params = new AjaxParams();
                params.put("paypwd", pwd);
                params.put("id", id);
                // selecttime comes from Date.getTime in milliseconds, so dividing by 1000 passes
                // seconds to DateUtil.getDateStr.
                params.put("date1", DateUtil.getDateStr(selecttime / 1000));
                // The reply comes back to onRequestSuccess or onRequestError with request code
                // R.string.DELAY.
                getClient().post(R.string.DELAY, params, String.class);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        // The agreement is checked first, then the date; selecttime stays 0 until a date is
        // confirmed in the picker.
        if (!img_check.isSelected()) {
            MyToast.show(context, "请先阅读并同意信而签借款协议");
        } else {
            if (selecttime == 0) {
                MyToast.show(context, "请选择展期到期日");
            } else {
                // The button enters its in-progress state here, before a password is entered; the
                // DELAY reply handlers end that state.
                txt_commit.StartToClick("正在展期中，请稍后");
                myInputPwdUtil.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.DELAY:
                txt_commit.Cancle();
                MyToast.show(context, "展期成功");
                // -1 is Activity.RESULT_OK, which tells the calling screen the extension went
                // through.
                setResult(-1);
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.DELAY:
                txt_commit.FailedToClick("请重试");
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        // Adds one day (86,400,000 ms) to the parsed due date. This later time is both the base of
        // the day count and the earliest date the picker allows.
        daoqitime = DateUtil.getStringToDate(date) + 86400000;
        long nowtime = System.currentTimeMillis();
        // The day count is rounded down and +1 counts the current day. For example, with
        // daoqitime 36 h ahead, floor(36/24) = 1, so day = 2. When day is 0 or less, the overdue
        // text shows -day.
        int day = (int) Math.floor((daoqitime - nowtime) / 86400000d) + 1;
        if (day > 0) {
            String str = String.format("还有%s天还款，您可以展期以延长借款期限", day);
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // The span starts at index 2, right after the two-character prefix, and covers the
            // digits of day. For example, day = 15 gives the range [2, 4).
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_theme)), 2, 2 + ("" + day).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.2f), 2, 2 + ("" + day).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            txt_day.setText(style);
        } else {
            String str = String.format("您已逾期%s天，您可以展期以延长借款期限", -day);
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // In the overdue text the number comes after a four-character prefix, so the span
            // starts at 4. For example, day = -3 shows 3 and gives the range [4, 5).
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_theme)), 4, 4 + ("" + -day).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.2f), 4, 4 + ("" + -day).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            txt_day.setText(style);
        }
        nav_time.getTxtKey().setText(String.format("延后到期日 %s", date));

        startcanlendar = Calendar.getInstance();
        startcanlendar.setTimeInMillis(daoqitime);
        endcanlendar = Calendar.getInstance();
        endcanlendar.set(2100, 12, 12);
        // The picker is rebuilt on every updateUI call, and its callback reads the daoqitime
        // computed just above.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Integer division truncates. A date 2.5 days after daoqitime gives 2 + 1 = 3
                // extension days.
                int day = (int) ((date.getTime() - daoqitime) / 1000 / 3600 / 24) + 1;
                selecttime = date.getTime();
                kv_date.getTxtValue().setText(String.format("展期%1$s天,实际还款日%2$s", day, DateUtil.getDateToStringNOS(date.getTime() + "")));
            }
        })
                .setDate(startcanlendar)
                .setRangDate(startcanlendar, endcanlendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();
    }

    /**
     * The picked date in milliseconds, or 0 if none has been picked.
     */
    private long selecttime = 0;

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_commit:
                requestData();
                break;
            case R.id.lly_check:
                img_check.setSelected(!img_check.isSelected());
                break;
            case R.id.txt_web:
                Bundle bundle = new Bundle();
                // Opens the extension agreement page in the in-app web view; the URL is passed
                // under C_FLAG.
                bundle.putString("C_FLAG", "https://wap.lender.example/#u=member%2Fextension");
                startAct(X5WebActivity.class, bundle);
                break;
            case R.id.kv_date:
                // pvTime already exists here, because initView calls updateUI before any click can
                // happen.
                pvTime.show();
                break;
        }
    }
}
