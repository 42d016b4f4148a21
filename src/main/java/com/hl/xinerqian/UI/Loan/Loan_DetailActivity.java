/*
 * Shows one loan note fetched from the server by an id passed in the launching bundle, and lets
 * the user share it or cancel it. initView reads the id and an optional mode flag, finishing at
 * once if the id is missing; initData then posts INFONEW, and onRequestSuccess stores the parsed
 * bean and fills the rows through updateUI. Sharing and the instalment row both depend on that
 * loaded bean. Cancelling posts DELNEW and, on success, returns RESULT_OK and closes. The
 * "dianzisn" mode shows an extra share button and makes every exit return RESULT_OK.
 */
package com.hl.xinerqian.UI.Loan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.ShareDialog;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The base class calls retry(), which reloads through requestData.
 */
public class Loan_DetailActivity extends BaseActivity implements RetryListener {
    private TextView txt_chujieperson;
    private TextView txt_jiekuanperson;
    private KeyValueView kv_jiekuandate;
    private KeyValueView kv_huankuandate;
    private KeyValueView kv_daoqilixi;
    private KeyValueView kv_totalhuankuan;
    private KeyValueView kv_use;
    private KeyValueView kv_huankuanway;
    /**
     * Stays null until INFONEW succeeds with a non-null object; ShareRequest checks for that, and
     * the instalment row only becomes clickable once updateUI has run.
     */
    private MainJietiaoBean bean;
    private KeyValueView kv_price, kv_timelong, kv_percent;
    private LinearLayout lly_click;
    private ImageView img_next;
    private ShareDialog dialog;
    private ShimmerTextView txt_cancle;
    /**
     * Taken from "C_FLAG" and sent as "id" in both the detail request and the cancel request.
     */
    private String id;
    private TextView txt_share;
    /**
     * Starts as "" and is read with a "" default, so the equals checks below never run on null.
     */
    private String type = "";

    @Override
    public int initLayoutId() {
        return R.layout.act_loan_detail;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_jietiaodetail, R.mipmap.ico_share_black);
        // Without an id nothing can be requested, so the screen closes, and the return skips the
        // view lookups.
        if (getBundle() == null || getBundle().getString("C_FLAG") == null) {
            finish();
            return;
        }
        id = getBundle().getString("C_FLAG");
        type = getBundle().getString("C_FLAG2", "");
        // getViewAndClick also routes clicks to onViewClick; the views looked up with plain
        // getView get no listener here.
        txt_cancle = (ShimmerTextView) getViewAndClick(R.id.txt_cancle);
        txt_share = (TextView) getViewAndClick(R.id.txt_share);
        kv_price = (KeyValueView) getView(R.id.kv_price);
        kv_timelong = (KeyValueView) getView(R.id.kv_timelong);
        kv_percent = (KeyValueView) getView(R.id.kv_percent);
        lly_click = (LinearLayout) getView(R.id.lly_click);

