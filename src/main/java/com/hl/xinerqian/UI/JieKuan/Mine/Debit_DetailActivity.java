/*
 * Shows one loan record and offers the actions its current state allows. The record id arrives in
 * the bundle under "C_FLAG", and requestData posts it as an IOUINFO request. On success,
 * onRequestSuccess stores the bean, decides whether the user lent or borrowed, builds the
 * agreement URL, and calls updateUI, which then calls updateStatus to choose the button texts.
 * onViewClick reads those texts back to pick an action. Each action opens another screen with
 * request code 999 or posts a WRITEOFF_OK request. A successful result from either path ends this
 * screen with RESULT_OK.
 */
package com.hl.xinerqian.UI.JieKuan.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.BorrowDetailBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.Dialog.XiaozhangDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.JieKuan.XiaoZhang.ExtensionActivity;
import com.hl.xinerqian.UI.JieKuan.XiaoZhang.RepaymentActivity;
import com.hl.xinerqian.UI.JieKuan.XiaoZhang.XiaozhangActivity;
import com.hl.xinerqian.UI.TouSu.TousuActivity;
import com.hl.xinerqian.UI.Web.PDFActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.DateUtil;
import com.hl.xinerqian.Util.PwdUtil.InputPwdView;
import com.hl.xinerqian.Util.PwdUtil.MyInputPwdUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的借款详情
 */
public class Debit_DetailActivity extends BaseActivity implements RetryListener {

    private ImageView img_head;
    private TextView txt_name;
    private View view;
    /**
     * Each KeyValueView has a key text and a value text that are filled separately, and the same
     * view shows different labels depending on whether the loan is paid in installments.
     */
    private KeyValueView kv_money, kv_day, kv_moneylixi, kv_one, kv_two, kv_three, kv_yuqifaxi,kv_hetongnum;
    private LinearLayout lly_yuqifaxi;
    /**
     * The texts set on btn1 and btn2 in updateStatus act as the action state, because onViewClick
     * compares them by exact string to decide what a tap does.
     */
    private TextView btn1,btn2, txt_tousu, txt_xieyi, txt_sign;


    /**
     * Created once in initInputtype, and its finishPwd callback is the only place the write-off
     * request is posted.
     */
    private MyInputPwdUtil myInputPwdUtil;
    /**
     * Created fresh for each password entry and dismissed by both the success and the error
     * handler of WRITEOFF_OK.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until the first IOUINFO response arrives, so onRightClick and the agreement link check
     * it before use.
     */
    private BorrowDetailBean detailBean;
    /**
     * Record id taken from the bundle and sent as "id" in both the detail request and the
     * write-off request.
     */
    private String id;
    /**
     * True when the bean's type is anything other than "0", that is, when the user borrowed. It
     * decides which party's name is shown and which actions are offered.
     */
    private boolean borrowin;
    /**
     * Replaced by the bean's amt_info on each load and scanned by updateUI to find the next
     * installment due.
     */
    private List<BorrowDetailBean.AmtInfoBean> infodatas = new ArrayList<>();
    /**
     * Agreement URL built on each successful load and passed as C_FLAG_URL to the extension and
     * write-off screens.
     */
    private String url;

    @Override
    public int initLayoutId() {
        return R.layout.act_debit_detail;
    }

