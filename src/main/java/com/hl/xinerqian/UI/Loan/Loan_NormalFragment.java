/*
 * Drives a form for creating an IOU as either borrower or lender, chosen by the C_FLAG argument
 * ("JIEKUAN" means borrowing, anything else lending), with C_FLAG2 prefilling the counterparty
 * name. On start it asks for the available limit through the framework client, whose replies
 * arrive in onRequestSuccess and onRequestError, and fetches the fee and the usage list through
 * OkHttpManager callbacks. Amount edits, both date pickers and the rate dialog all recompute the
 * same day count, rounded-up interest and principal-plus-interest total, keeping that total in
 * benxihe. Submitting validates the inputs, packs them into an EnterJiekuanBean and opens
 * Loan_ElecSignActivity, while the agreement link builds a web URL from the same inputs.
 */
package com.hl.xinerqian.UI.Loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.hl.xinerqian.Bean.EnterJiekuanBean;
import com.hl.xinerqian.Bean.UseAgeBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.Dialog.SelectDialog;
import com.hl.xinerqian.Dialog.ZijinyongtuDialog;
import com.hl.xinerqian.Http.DataCallBack;
import com.hl.xinerqian.Http.OkHttpManager;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.DateUtil;
import com.hl.xinerqian.Util.ViewCheckUtils;
import com.hl.xinerqian.Util.WebConstants;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Loan_NormalFragment extends BaseFragment {
    /**
     * Stays empty until initView reads C_FLAG; only "JIEKUAN" selects the borrowing labels and the
     * limit check, and every other value, including this empty default, selects lending.
     */
    private String type = "";
    private LinearLayout lly_back;
    private LinearLayout lly_price;
    /**
     * Status area for the limit request: hidden once the limit arrives and shown again, with the
     * back and retry controls, when that request fails.
     */
    private LinearLayout llyview;
    private LinearLayout linearLayout;
    private String name;
    private KeyValueView kv_sermoney;
    private LoadingView loading;

    private EditText edit_price;
    private TextView txt_price;
    private KeyValueView kv_jiekuandate;
    private KeyValueView kv_huankuandate;
    private KeyValueView kv_jiekuanuse;
    private KeyValueView kv_nianlihualv;
    private TextView txt_content;
    private EditText edit_name;
    private SelectDialog dialog;
    /**
     * Rate choices "0%" to "24%" in order, so a dialog position equals the whole-number rate that
     * lilv keeps.
     */
    private List<String> lilvdatas=new ArrayList<>();
    /**
     * Replaced by a new list on every usage response; yongtuposition indexes into it.
     */
    private List<UseAgeBean> yongtudatas=new ArrayList<>();
    private ZijinyongtuDialog yongtudialog;
    /**
     * Index picked in the usage dialog; starts at 0 and is read at submit only after the usage
     * label shows a choice.
     */
    private int yongtuposition;
    private TextView title2;
    private TextView title3;
    private ImageView img_check;
    private TextView txt_commit;
    private TextView txt_xieyione;
    /**
     * Notice shown in txt_xieyione; initView colors the characters from index 22 up to, but not
     * including, index 34 red.
     */
    private String xieyione = "补借条功能是为了完成的借贷行为补签电子合同，请确保交易双方已完成交易后方可使用该功能";

    /**
     * Timestamps in milliseconds of the chosen borrow and repay dates; their difference gives the
     * day count in every interest recalculation.
     */
    private long longjiekuandate;
    private long longhuankuandate;
    /**
     * lilv is the annual rate as a whole percent and benjin the last amount parsed from
     * edit_price, in whole units.
     */
    private int lilv=0;
    private int benjin=0;
    private TimePickerView pvTime;

    private Calendar nowcalendar;
    /**
     * nowdate is taken once in initView; defjiekuandate is the latest borrow date the picker
     * allows and defhuankuandate the earliest repay date.
     */
    private long nowdate,defjiekuandate,defhuankuandate;
    /**
     * Principal plus interest as text from the last recalculation; it stays null until a
     * recalculation runs with an amount entered, and is passed on to the bean and to the agreement
     * URL.
     */
    private String benxihe;
    @Override
    public int initLayoutId() {
        return R.layout.fragment_loan_normal;
    }

    @Override
    public void initView() {
        hideHeader();
        if (getArguments() != null && getArguments().getString("C_FLAG") != null)
            type = getArguments().getString("C_FLAG");
        // Counterparty name to prefill edit_name with further down.
        if (getArguments().getString("C_FLAG2") != null)
            name = getArguments().getString("C_FLAG2");

        nowcalendar=Calendar.getInstance();
        nowdate=System.currentTimeMillis();
        defjiekuandate=nowdate;
        // 24*3600*1000 is 86,400,000 ms, one day; the L suffixes keep the product in long
        // arithmetic.
        defhuankuandate=nowdate+24L*3600L*1000L;
        longjiekuandate=nowdate;
        // Default repay date is six days after now, so the first day count works out to 6.
        longhuankuandate=nowdate+6*24L*3600L*1000L;



        if (type.equals("JIEKUAN"))
            initHeaderBack(R.string.title_jiekuan, 0);
        else
            initHeaderBack(R.string.title_chujie, 0);
        title2 = getView(R.id.title2);
        title2.setText(type.equals("JIEKUAN") ? "借款金额" : "出借金额");
        lly_price = getView(R.id.lly_price);
        // The available-limit row is shown only when borrowing, the only case whose amount is
        // checked against it.
        lly_price.setVisibility(type.equals("JIEKUAN") ? View.VISIBLE : View.GONE);

        edit_price = getView(R.id.edit_price);
        // Every later edit of the amount recomputes the interest summary through watcher.
        edit_price.addTextChangedListener(watcher);
        txt_price = getView(R.id.txt_price);
        kv_jiekuandate=(KeyValueView)getViewAndClick(R.id.kv_jiekuandate);
        kv_jiekuandate.getTxtValue().setText(DateUtil.getDateToStringNOS(String.valueOf(longjiekuandate)));
        kv_jiekuandate.getTxtKey().setText(type.equals("JIEKUAN") ? "借款日期" : "出借日期");
        kv_huankuandate=(KeyValueView)getViewAndClick(R.id.kv_huankuandate);
        kv_huankuandate.getTxtValue().setText(DateUtil.getDateToStringNOS(String.valueOf(longhuankuandate)));
        // Must fill lilvdatas before the next lines read index 0, or get(0) would throw on an
        // empty list.
        initLilv();
        kv_nianlihualv=(KeyValueView)getViewAndClick(R.id.kv_nianlihualv);
        kv_nianlihualv.getTxtValue().setText(lilvdatas.get(0));
        txt_content=getView(R.id.txt_content);

        kv_jiekuanuse=(KeyValueView)getViewAndClick(R.id.kv_jiekuanuse);
        kv_jiekuanuse.getTxtKey().setText(type.equals("JIEKUAN") ? "借款用途" : "出借用途");
        kv_jiekuanuse.getTxtValue().setHint(type.equals("JIEKUAN") ? "请选择借款用途" : "请选择出借用途");
        title3 = getView(R.id.title3);
        // Labels the counterparty, so the test is inverted: borrowing asks for the lender's name,
        // lending for the borrower's.
        title3.setText(!type.equals("JIEKUAN") ? "借款人姓名" : "出借人姓名");
        edit_name = getView(R.id.edit_name);
        edit_name.setHint(!type.equals("JIEKUAN") ? "请输入借款人姓名" : "请输入出借人姓名");

        setOnClickListener(R.id.lly_check);
        img_check=getView(R.id.img_check);
        // Agreement checkbox starts selected; txt_commit refuses to submit while it is cleared.
        img_check.setSelected(true);
        txt_commit=(TextView)getViewAndClick(R.id.txt_commit);
        txt_commit.setText(type.equals("JIEKUAN") ? "发起借款" : "发起出借");
        setOnClickListener(R.id.txt_web);
        txt_xieyione=getView(R.id.txt_xieyione);
        SpannableStringBuilder style = new SpannableStringBuilder(xieyione);
        style.setSpan(new ForegroundColorSpan(Color.RED), 22, 34,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_xieyione.setText(style);

        // An empty or missing C_FLAG2 leaves the field blank.
        if (HyUtil.isNoEmpty(name)) {
            edit_name.setText(name);
        } else {
            edit_name.setText("");
        }
        linearLayout=getView(R.id.linearLayout);
        llyview = getView(R.id.llyview);
        lly_back = getView(R.id.lly_back);
        loading = getView(R.id.loading);

        setOnClickListener(R.id.txt_back);
        setOnClickListener(R.id.txt_retry);

        kv_sermoney = (KeyValueView) getView(R.id.kv_sermoney);
        // Has to be assigned before requestSermoeny and requestYongtu below, both of which call
        // it.
        okHttpManager = OkHttpManager.getInstance();


        // The balance reply comes back through onRequestSuccess or onRequestError by request code,
        // the other two through their own DataCallBack.
        requestYue();
        requestYongtu();
        requestSermoeny();
    }

    /**
     * The fee reply is parsed as a number and divided by 100, so "250" shows as 2.5; the row is
     * made visible only when borrowing, and an empty reply or a failure leaves it untouched.
     */
    private void requestSermoeny() {
        okHttpManager.postRequest(context, R.string.IOUFEE, new HashMap(), new DataCallBack() {
            @Override
            protected void onSuccess(String response, String msg) {
                if (HyUtil.isNoEmpty(response)) {
                    kv_sermoney.setVisibility(type.equals("JIEKUAN") ? View.VISIBLE : View.GONE);
                    Double money = (Double.parseDouble(response)) / 100;
                    kv_sermoney.getTxtValue().setText(String.valueOf(money));
                }
            }

            @Override
            protected void onFailure(String msg, String code) {

            }
        });
    }

    /**
     * Also called by txt_retry after a failed attempt; the reply is matched on IOUBANALANCE in the
     * two request callbacks.
     */
    private void requestYue() {
        AjaxParams params=new AjaxParams();
        getClient().post(R.string.IOUBANALANCE, params, String.class);
    }

    /**
     * Each element of the returned JSON array is turned back into a string and read by Gson as a
     * UseAgeBean; the list is reset first, so an empty reply leaves it empty, a JSONException
     * keeps the items read so far, and a failure keeps the previous list.
     */
    private void requestYongtu() {
        okHttpManager.postRequest(context, R.string.IOUUSAGE, new HashMap(), new DataCallBack() {
            @Override
            protected void onSuccess(String response, String msg) {
                Gson gson=new Gson();
                yongtudatas=new ArrayList<>();
                if (HyUtil.isNoEmpty(response)) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if(jsonArray.get(i)!=null) {
                                UseAgeBean bean = gson.fromJson(jsonArray.get(i).toString(), UseAgeBean.class);
                                yongtudatas.add(bean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            protected void onFailure(String msg, String code) {

            }
        });
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()){
            case R.string.IOUBANALANCE:
                if(result.getObj()!=null) {
                    // The limit is converted with ComUtil.fenToYuan into txt_price, which
                    // requestData and the agreement link later parse and compare with the amount;
                    // then the status area gives way to the form.
                    txt_price.setText(ComUtil.fenToYuan(result.getObj().toString()));
                    llyview.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.string.IOUCREAT:
                // A successful IOUCREAT reply closes the host activity.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()){
            case R.string.IOUBANALANCE:
                // On a failed limit request the form is hidden and the status area shows the back
                // and retry controls with the loading view hidden.
                llyview.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                lly_back.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
                break;
            case R.string.IOUCREATAMT:
                // A failed IOUCREATAMT reply shows the server message.
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    /**
     * Appends "0%" through "24%", 25 entries, so each index equals its rate.
     */
    private void initLilv() {
        for(int i=0;i<25;i++){
            lilvdatas.add(String.valueOf(i)+"%");
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Reached from txt_commit only while the agreement checkbox is selected.
     */
    @Override
    public void requestData() {
        // Checks run in order: empty, zero, multiple of 10, cap of 200000, limit (borrowing only),
        // usage, name present, name in Chinese; the first failure shows a toast and stops.
        String price = edit_price.getText().toString();
        //  输入的借款或出借金额
        if (HyUtil.isEmpty(price)) {
            MyToast.show(context, "请输入金额");
        } else if (Double.parseDouble(price)==0) {
            MyToast.show(context, type.equals("JIEKUAN") ? "借款金额不能为0" : "出借金额不能为0");
        }else if(Double.parseDouble(price)%10!=0){
            MyToast.show(context,"借款金额必须为10的倍数");
        }else if(Double.parseDouble(price)>200000){
            MyToast.show(context,"金额不能大于200000");
        }
        else {
            //借款时判断可借款额度
            if (type.equals("JIEKUAN")) {
                // Limit text comes from the balance reply; return ends the submission without
                // running the later checks.
                String totalprice = txt_price.getText().toString();
                if (Double.parseDouble(totalprice) < Double.parseDouble(price)) {
                    MyToast.show(context, "您的借款额度不够，请重新输入借款金额");
                    return;
                }
            }
            String jiekuandate = kv_jiekuandate.getTxtValue().getText().toString();
            //选择的还款日期
            String huankuandate = kv_huankuandate.getTxtValue().getText().toString();
            String yongtu = kv_jiekuanuse.getTxtValue().getText().toString();
            // Only the usage dialog sets this label, so an empty value means no usage has been
            // chosen yet.
            if (HyUtil.isEmpty(yongtu))
                MyToast.show(context, type.equals("JIEKUAN") ? "请选择借款用途" : "请选择出借用途");
            else {
                String name=edit_name.getText().toString();
                // Continues only when checkEditEmpty returns true, and then also requires the name
                // to pass HyUtil.isChinese.
                if (ViewCheckUtils.checkEditEmpty(context, edit_name))
                    if(!HyUtil.isChinese(name)){
                        MyToast.show(context,"姓名只能输入汉字");
                    }else {
                        EnterJiekuanBean bean=new EnterJiekuanBean();
                        bean.setName(name);
                        // The bean marks borrowing as "0" and lending as "1".
                        bean.setType(type.equals("JIEKUAN")?"0":"1");
                        // Sent in hundredths: 1000 becomes "100000".
                        bean.setCash(""+Integer.parseInt(price)*100);
                        bean.setDate0(jiekuandate);
                        bean.setDate1(huankuandate);
                        bean.setRate(""+lilv);
                        // The usage title and id come from yongtudatas at yongtuposition, so an
                        // empty list stops the submission with a toast.
                        if(HyUtil.isNoEmpty(yongtudatas)){
                            bean.setUsage(yongtudatas.get(yongtuposition).getTitle());
                            bean.setUsageid(yongtudatas.get(yongtuposition).getId());
                            bean.setFlag("jiekuan");
                            bean.setBenxihe(benxihe);
                            bean.setAmortization("0");
                            Bundle bundle=new Bundle();
                            bundle.putParcelable("C_FLAG", bean);
                            // Request code 999; onActivityResult adds nothing beyond the
                            // superclass handling.
                            startActForResult(Loan_ElecSignActivity.class,bundle,999);
                        }
                        else{
                            MyToast.show(context,"获取借款用途失败");
                        }

                    }

            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_commit:
                // Submission is gated on the agreement checkbox.
                if (!img_check.isSelected()) {
                    MyToast.show(context, "请先阅读并同意信而签借款协议");
                } else {
                    requestData();
                }
                break;
            case R.id.kv_jiekuandate:
                // Borrow date picker runs from a 2010 date up to defjiekuandate, so a borrow date
                // after today cannot be picked.
                final Calendar startdatejiekuan = Calendar.getInstance();
                startdatejiekuan.set(2010, 1, 1);
                Calendar endcalendarjiekuan = Calendar.getInstance();
                endcalendarjiekuan.setTimeInMillis(defjiekuandate);

                pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // 借款时间回调
                        longjiekuandate = date.getTime();

                        String price = edit_price.getText().toString();
                        if (HyUtil.isEmpty(price)) {
                            txt_content.setText("请输入金额");
                        } else {
                            int day = 0;
                            try {
                                // Day count is the millisecond gap divided by one day at scale 10,
                                // then rounded: a gap of 6.125 days gives 6, 6.5 gives 7; if
                                // ComUtil.div throws, day stays 0 and the interest comes out 0.
                                day = (int) Math.round(ComUtil.div(longhuankuandate - longjiekuandate, (double)24 * 3600 * 1000 ,10));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            benjin=Integer.parseInt(price);
                            // Simple interest over 365 days: 1000 at 12% for 30 days is 1000*12*30
                            // = 360000, /365 = 986.30, /100 = 9.863; the long cast keeps the
                            // product from overflowing int before the float division.
                            float shouyi=(float)((long)benjin*lilv*day)/(float)365/(float)100;
                            // 收益保留两位小数，向上进位
                            double shouyi_two = new BigDecimal(shouyi).setScale(2,BigDecimal.ROUND_UP).doubleValue();
                            txt_content.setText(String.format("借款%1$s天,到期收益%2$s,本息合计为%3$s",day,shouyi_two,(benjin + shouyi_two)));
                            // With the example above, benxihe becomes "1009.87".
                            benxihe = String.valueOf(benjin + shouyi_two);
                        }
                        // The yyyy-MM-dd label text is what requestData later sends as date0.
                        kv_jiekuandate.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                }).setDate(nowcalendar)
                        .setRangDate(startdatejiekuan, endcalendarjiekuan)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .isCenterLabel(false)
                        .setDividerColor(Color.RED)
                        .build();
                pvTime.show();
                break;
            // Repay picker runs from defhuankuandate, one day after now, up to a far-future bound
            // set in the 2100 year.
            case R.id.kv_huankuandate:
                //还款日期选择器，选择完后自动计算利息
                final Calendar startDatehuankuan = Calendar.getInstance();
                startDatehuankuan.setTimeInMillis(defhuankuandate);
                Calendar endcalendarhuankuan = Calendar.getInstance();
                endcalendarhuankuan.set(2100, 12, 12);

                pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // 还款时间回调
                        longhuankuandate = date.getTime();
                        String price = edit_price.getText().toString();
                        if (HyUtil.isEmpty(price)) {
                            txt_content.setText("请输入金额");
                        } else {
                            int day = 0;
                            try {
                                // Same day count, interest and rounding steps as the borrow-date
                                // callback, now with the new repay timestamp.
                                day = (int) Math.round(ComUtil.div(longhuankuandate-longjiekuandate, (double)24*3600*1000,10));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            benjin = Integer.parseInt(price);
                            float shouyi = (float)((long)benjin*lilv*day)/(float)365/(float)100;
                            double shouyi_two = new BigDecimal(shouyi).setScale(2, BigDecimal.ROUND_UP).doubleValue();
                            txt_content.setText(String.format("借款%1$s天,到期应付本金%2$s,利息%3$s,本息和为%4$s",day,benjin,shouyi_two,(benjin + shouyi_two)));
                            benxihe = String.valueOf(benjin + shouyi_two);
                        }
                        kv_huankuandate.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                }).setDate(nowcalendar).setRangDate(startDatehuankuan, endcalendarhuankuan)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .isCenterLabel(false)
                        .setDividerColor(Color.RED)
                        .build();
                pvTime.show();
                break;
            case R.id.kv_nianlihualv:
                updatedialog();
                break;
            case R.id.kv_jiekuanuse:
                // With no usages loaded yet, a tap only requests them again; the dialog opens on a
                // later tap once the reply has filled the list.
                if(HyUtil.isNoEmpty(yongtudatas)){
                    yongtudialog=new ZijinyongtuDialog(context,yongtudatas);
                    yongtudialog.setListener(new ZijinyongtuDialog.EnsureListener() {
                        @Override
                        public void ensure(int position) {
                            yongtuposition=position;
                            kv_jiekuanuse.getTxtValue().setText(yongtudatas.get(position).getTitle());
                        }
                    });
                    yongtudialog.show();
                }else{
                    requestYongtu();
                }

                break;
            case R.id.lly_check:
                img_check.setSelected(!img_check.isSelected());
                break;
            // Lighter checks than requestData: empty, zero, limit, usage and non-empty name, with
            // no multiple-of-10, cap or Chinese-name check.
            case R.id.txt_web:
                /**
                 * 阅读借款协议
                 */

                String price = edit_price.getText().toString();
                if (HyUtil.isEmpty(price)) {
                    MyToast.show(context, "请输入金额");
                } else if (Double.parseDouble(price)==0) {
                    MyToast.show(context, "金额不能为0");
                } else {
                    //借款时判断可借款额度
                    if (type.equals("JIEKUAN")) {
                        String totalprice = txt_price.getText().toString();
                        if (Double.parseDouble(totalprice) < Double.parseDouble(price)) {
                            MyToast.show(context, "您的借款额度不够，请重新输入借款金额");
                            // break leaves the whole switch, so no URL is built.
                            break;
                        }
                    }
                    String jiekuandate = kv_jiekuandate.getTxtValue().getText().toString();
                    //选择的还款日期
                    String huankuandate = kv_huankuandate.getTxtValue().getText().toString();
                    String yongtu = kv_jiekuanuse.getTxtValue().getText().toString();
                    if (HyUtil.isEmpty(yongtu))
                        MyToast.show(context, type.equals("JIEKUAN") ? "请选择借款用途" : "请选择出借用途");
                    else {
                        String name=edit_name.getText().toString();
                        if (ViewCheckUtils.checkEditEmpty(context, edit_name)) {
                            // The entered name fills the first party slot, with four nulls, and
                            // the user's own name, ID number, email, phone and shouqian fill the
                            // second; lending swaps the two groups, and the amount goes in as
                            // typed, not in hundredths.
                            if (type.equals("JIEKUAN"))
                                url = WebConstants.UserXieyi(name, null, null, null, null, ComUtil.getName(context), ComUtil.getIdcard(context), ComUtil.getEmail(context), ComUtil.getPhone(context), ComUtil.getShouqian(context), price, jiekuandate, String.valueOf(lilv), huankuandate, yongtu, benxihe, DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis())));
                            else
                                url = WebConstants.UserXieyi(ComUtil.getName(context), ComUtil.getIdcard(context), ComUtil.getEmail(context), ComUtil.getPhone(context), ComUtil.getShouqian(context), name, null, null, null, null, price, jiekuandate, String.valueOf(lilv), huankuandate, yongtu, benxihe, DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis())));
                            Bundle bundle=new Bundle();
                            bundle.putString("C_FLAG",url);
                            // The URL reaches X5WebActivity under the same C_FLAG key used for the
                            // bean.
                            startAct(X5WebActivity.class,bundle);
                        }

                    }
                }

                break;
            case R.id.txt_back:
                getActivity().finish();
                break;

            case R.id.txt_retry:
                // A successful retry hides the status area again in onRequestSuccess.
                requestYue();
                break;
            default:
                break;
        }

    }

    /**
     * A fresh SelectDialog is built on every tap from lilvdatas.
     */
    private void updatedialog() {
        dialog=new SelectDialog(context);
        dialog.setDatas(lilvdatas);
        dialog.setTitle("请选择利率");
        dialog.setListener(new SelectDialog.EnsureListener() {
            @Override
            public void Ensure(int position) {
                kv_nianlihualv.getTxtValue().setText(lilvdatas.get(position));
                // Strips "%" to get the whole rate, so "12%" becomes 12, then recomputes the
                // summary when an amount is entered.
                lilv=Integer.parseInt(lilvdatas.get(position).replace("%",""));

                String price=edit_price.getText().toString();
                if (HyUtil.isEmpty(price)){
                    txt_content.setText("请输入金额");
                } else {
                    int day=0;
                    try {
                        day = (int) Math.round(ComUtil.div(longhuankuandate-longjiekuandate, (double)24*3600*1000,10));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    benjin=Integer.parseInt(price);
                    float shouyi=(float)((long)benjin*lilv*day)/(float)365/(float)100;
                    double shouyi_two = new BigDecimal(shouyi).setScale(2,BigDecimal.ROUND_UP).doubleValue();
                    txt_content.setText(String.format("借款%1$s天,到期应付本金%2$s,利息%3$s,本息和为%4$s",day,benjin,shouyi_two,(benjin + shouyi_two)));
                    benxihe = String.valueOf(benjin + shouyi_two);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void sendMsg(int flag, Object obj) {

    }

    /**
     * Assigned in initView before any request goes out through it.
     */
    private OkHttpManager okHttpManager;
    /**
     * Last agreement URL built by the txt_web branch.
     */
    private String url;

    /**
     * Runs after every edit of the amount: above 200000 it only shows a toast and leaves the
     * previous summary, zero shows a message, an empty field asks for an amount, and anything else
     * recomputes with the current dates and rate.
     */
    TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Logs each change for debugging.
            MyLog.e(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length()!=0&&Double.parseDouble(s.toString())>200000){
                MyToast.show(context,"金额不能大于200000");
            }else if (s.length()>0){
                if(Double.parseDouble(s.toString())==0){
                    txt_content.setText("金额不能为0");
                }
                else {
                    int day=0;
                    try {
                        day = (int) Math.round(ComUtil.div(longhuankuandate-longjiekuandate, (double)24*3600*1000,10));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Amount is parsed as a whole number here and kept in benjin for the
                    // recalculation.
                    benjin=Integer.parseInt(s.toString());
                    float shouyi=(float)((long)benjin*lilv*day)/(float)365/(float)100;
                    double shouyi_two = new BigDecimal(shouyi).setScale(2,BigDecimal.ROUND_UP).doubleValue();
                    txt_content.setText(String.format("借款%1$s天,到期应付本金%2$s,利息%3$s,本息和为%4$s",day,benjin,shouyi_two,(benjin + shouyi_two)));
                    benxihe = String.valueOf(benjin + shouyi_two);
                }
            }else {
                txt_content.setText("请输入金额");
            }
        }
    };
}