        img_next = (ImageView) getView(R.id.img_next);
        // A single ShareDialog serves both the header share icon and txt_share, and each opening
        // sets its listener again.
        dialog = new ShareDialog(context);
        txt_chujieperson = (TextView) getView(R.id.txt_chujieperson);
        txt_jiekuanperson = (TextView) getView(R.id.txt_jiekuanperson);
        kv_jiekuandate = (KeyValueView) getView(R.id.kv_jiekuandate);
        kv_huankuandate = (KeyValueView) getView(R.id.kv_huankuandate);
        kv_daoqilixi = (KeyValueView) getView(R.id.kv_daoqilixi);
        kv_totalhuankuan = (KeyValueView) getView(R.id.kv_totalhuankuan);
        kv_use = (KeyValueView) getView(R.id.kv_use);
        kv_huankuanway = (KeyValueView) getView(R.id.kv_huankuanway);
        if (type.equals("dianzisn")) {
            txt_share.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The dialog passes the chosen channel ("wx", "qq", "app" or "copy") to ShareRequest.
        dialog.setLisenter(new ShareDialog.ShareListener() {
            @Override
            public void Share(String str) {
                ShareRequest(str);
            }
        });
        dialog.show();
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        // The reply comes back in onRequestSuccess or onRequestError, keyed by R.string.INFONEW,
        // with its body parsed as MainJietiaoBean.
        showLoading();
        getClient().post(R.string.INFONEW, params, MainJietiaoBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.INFONEW:
                // A null object leaves bean unchanged and does not call updateUI.
                if (result.getObj() != null) {
                    bean = (MainJietiaoBean) result.getObj();
                    updateUI();
                }
                break;
            // After a successful cancel, the button shows success, RESULT_OK lets the caller
            // refresh, and the screen closes.
            case R.string.DELNEW:
                txt_cancle.SuccessToClick("撤销成功");
                txt_cancle.setBackgroundColor(getResources().getColor(R.color.white));
                MyToast.show(context, "撤销成功");

                setResult(RESULT_OK);
                finish();
                break;

        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.INFONEW:
                // A failed load shows the no-data state with the server message, and retry() can
                // request again.
                showNoData(result.getMsg());
                break;
            case R.string.DELNEW:
                // A failed cancel resets the progress button and shows the server message, and the
                // screen stays open.
                txt_cancle.FailedToClick("撤销失败，请重新操作");
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In "dianzisn" mode the hardware back key, like the header back button below, reports
        // RESULT_OK so the caller treats the note as handled.
        if (type.equals("dianzisn")) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick() {
        if (type.equals("dianzisn")) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onLeftClick();
        }
    }

    @Override
    public void updateUI() {
        // Switches from the loading state to the content view before the fields are filled.
        showCView();
        // Money fields arrive in fen and are shown through fenToYuan; empty values are shown as
        // "--".
        kv_price.getTxtKey().setText(HyUtil.isNoEmpty(bean.getCash()) ? ComUtil.fenToYuan(bean.getCash()) : "--");
        // Amortization "0" shows the day count with unit "天"; any other value shows the
        // amortization value itself with unit "周".
        if (bean.getAmortization().equals("0")) {
            kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(bean.getDays()) ? bean.getDays() : "--");
            kv_timelong.getTxtValue().setText("天");
        } else {
            kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(bean.getAmortization()) ? bean.getAmortization() : "--");
            kv_timelong.getTxtValue().setText("周");
        }

        kv_percent.getTxtKey().setText(HyUtil.isNoEmpty(bean.getRate()) ? bean.getRate() : "--");
        txt_chujieperson.setText(HyUtil.isNoEmpty(bean.getName0()) ? bean.getName0() : "--");
        txt_jiekuanperson.setText(HyUtil.isNoEmpty(bean.getName1()) ? bean.getName1() : "--");

        kv_jiekuandate.getTxtValue().setText(HyUtil.isNoEmpty(bean.getDate0()) ? bean.getDate0() : "--");
        kv_huankuandate.getTxtValue().setText(HyUtil.isNoEmpty(bean.getDate1()) ? bean.getDate1() : "--");
        kv_daoqilixi.getTxtValue().setText(HyUtil.isNoEmpty(bean.getInterest()) ? ComUtil.fenToYuan(bean.getInterest()) : "--");

        // The repayment method is fixed text and does not come from the bean.
        kv_huankuanway.getTxtValue().setText("等额本息");
        // The total is interest plus principal in fen, with an empty field counted as 0. For
        // example, cash "100000" and interest "5000" give 105000.0, so the string "105000.0" goes
        // to fenToYuan.
        Double lixi = HyUtil.isNoEmpty(bean.getInterest()) ? Double.parseDouble(bean.getInterest()) : 0;
        Double benjin = HyUtil.isNoEmpty(bean.getCash()) ? Double.parseDouble(bean.getCash()) : 0;
        double d = lixi + benjin;
        String total = String.valueOf(d);
        kv_totalhuankuan.getTxtValue().setText(ComUtil.fenToYuan(total));