    @Override
    public void initView() {
        // The right-side header text opens the record history through onRightClick.
        initHeaderBackTxt(R.string.title_jietiaodetail, R.string.title_jiekuanhis);
        // Without a bundle, the activity finishes before any view lookup takes place.
        if (getBundle() == null) {
            finish();
            return;
        } else if (getBundle().getString("C_FLAG") == null) {
            finish();
        }
        // Separator that is hidden together with txt_tousu when the user lent or the loan is
        // settled.
        view=getView(R.id.view);
        id = getBundle().getString("C_FLAG");
        img_head = (ImageView) getView(R.id.img_head);
        txt_name = (TextView) getView(R.id.txt_name);

        kv_money = (KeyValueView) getView(R.id.kv_money);
        kv_day = (KeyValueView) getView(R.id.kv_day);
        kv_moneylixi = (KeyValueView) getView(R.id.kv_moneylixi);

        kv_one = (KeyValueView) getView(R.id.kv_one);
        kv_two = (KeyValueView) getView(R.id.kv_two);
        kv_three = (KeyValueView) getView(R.id.kv_three);

        lly_yuqifaxi = (LinearLayout) getView(R.id.lly_yuqifaxi);
        kv_yuqifaxi = (KeyValueView) getView(R.id.kv_yuqifaxi);

        // Views registered with getViewAndClick send their taps to onViewClick. kv_three gets its
        // click listener later, and only for installment loans.
        btn1 = (TextView) getViewAndClick(R.id.btn1);
        btn2=(TextView) getViewAndClick(R.id.btn2);

        txt_tousu = (TextView) getViewAndClick(R.id.txt_tousu);
        txt_xieyi = (TextView) getViewAndClick(R.id.txt_xieyi);
        txt_sign = (TextView) getView(R.id.txt_sign);
        kv_hetongnum=(KeyValueView)getView(R.id.kv_hetongnum);

        initInputtype();
    }


    @Override
    public void onRightClick() {
        super.onRightClick();
        // Does nothing until the record has loaded and has a non-empty id. That id is passed on as
        // "C_FLAG", the same key this screen reads.
        if (detailBean != null) {
            if (HyUtil.isNoEmpty(detailBean.getId())) {
                Bundle bundle = new Bundle();
                bundle.putString("C_FLAG", detailBean.getId());
                startAct(Debit_HisActivity.class, bundle);
            }
        }
    }

