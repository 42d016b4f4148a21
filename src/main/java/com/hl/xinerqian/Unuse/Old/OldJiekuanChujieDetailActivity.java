/*
 * Shows the details of one loan note fetched by id and lets the user revoke it or share it.
 * initView reads the id and an optional mode string from the bundle, then initData posts INFONEW.
 * onRequestSuccess stores the returned MainJietiaoBean in bean, and updateUI fills the key/value
 * rows from it. Sharing starts from the header's right button or txt_share, goes through
 * ShareDialog into ShareRequest, and needs bean to be loaded first. Revoking posts DELNEW after a
 * WarnDialog confirmation; a successful DELNEW or a friend-share result closes the screen with
 * RESULT_OK.
 */
package com.hl.xinerqian.Unuse.Old;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Friend.FriendListActivity;
import com.hl.xinerqian.UI.Loan.Loan_FenqiDetailActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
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

public class OldJiekuanChujieDetailActivity extends BaseActivity {

    private ImageView img_head, img_next;
    private TextView txt_name, txt_num, txt_xinyongbaogao;
    private KeyValueView kv_price, kv_timelong, kv_percent, kv_jiekuan, kv_chujie, kv_daoqi,kv_lixi,kv_huankuan,kv_jiekuanuse;
    private LinearLayout lly_click;

    /**
     * Mode passed in as C_FLAG2; the value "no_chat_dianzisn" makes both back paths finish with
     * RESULT_OK instead of the default behaviour.
     */
    private String type = "";
    /**
     * Note id from C_FLAG, sent as the id parameter of both the INFONEW load and the DELNEW
     * revoke.
     */
    private String id;
    /**
     * Null until INFONEW succeeds with an object; ShareRequest checks for that, while updateUI and
     * the lly_click branch read it directly.
     */
    private MainJietiaoBean bean;

    /**
     * A single ShareDialog is shared by the header button and txt_share; each opening installs the
     * listener again before show().
     */
    private ShareDialog dialog;



    @Override
    public int initLayoutId() {
        return R.layout.act_loan_detail;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_jietiaodetail, R.mipmap.ico_share_black);
        // The screen cannot load anything without a C_FLAG id, so it finishes when the bundle or
        // that entry is absent.
        if (getBundle() == null || getBundle().getString("C_FLAG") == null)
            finish();
        id = getBundle().getString("C_FLAG");
        // The "" default keeps type non-null, so the equals checks in onBackPressed and
        // onLeftClick can run without a null test.
        type = getBundle().getString("C_FLAG2", "");
        img_head = (ImageView) getView(R.id.img_head);


        txt_name = (TextView) getView(R.id.txt_name);
        txt_num = (TextView) getView(R.id.txt_num);

        txt_xinyongbaogao = (TextView) getViewAndClick(R.id.txt_xinyongbaogao);
        setOnClickListener(R.id.txt_cancle);
        setOnClickListener(R.id.txt_share);






        kv_price = (KeyValueView) getView(R.id.kv_price);
        kv_timelong = (KeyValueView) getView(R.id.kv_timelong);
        kv_percent = (KeyValueView) getView(R.id.kv_percent);
        kv_jiekuan = (KeyValueView) getView(R.id.kv_jiekuan);
        kv_chujie = (KeyValueView) getView(R.id.kv_chujie);
        kv_daoqi = (KeyValueView) getView(R.id.kv_daoqi);