        kv_use.getTxtValue().setText(HyUtil.isNoEmpty(bean.getUsage()) ? bean.getUsage() : "--");
        // Only instalment notes make the row clickable and show the arrow, so the lly_click branch
        // only runs once bean is loaded.
        if (!bean.getAmortization().equals("0")) {
            lly_click.setOnClickListener(this);
            img_next.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewClick(View v) {
        // The bundle is filled only by the branches that start another screen.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.lly_click:
                // Passes principal and interest in yuan as doubles, the instalment count, a mode
                // tag and the start date to the instalment detail screen; parseDouble throws if
                // any of these values is not numeric.
                b.putDouble(
                        "C_FLAG",
                        Double.parseDouble(ComUtil.fenToYuan(bean
                                .getCash())));
                b.putDouble("C_FLAG2", Double.parseDouble(ComUtil
                        .fenToYuan(bean.getInterest())));
                b.putDouble("C_FLAG3",
                        Double.parseDouble(bean.getAmortization()));
                b.putString("C_FLAG4", "JIETIAOFENQIDETAIL");
                b.putString("date", bean.getDate0());
                startAct(Loan_FenqiDetailActivity.class, b);
                break;
            case R.id.txt_share:
                dialog.setLisenter(new ShareDialog.ShareListener() {
                    @Override
                    public void Share(String str) {
                        ShareRequest(str);
                    }
                });
                dialog.show();
                break;
            case R.id.txt_cancle:
                // Asks for confirmation before cancelling; this local dialog hides the share
                // dialog field inside this branch.
                WarnDialog dialog = new WarnDialog(context, "是否撤销重新发起?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        delNewRequest();
                    }
                });
                dialog.show();
                break;
            // Opens the credit report page in X5WebActivity with a fixed address and the title
            // "信用报告".
            case R.id.txt_xinyongbaogao:
                b.putString("C_FLAG", "https://www.baidu.com");
                b.putString("C_FLAG_TITLE", "信用报告");
                startAct(X5WebActivity.class, b);
                break;
            default:
                break;
        }
    }

    private void delNewRequest() {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        // Puts the cancel button into its progress state; onRequestSuccess or onRequestError ends
        // that state.
        txt_cancle.StartToClickWhite("正在撤销借条，请稍后...");
        getClient().post(R.string.DELNEW, params, String.class);
    }


    private void ShareRequest(String flag) {
        // The share link is SHAREURL plus sid, so sharing needs a loaded bean with a non-empty
        // sid; otherwise a failure toast is shown.
        if (bean != null && HyUtil.isNoEmpty(bean.getSid())) {
            UMWeb web;
            // The WeChat and QQ branches build the same web card, with title, logo thumbnail and
            // amount text, and differ only in platform; shareListener reports the outcome.
            if (flag.equals("wx")) {//微信好友
                web = new UMWeb(SHAREURL + bean.getSid());
                web.setTitle("信而签");
                web.setThumb(new UMImage(this, R.mipmap.logoimage));
                web.setDescription("我在信而签签署了" + ComUtil.fenToYuan(bean.getCash()) + "元借条，快来看看呀");
                ShareAction shareAction = new ShareAction(this);
                shareAction.withMedia(web);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction.setCallback(shareListener).share();
            } else if (flag.equals("qq")) {//QQ好友
                web = new UMWeb(SHAREURL + bean.getSid());
                web.setTitle("信而签");
                web.setThumb(new UMImage(this, R.mipmap.logoimage));
                web.setDescription("我在信而签签署了" + ComUtil.fenToYuan(bean.getCash()) + "元借条，快来看看呀");
                ShareAction shareAction = new ShareAction(this);
                shareAction.withMedia(web);
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                shareAction.setCallback(shareListener).share();
            } else if (flag.equals("app")) {
                // "app" only opens a confirmation that names the borrower.
                ShowDialog();
            } else if (flag.equals("copy")) {
                // "copy" places the bare link on the clipboard as plain text with the label
                // "text".
                ClipboardManager cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", SHAREURL + bean.getSid());
                cm.setPrimaryClip(mClipData);
                MyToast.show(context, "分享链接已复制到粘贴板");
            }

        } else {
            MyToast.show(context, "分享链接获取失败，");
        }
    }

    //分享结果回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // The outcome of each share is shown as a long toast; an error toast includes the
        // throwable's message, and onStart does nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(Loan_DetailActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Loan_DetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Loan_DetailActivity.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * The link prefix to which sid is appended after "#id=". It is set at construction, so it is
     * ready before any share.
     */
    private String SHAREURL = "http://share.example/singername/index.html#id=";


    public void ShowDialog() {

        // The prompt takes its name from bean's name1; this dereferences bean, so it relies on
        // bean having been loaded.
        WarnDialog dialog = new WarnDialog(context, "是否分享给" + bean.getName1() + "进行签署", new WarnDialog.EnsureListener() {
            @Override
            public void ensure() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result with request code 999 and RESULT_OK is passed on to this screen's caller,
        // and this screen closes too.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void retry() {
        requestData();
    }
}