    /**
     * 密码输入初始化
     */
    private void initInputtype() {
        myInputPwdUtil = new MyInputPwdUtil(this);
        myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
        // The pad only reports events. forgetPwd has no action, and hide and finishPwd both close
        // the pad.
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
                // The pad is closed before the loading dialog appears, so the two are never on
                // screen together.
                myInputPwdUtil.hide();

                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("paypwd", pwd);
                ajaxParams.put("id", id);
                loadingDialog = new LoadingDialog(context);
                loadingDialog.updateMsg("正在销账中...");
                loadingDialog.show();
                // The response is read as a plain String. Only its request code matters, and
                // onRequestSuccess and onRequestError route on it.
                getClient().post(R.string.WRITEOFF_OK, ajaxParams, String.class);
            }
        });
    }


    @Override
    public void initData() {
        // The first load runs through the same requestData that retry() uses.
        requestData();
    }

    @Override
    public void requestData() {
        // The loading state ends either in updateUI, through showCView, or in showNoData when the
        // request fails.
        showLoading();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("id", id);
        getClient().post(R.string.IOUINFO, ajaxParams, BorrowDetailBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo resultInfo) {
        super.onRequestSuccess(resultInfo);
        switch (resultInfo.getRequestCode()) {
            case R.string.IOUINFO:
                // A null payload leaves the loading state on screen and skips updateUI.
                if (resultInfo.getObj() != null) {
                    detailBean = (BorrowDetailBean) resultInfo.getObj();
                    // A type of "0" means the user lent the money.
                    if (detailBean.getType().equals("0")) {//借出
                        borrowin = false;
                    } else {//借入
                        borrowin = true;
                    }
                    infodatas = detailBean.getAmt_info();
                    // uif0 is the lender and uif1 the borrower. The user's own email, phone and
                    // shouqian values go in the three slots after whichever party the user is, and
                    // the other party's slots are null. The total argument is (cash + interest) /
                    // 100 as text, so cash "100000" with interest "5000" gives "1050.0".
                    if (detailBean.getType().equals("0")) {//我是借出方的情况
                        url = WebConstants.UserXieyi(detailBean.getUif0().getName(), detailBean.getUif0().getIdno(),
                                ComUtil.getEmail(context), ComUtil.getPhone(context), ComUtil.getShouqian(context),
                                detailBean.getUif1().getName(), detailBean.getUif1().getIdno(), null, null, null,
                                ComUtil.fenToYuan(detailBean.getCash()), detailBean.getDate0(), detailBean.getRate(), detailBean.getDate1(), detailBean.getUsage(),
                                String.valueOf(Double.parseDouble(detailBean.getCash()) / 100 + Double.parseDouble(detailBean.getInterest()) / 100),
                                DateUtil.getDateToStringNOS(System.currentTimeMillis() + ""));
                    } else {//我是借入方的情况
                        url = WebConstants.UserXieyi(detailBean.getUif0().getName(), detailBean.getUif0().getIdno(),
                                null, null, null,
                                detailBean.getUif1().getName(), detailBean.getUif1().getIdno(),
                                ComUtil.getEmail(context), ComUtil.getPhone(context), ComUtil.getShouqian(context),
                                ComUtil.fenToYuan(detailBean.getCash()), detailBean.getDate0(), detailBean.getRate(), detailBean.getDate1(), detailBean.getUsage(),
                                String.valueOf(Double.parseDouble(detailBean.getCash()) / 100 + Double.parseDouble(detailBean.getInterest()) / 100),
                                DateUtil.getDateToStringNOS(System.currentTimeMillis() + ""));
                    }
                    // updateUI runs only after detailBean, borrowin, infodatas and url are all
                    // set, because it and the click handlers read them.
                    updateUI();
                }
                break;
            case R.string.WRITEOFF_OK://销账成功
                // Success dismisses the dialog and finishes this screen with RESULT_OK, so the
                // caller learns that the write-off went through.
                loadingDialog.dismiss();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo resultInfo) {
        super.onRequestError(resultInfo);
        switch (resultInfo.getRequestCode()) {
            case R.string.IOUINFO:
                // A failed detail load shows the no-data state with the server message. retry()
                // then reissues the request.
                showNoData(resultInfo.getMsg());
                break;
            case R.string.WRITEOFF_OK://销账失败
                // A failed write-off leaves the screen open, so btn1 still shows "确认销账" and the
                // password can be entered again.
                loadingDialog.dismiss();
                MyToast.show(context, resultInfo.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.txt_theme));
        String name;
        if (borrowin) {//借入


            txt_tousu.setText("投诉");
            // An empty lender name is replaced by "--".
            name = String.format("从%s借入", HyUtil.isNoEmpty(detailBean.getUif0().getName()) ? detailBean.getUif0().getName() : "--");

            SpannableString spannableString = new SpannableString(name);
            // The span runs from 1 to length - 2, which covers the name between "从" and "借入". For
            // "从AB借入", with length 5, it covers indices 1 to 3, the text "AB".
            spannableString.setSpan(colorSpan, 1, spannableString.length() - 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 1, spannableString.length() - 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_name.setText(spannableString);

        } else {//借出
            txt_tousu.setText("仲裁");

            // When the user lent, the complaint link and its separator are hidden, so the
            // txt_tousu handler only acts when borrowing.
            view.setVisibility(View.GONE);
            txt_tousu.setVisibility(View.GONE);

            name = String.format("已借给%s", HyUtil.isNoEmpty(detailBean.getUif1().getName()) ? detailBean.getUif1().getName() : "--");

            SpannableString spannableString = new SpannableString(name);
            // "已借给" is three characters long, so the span from index 3 to the end covers just the
            // borrower's name.
            spannableString.setSpan(colorSpan, 3, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 3, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            txt_name.setText(spannableString);

        }

       //距离还是逾期
        if (Double.parseDouble(detailBean.getTime()) >= 0) {
            kv_money.getTxtValue().setText("元,还有");
            kv_day.getTxtValue().setText("天还款,预计利息");
            kv_day.getTxtKey().setText("" + detailBean.getTime());
        } else {
            kv_money.getTxtValue().setText("元,已逾期");
            kv_day.getTxtValue().setText("天,预计利息");
            kv_day.getTxtKey().setText("" + Math.abs(Double.parseDouble(detailBean.getTime())));
        }

        kv_hetongnum.getTxtValue().setText(HyUtil.isNoEmpty(detailBean.getNo())?detailBean.getNo():"--");

        // Principal and interest are converted with ComUtil.fenToYuan before display.
        kv_money.getTxtKey().setText(ComUtil.fenToYuan(detailBean.getCash()));//借入本金
        kv_moneylixi.getTxtKey().setText(ComUtil.fenToYuan(detailBean.getInterest()));//预计利息

        // An amortization value of "0" marks a one-time loan. Any other value uses the installment
        // layout, in which kv_three opens the installment details.
        if (!detailBean.getAmortization().equals("0")) {//非一次性

            kv_three.setVisibility(View.VISIBLE);

            kv_one.getTxtKey().setText("每期应还");
            kv_two.getTxtValue().setText("借款利率 " + (HyUtil.isNoEmpty(detailBean.getRate()) ? detailBean.getRate() : "0") + "%");
            kv_three.getTxtKey().setText("分期详情");
            kv_three.getTxtValue().setTextColor(getResources().getColor(R.color.txt_theme));
            kv_three.setOnClickListener(this);


            // paycount counts paid installments. The label shows the next one, capped at the list
            // size, so with 3 installments and one paid it reads "查看 2/3 期".
            int paycount = 0;

            // The loop walks the installments in order and counts the paid ones. It stops at the
            // first installment that is neither paid nor overdue, and shows that one's amount and
            // due date. With stats [1, 2, 0], index 0 is paid and paycount becomes 1, index 1 is
            // overdue and skipped, and index 2 is shown with the label "查看 2/3 期".
            if (HyUtil.isNoEmpty(infodatas)) {

                for (int i = 0; i < infodatas.size(); i++) {
                    // Bit 1 of stat marks an installment as paid and bit 2 marks it as overdue.
                    int statf0 = infodatas.get(i).getStat();
                    //已还标记
                    int statm0 = statf0 & 1;
                    //逾期标记
                    int statm1 = statf0 & 2;
                    if (statm0 == 1) {//借方 已还
                        paycount++;
                        if (paycount >= infodatas.size()) {//已全部还完
                            paycount = infodatas.size();
                        }
                    }
                    //金额
                    kv_one.getTxtValue().setText("￥" + ComUtil.fenToYuan(infodatas.get(0).getCash()));
                    if (statm0 != 1) {//借方 未还清
                        if (statm1 != 2) {//借方 未逾期
                            kv_one.getTxtValue().setText("￥" + ComUtil.fenToYuan(infodatas.get(i).getCash()));
                            kv_two.getTxtKey().setText(String.format("还款日期 %s", HyUtil.isNoEmpty(infodatas.get(i).getDate1()) ?
                                    infodatas.get(i).getDate1() : "日期有误"));
                        }
                    }
                    kv_three.getTxtValue().setText(String.format("查看 %1$s/%2$s 期", Math.min(paycount + 1, infodatas.size()), infodatas.size()));
                    if (statm0 != 1 && statm1 != 2) break;//下一期
                }

                // When every installment is paid, the first installment's amount is shown and the
                // due date reads "已还".
                if (paycount == infodatas.size()) {
                    kv_one.getTxtValue().setText("￥" + ComUtil.fenToYuan(infodatas.get(0).getCash()));
                    kv_two.getTxtKey().setText(String.format("还款日期 %s", "已还"));
                }
            } else {
                // With no installment list, the due date and rate come from the bean itself and
                // the details read "未知".
                kv_one.getTxtKey().setText("每期应还");

                kv_two.getTxtKey().setText(String.format("还款日期 %s", HyUtil.isNoEmpty(detailBean.getDate1()) ?
                        detailBean.getDate1() : "日期有误"));
                kv_two.getTxtValue().setText("借款利率 " + (HyUtil.isNoEmpty(detailBean.getRate()) ? detailBean.getRate() : "0") + "%");

                kv_three.getTxtKey().setText("分期详情");
                kv_three.getTxtValue().setText("未知");
            }
        } else {//一次性

            // The one-time layout puts principal and rate in the keys and the start and due dates
            // in the values. Missing dates show "未知" and a missing rate shows "0".
            kv_one.getTxtKey().setText(String.format("借入本金  %1$s", ComUtil.fenToYuan(detailBean.getCash())));
            kv_two.getTxtKey().setText(String.format("借款利率  %1$s", HyUtil.isNoEmpty(detailBean.getRate()) ?
                    detailBean.getRate() : "0") + "%");
            kv_one.getTxtValue().setText(String.format("借入日期  %1$s", HyUtil.isNoEmpty(detailBean.getDate0()) ?
                    detailBean.getDate0() : "未知"));
            kv_two.getTxtValue().setText(String.format("到期日期  %1$s", HyUtil.isNoEmpty(detailBean.getDate1()) ?
                    detailBean.getDate1() : "未知"));

        }

        /**
         * 流程状态
         */
        updateStatus();
    }


    /**
     * 流程状态
     */
    private void updateStatus() {

        // stat is a bitmask. 1 means settled, 2 overdue, 4 extended, and 8 is the lender-side
        // state. For btn1, 16 and 32 give the same texts as 8, and 64 is the dispute state.
        int statf0 = Integer.parseInt(detailBean.getStat());
        //已结清
        int statm0 = statf0 & 1;
        //逾期
        int statm1 = statf0 & 2;

        //已展期
        int statm2 = statf0 & 4;

        //出借方状态
        int statm3 = statf0 & 8;

        int statm4 = statf0 & 16;
        int statm5 = statf0 & 32;

        //争议状态
        int statm6 = statf0 & 64;


        //已结清
        if (statm0 == 1) {
            btn1.setText("已结清");
            txt_tousu.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            txt_xieyi.setVisibility(View.GONE);
            kv_day.setVisibility(View.GONE);
            kv_moneylixi.setVisibility(View.GONE);
            kv_money.getTxtKey().setText("");
            kv_money.getTxtValue().setText("已收本次款项");
            btn1.setBackgroundColor(getResources().getColor(R.color.white));
            btn1.setTextColor(getResources().getColor(R.color.txt_gray));

        }
        else {

            //逾期
            if (statm1 == 2) {
                // Penalty interest and the overdue management fee appear only while the overdue
                // bit is set.
                lly_yuqifaxi.setVisibility(View.VISIBLE);
                kv_yuqifaxi.getTxtKey().setText(String.format("逾期罚息 %s",ComUtil.fenToYuan(detailBean.getOverdue0()
                        + "")));
                kv_yuqifaxi.getTxtValue().setText(String.format("逾期管理费 %s",ComUtil.fenToYuan(detailBean.getOverdue1() + "")));

                //借出
                if (!borrowin) {
                    //分期
                    if (!detailBean.getAmortization().equals("0")) {
                        btn1.setText("立即销账");
                    } else {
                        btn1.setText("展期");
                        btn2.setText("立即销账");
                        btn2.setVisibility(View.VISIBLE);
                    }
                }
                //借入
                else {
                    btn1.setText("立即还款");

                }


            }
            //展期
            if (statm2 == 4) {
                btn1.setBackgroundColor(getResources().getColor(R.color.white));
                btn1.setTextColor(getResources().getColor(R.color.txt_gray));
                btn1.setText("当前借款已展期");
            }
            //出借方状态
            if (statm3 == 8) {
                //借出
                if (!borrowin) {
                    btn1.setText("确认销账");
                    btn2.setText("立即展期");
                    btn2.setVisibility(View.VISIBLE);
                }
                //借入
                else {
                    btn1.setBackgroundColor(getResources().getColor(R.color.white));
                    btn1.setTextColor(getResources().getColor(R.color.txt_gray));
                    btn1.setText("等待对方操作");

                }
            }
            if (statm4 == 16) {

                if (!borrowin) {

                    btn1.setText("确认销账");
                } else {
                    btn1.setBackgroundColor(getResources().getColor(R.color.white));
                    btn1.setTextColor(getResources().getColor(R.color.txt_gray));
                    btn1.setText("等待对方操作");
                }
            }

            if (statm5 == 32) {

                if (!borrowin) {

                    btn1.setText("确认销账");
                } else {
                    btn1.setBackgroundColor(getResources().getColor(R.color.white));
                    btn1.setTextColor(getResources().getColor(R.color.txt_gray));
                    btn1.setText("等待对方操作");
                }
            }
            //争议状态
            if (statm6 == 64) {

                if (!borrowin) {

                    //一次性
                    if (detailBean.getAmortization().equals("0")) {
                        btn1.setText("无法展期（争议状态）");
                    }
                }
            }

        }
        // With no bits set, the defaults apply. A lent installment loan gets "立即销账", a lent
        // one-time loan gets "展期" plus btn2 "立即销账", and a borrowed loan gets "立即还款".
        if (statm0 == 0 && statm1 == 0 && statm2 == 0 && statm3 == 0 && statm4 == 0 && statm5 == 0 && statm6 == 0) {

            //借出
            if (!borrowin) {
                //分期
                if (!detailBean.getAmortization().equals("0")) {
                    btn1.setText("立即销账");

                } else {

                    btn1.setText("展期");
                    btn2.setText("立即销账");
                    btn2.setVisibility(View.VISIBLE);

                }
            }
            //借入
            else {
                //分期
                if (!detailBean.getAmortization().equals("0")) {
                    btn1.setText("立即还款");

                } else {
                    btn1.setText("立即还款");

                }
            }
        }

    }

    @Override
    public void onViewClick(View v) {
        // One Bundle per tap. The dialog callbacks capture it and fill it only once a choice is
        // made.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.kv_three://分期详情
                // Principal and interest are passed as yuan doubles, parsed from fenToYuan's text,
                // along with the raw installment list.
                bundle.putDouble("C_FLAG", Double.parseDouble(ComUtil.fenToYuan(detailBean.getCash())));
                bundle.putDouble("C_FLAG2", Double.parseDouble(ComUtil.fenToYuan(detailBean.getInterest())));
                bundle.putParcelableArrayList("C_FLAG3", detailBean.getAmt_info());
                startAct(Debit_FenqiDetailActivity.class, bundle);
                break;
            case R.id.btn1:
                /**
                 * 展期
                 */
                if (btn1.getText().toString().equals("展期")) {
                    bundle.putString("C_FLAG", detailBean.getDate1());
                    bundle.putString("C_FLAG_ID", detailBean.getId());
                    bundle.putString("C_FLAG_URL", url);
                    startActForResult(ExtensionActivity.class, bundle, 999);
                }
                /**
                 * 立即还款
                 */
                else if (btn1.getText().toString().equals("立即还款")) {
                    //分期
                    if (!detailBean.getAmortization().equals("0")) {

                        XiaozhangDialog xiaozhangDialog = new XiaozhangDialog(context);
                        xiaozhangDialog.setTitle("还款");
                        xiaozhangDialog.setText1("立即还款(当前)");
                        xiaozhangDialog.setText2("全部还款(剩余)");
                        xiaozhangDialog.setListener(new XiaozhangDialog.EnsureListener() {
                            @Override
                            public void dangqian() {
                                bundle.putString("C_FLAG", "fenqi");
                                bundle.putString("C_FLAG_ID", detailBean.getId());
                                // The current amount is read back from kv_one's displayed text
                                // with "￥" removed. If that text lacks "￥", C_FLAG2 is not set.
                                if (kv_one.getTxtValue().getText().toString().contains("￥")) {
                                    bundle.putString("C_FLAG2", kv_one.getTxtValue().getText().toString().replace("￥", ""));
                                }
                                startActForResult(RepaymentActivity.class, bundle, 999);
                            }

                            @Override
                            public void shengyu() {
                                bundle.putString("C_FLAG", "quanbu");
                                bundle.putString("C_FLAG_ID", detailBean.getId());

                                // In this path the amounts are divided by 100 before summing, and
                                // the sum is rounded to the fen. With cash "100000", interest
                                // "5000", overdue0 "0" and paid installments totalling "35000",
                                // C_FLAG2 is "700.0".
                                double benjin = Double.parseDouble(detailBean.getCash()) / 100;
                                double lixi = Double.parseDouble(detailBean.getInterest()) / 100;
                                double yuqi = Double.parseDouble(detailBean.getOverdue0()) / 100;
                                double shouqu = 0;
                                if (HyUtil.isNoEmpty(detailBean.getAmt_info())) {

                                    for (BorrowDetailBean.AmtInfoBean amtInfoBean : detailBean.getAmt_info()) {

                                        int statm0 = amtInfoBean.getStat() & 1;

                                        int statm1 = amtInfoBean.getStat() & 2;

                                        if (statm0 == 1) {

                                            shouqu += Double.parseDouble(amtInfoBean.getCash()) / 100;
                                        }
                                    }
                                }

                                double daishouqu = benjin + lixi + yuqi - shouqu;

                                bundle.putString("C_FLAG2", ComUtil.fenToYuan(Math.round(daishouqu * 100) + ""));
                                startActForResult(RepaymentActivity.class, bundle, 999);
                            }
                        });
                        xiaozhangDialog.show();

                    }
                    //一次性
                    else {
                        // A one-time loan repays principal, interest and penalty summed in the
                        // bean's units. "100000", "5000" and "0" give the text "105000.0", which
                        // goes through fenToYuan.
                        bundle.putString("C_FLAG", "quanbu");
                        bundle.putString("C_FLAG_ID", detailBean.getId());
                        bundle.putString("C_FLAG2", ComUtil.fenToYuan(Double.parseDouble(detailBean.getCash()) + Double.parseDouble(detailBean.getInterest()) + Double.parseDouble(detailBean.getOverdue0()) + ""));
                        startActForResult(RepaymentActivity.class, bundle, 999);
                    }

                }
                /**
                 * 确认销账
                 */
                else if (btn1.getText().toString().equals("确认销账")) {
                    // The password pad's finishPwd callback posts WRITEOFF_OK with this record's
                    // id.
                    myInputPwdUtil.show();
                }
                /**
                 * 立即销账
                 */
                else if (btn1.getText().toString().equals("立即销账")) {
                    // Write-off offers the current installment or the whole remaining balance, and
                    // both choices open XiaozhangActivity.
                    XiaozhangDialog xiaozhangDialog = new XiaozhangDialog(context);
                    xiaozhangDialog.setTitle("销账");
                    xiaozhangDialog.setText1("立即销账(当前)");
                    xiaozhangDialog.setText2("全部销账(剩余)");
                    xiaozhangDialog.setListener(new XiaozhangDialog.EnsureListener() {
                        @Override
                        public void dangqian() {
                            bundle.putString("C_FLAG", "fenqi");
                            bundle.putString("C_FLAG_ID", detailBean.getId());
                            if (kv_one.getTxtValue().getText().toString().contains("￥")) {
                                bundle.putString("C_FLAG2", kv_one.getTxtValue().getText().toString().replace("￥", ""));
                            }
                            if (!borrowin) {
                                // C_FLAG3 carries the counterparty's name: uif1, the borrower,
                                // when lending.
                                bundle.putString("C_FLAG3", detailBean.getUif1().getName());
                            } else {
                                // When borrowing, the counterparty is uif0, the lender.
                                bundle.putString("C_FLAG3", detailBean.getUif0().getName());
                            }
                            // The agreement URL built on load goes with the write-off request.
                            bundle.putString("C_FLAG_URL", url);
                            startActForResult(XiaozhangActivity.class, bundle, 999);
                        }

                        @Override
                        public void shengyu() {
                            bundle.putString("C_FLAG", "quanbu");
                            bundle.putString("C_FLAG_ID", detailBean.getId());

                            // In this path the amounts are summed in the bean's own units, without
                            // dividing by 100, and the result goes through ComUtil.fenToYuan.
                            // With the same numbers as above, the sum is 70000.
                            double benjin = Double.parseDouble(detailBean.getCash());
                            double lixi = Double.parseDouble(detailBean.getInterest());
                            double yuqi = Double.parseDouble(detailBean.getOverdue0());
                            double shouqu = 0;

                            if (HyUtil.isNoEmpty(detailBean.getAmt_info())) {
                                for (BorrowDetailBean.AmtInfoBean amtInfoBean : detailBean.getAmt_info()) {

                                    int statm0 = amtInfoBean.getStat() & 1;

                                    int statm1 = amtInfoBean.getStat() & 2;

                                    if (statm0 == 1) {

                                        shouqu += Double.parseDouble(amtInfoBean.getCash());
                                    }
                                }
                            }
                            double daishouqu = benjin + lixi + yuqi - shouqu;
                            bundle.putString("C_FLAG2", ComUtil.fenToYuan(daishouqu + ""));
                            if (!borrowin) {
                                bundle.putString("C_FLAG3", detailBean.getUif1().getName());
                            } else {
                                bundle.putString("C_FLAG3", detailBean.getUif0().getName());
                            }
                            bundle.putString("C_FLAG_URL", url);
                            startActForResult(XiaozhangActivity.class, bundle, 999);
                        }
                    });
                    xiaozhangDialog.show();
                } else if (btn1.getText().equals("无法展期（争议状态）")) {
                    MyToast.show(context,"当前订单为争议状态，无法展期");
                }
                break;

            case R.id.btn2://立即销账或展期
                // btn2 is only shown with "立即销账" or "立即展期". The first settles the remaining
                // balance, computed as in the dialog's shengyu branch. Any other text opens the
                // extension screen.
                if (btn2.getText().toString().equals("立即销账")) {

                    bundle.putString("C_FLAG", "quanbu");
                    bundle.putString("C_FLAG_ID", detailBean.getId());

                    double benjin = Double.parseDouble(detailBean.getCash());
                    double lixi = Double.parseDouble(detailBean.getInterest());
                    double yuqi = Double.parseDouble(detailBean.getOverdue0());
                    double shouqu = 0;
                    if (HyUtil.isNoEmpty(detailBean.getAmt_info())) {
                        for (BorrowDetailBean.AmtInfoBean amtInfoBean : detailBean.getAmt_info()) {

                            int statm0 = amtInfoBean.getStat() & 1;

                            int statm1 = amtInfoBean.getStat() & 2;

                            if (statm0 == 1) {

                                shouqu += Double.parseDouble(amtInfoBean.getCash());
                            }
                        }
                    }
                    // Paid installments are subtracted from principal plus interest plus penalty,
                    // all in the bean's own units, before conversion.
                    double daishouqu = benjin + lixi + yuqi - shouqu;

                    bundle.putString("C_FLAG2", ComUtil.fenToYuan(daishouqu + ""));
                    if (!borrowin) {
                        bundle.putString("C_FLAG3", detailBean.getUif1().getName());
                    } else {
                        bundle.putString("C_FLAG3", detailBean.getUif0().getName());
                    }
                    bundle.putString("C_FLAG_URL", url);
                    startActForResult(XiaozhangActivity.class, bundle, 999);


                } else {
                    bundle.putString("C_FLAG", detailBean.getDate1());
                    bundle.putString("C_FLAG_ID", detailBean.getId());
                    bundle.putString("C_FLAG_URL", url);
                    startActForResult(ExtensionActivity.class, bundle, 999);
                }
                break;

            case R.id.txt_tousu:

                // Complaints are only filed by the borrower, and the link is hidden when lending.
                if (borrowin) {
                    /**
                     * 去投诉
                     */
                    bundle.putString("C_FLAG", detailBean.getId());
                    startAct(TousuActivity.class, bundle);
                }
                break;

            case R.id.txt_xieyi://查看协议
                // The agreement PDF is located by the bean's sid, and nothing opens when sid is
                // null.
                if (detailBean != null) {
                    if (detailBean.getSid() != null) {
                        bundle.putString("C_FLAG", WebConstants.UserPDF(detailBean.getSid()));
                        bundle.putString("C_FLAG_ID", detailBean.getSid());
                        startAct(PDFActivity.class, bundle);
                    }
                }
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 comes from the extension, repayment and write-off screens. Only a
        // RESULT_OK from one of them closes this screen, and it passes RESULT_OK on to the caller.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void retry() {
        // The failed-load view calls this to run the detail request again.
        requestData();
    }
}