        kv_lixi = (KeyValueView) getView(R.id.kv_lixi);
        kv_huankuan = (KeyValueView) getView(R.id.kv_huankuan);
        kv_jiekuanuse = (KeyValueView) getView(R.id.kv_jiekuanuse);
        lly_click = (LinearLayout) getView(R.id.lly_click);
        img_next = (ImageView) getView(R.id.img_next);
        dialog = new ShareDialog(context);



    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The listener forwards the flag chosen in the dialog ("wx", "qq", "app" or "copy") to
        // ShareRequest.
        dialog.setLisenter(new ShareDialog.ShareListener() {
            @Override
            public void Share(String flag) {
                ShareRequest(flag);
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
        AjaxParams p = new AjaxParams();
        p.put("id", id);
        // The response is parsed into MainJietiaoBean and comes back in onRequestSuccess under the
        // INFONEW request code.
        getClient().post(R.string.INFONEW,p,MainJietiaoBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo response) {
        super.onRequestSuccess(response);
        // The request code tells which post finished: DELNEW is the revoke, INFONEW is the detail
        // load.
        switch (response.getRequestCode()) {
            case R.string.DELNEW:
                MyToast.show(context, "撤销成功");
                // RESULT_OK lets the calling screen know the note was revoked.
                setResult(RESULT_OK);
                finish();
                break;
            case R.string.INFONEW:
                // A null object leaves the previous bean and the current screen contents
                // unchanged.
                if (response.getObj() != null){
                    bean = (MainJietiaoBean) response.getObj();
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo error) {
        super.onRequestError(error);
        // Only the two posts made by this screen toast the server message; other codes get only
        // the base class handling.
        switch (error.getRequestCode()) {
            case R.string.DELNEW:
            case R.string.INFONEW:
                MyToast.show(context, error.getMsg());
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // In "no_chat_dianzisn" mode, leaving by the back key always reports RESULT_OK to the
        // caller, even when nothing was changed.
        if (type.equals("no_chat_dianzisn")) {
            setResult(RESULT_OK);
            finish();
        }
        else super.onBackPressed();
    }

    @Override
    public void onLeftClick() {
        if (type.equals("no_chat_dianzisn")) {
            setResult(RESULT_OK);
            finish();
        }
        else super.onLeftClick();
    }

    @Override
    public void updateUI() {
        // The overdue status is fixed text; nothing from bean changes it.
        txt_num.setText(String.format("%1$s","无逾期"));
        // The header name depends on the note type: type "0" shows name1, any other type shows
        // name0.
        if (bean.getType().equals("0")){
            txt_name.setText(HyUtil.isNoEmpty(bean.getName1()) ? bean.getName1() : "--");
        }else {
            txt_name.setText(HyUtil.isNoEmpty(bean.getName0()) ? bean.getName0() : "--");
        }

        //出借人
        kv_chujie.getTxtValue().setText(HyUtil.isNoEmpty(bean.getName0()) ? bean.getName0() : "--");
        kv_jiekuan.getTxtValue().setText(HyUtil.isNoEmpty(bean.getName1()) ? bean.getName1() : "--");
        kv_daoqi.getTxtValue().setText(HyUtil.isNoEmpty(bean.getDate1()) ? bean.getDate1() : "--");

        // The amount goes through ComUtil.fenToYuan before it is shown; an empty cash value shows
        // "--".
        kv_price.getTxtKey().setText(HyUtil.isNoEmpty(bean.getCash()) ? ComUtil.fenToYuan(bean.getCash()) : "--");
        // Amortization "0" shows days with the unit 天; any other value is shown itself with the
        // unit 周.
        if (bean.getAmortization().equals("0")){
            kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(bean.getDays()) ? bean.getDays() : "--");
            kv_timelong.getTxtValue().setText("天");
        }else {
            kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(bean.getAmortization()) ? bean.getAmortization() : "--");
            kv_timelong.getTxtValue().setText("周");
        }

        kv_percent.getTxtKey().setText(HyUtil.isNoEmpty(bean.getRate()) ? bean.getRate() : "--");

        // Interest is divided by 100 for display, e.g. "1250" becomes 12.5; a zero value stays
        // 0.0.
        double a = Double.parseDouble(bean.getInterest());
        if (a != 0){
            a = a/100;
        }else {
            a = 0d;
        }
        // Concatenating with "" prints the double as Java formats it, so 12.5 or 0.0 rather than a
        // money string.
        kv_lixi.getTxtValue().setText(""+a);
        kv_huankuan.getTxtValue().setText("等额本息");
        kv_jiekuanuse.getTxtValue().setText(HyUtil.isNoEmpty(bean.getUsage()) ? bean.getUsage() : "--");
        // Only notes with a non-"0" amortization get the row listener and the arrow, so
        // onViewClick sees lly_click only for those notes.
        if (!bean.getAmortization().equals("0")){
            lly_click.setOnClickListener(this);
            img_next.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewClick(View v) {
        // One bundle is created per click and filled only by the branch that needs it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lly_click:
                //跳转分期详情页面
                bundle.putDouble("C_FLAG",Double.parseDouble(ComUtil.fenToYuan(bean.getCash())));
                bundle.putDouble("C_FLAG2",Double.parseDouble(ComUtil.fenToYuan(bean.getInterest())));
                bundle.putDouble("C_FLAG3",Double.parseDouble(bean.getAmortization()));
                bundle.putString("C_FLAG4","JIETIAOFENQIDETAIL");
                startAct(Loan_FenqiDetailActivity.class,bundle);
                break;
            case R.id.txt_share:
                dialog.setLisenter(new ShareDialog.ShareListener() {
                    @Override
                    public void Share(String flag) {
                        ShareRequest(flag);
                    }
                });
                dialog.show();
                break;
            case R.id.txt_cancle:
                // This local dialog hides the share dialog field inside this branch; only
                // confirming the prompt calls delNewRequest.
                WarnDialog dialog = new WarnDialog(context, "是否撤销重新发起?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        delNewRequest();
                    }
                });
                dialog.show();
                break;
            //信用报告
            case R.id.txt_xinyongbaogao:
                // The credit report opens a fixed web address in X5WebActivity with the title
                // 信用报告.
                bundle.putString("C_FLAG", "https://www.baidu.com");
                bundle.putString("C_FLAG_TITLE", "信用报告");
                startAct(X5WebActivity.class,bundle);
                break;
        }
    }

    /**
     * 撤销借条方法
     */
    private void delNewRequest() {
        AjaxParams p = new AjaxParams();
        p.put("id", id);
        // The reply is parsed as a String; success is handled in the DELNEW case of
        // onRequestSuccess.
        getClient().post(R.string.DELNEW, p, String.class);
    }

    /**
     * Prefix of the share link; the note's sid is appended after "id=" by every share path.
     */
    private String SHAREURL = "http://share.example/singername/index.html#id=";

    /**
     * 借款的分享方法
     *
     * @param flag
     */
    private void ShareRequest(String flag) {

        // Every share path needs a loaded bean with a non-empty sid; otherwise only a toast is
        // shown.
        if (bean == null || !HyUtil.isNoEmpty(bean.getSid())) {
            MyToast.show(context, "分享链接获取失败，");
        } else {
            // The wx and qq branches build the same web card and differ only in the SHARE_MEDIA
            // platform; both report to shareListener.
            if (flag.equals("wx")) {


                UMWeb web = new UMWeb(SHAREURL + bean.getSid());
                web.setTitle("信而签");//标题
                web.setThumb(new UMImage(this, R.mipmap.logoimage));  //缩略图
                // The description embeds the note amount as returned by fenToYuan.
                web.setDescription("我在信而签签署了" + ComUtil.fenToYuan(bean.getCash()) + "元借条，快来看看呀");//描述

                ShareAction action = new ShareAction(this);
                action.withMedia(web);
                action.setPlatform(SHARE_MEDIA.WEIXIN);
                action.setCallback(shareListener).share();

            } else if (flag.equals("qq")) {



                UMWeb web = new UMWeb(SHAREURL + bean.getSid());
                web.setTitle("信而签");//标题
                web.setThumb(new UMImage(this, R.mipmap.logoimage));  //缩略图
                web.setDescription("我在信而签签署了" + ComUtil.fenToYuan(bean.getCash()) + "元借条，快来看看呀");//描述

                ShareAction action = new ShareAction(this);
                action.withMedia(web);
                action.setPlatform(SHARE_MEDIA.QQ);
                action.setCallback(shareListener).share();

            } else if (flag.equals("app")) {
                //和好友分享
                Bundle bundle = new Bundle();
                bundle.putString("C_FLAG", "jiekuan");
                bundle.putParcelable("C_FLAG2", bean);
                // Request code 999 is matched in onActivityResult, which closes this screen when
                // the friend list returns RESULT_OK.
                startActForResult(FriendListActivity.class, bundle, 999);

            } else if (flag.equals("copy")) {
                // Copy puts the full link on the clipboard as plain text; no request is sent.
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("text", SHAREURL + bean.getSid()));
                MyToast.show(context, "分享链接已复制到粘贴板");
            }
        }
    }



    /**
     * Shows a toast for the outcome of the wx and qq shares; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(OldJiekuanChujieDetailActivity.this,"成功了",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(OldJiekuanChujieDetailActivity.this,"失败"+throwable.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(OldJiekuanChujieDetailActivity.this,"取消了",Toast.LENGTH_LONG).show();
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the friend list closes this screen, passing C_FLAG = "share" back
        // with RESULT_OK.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent();
                i.putExtra("C_FLAG", "share");
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }
}
