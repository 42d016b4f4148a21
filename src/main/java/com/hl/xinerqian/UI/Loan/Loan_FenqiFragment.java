/*
 * Builds the installment loan form for borrowing (type "JIEKUAN") or lending, keeps the interest
 * and principal-plus-interest total current as the amount, rate and term change, and passes a
 * filled EnterJiekuanBean to the e-sign screen. initView reads the arguments and wires the views.
 * If the page is visible on the second setUserVisibleHint call, it fetches the available balance,
 * the usage list and the overdue fee. The amount watcher and both picker dialogs run the same
 * interest formula and write the shared fields benjin, lilv, week, lilvmoney and benxihe, which
 * the commit, plan and agreement handlers then read. The agreement preview (txt_web) builds url,
 * which stays null until that preview has run and is then forwarded by requestData.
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
import com.hl.xinerqian.Util.WebConstants;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Loan_FenqiFragment extends BaseFragment {

    private LinearLayout lly_price;
    private TextView txt_price;
    private TextView title2;
    private EditText edit_price;
    private KeyValueView kv_jiekuandate;
    private KeyValueView kv_nianlihualv;
    private KeyValueView kv_huankuanplan;
    private KeyValueView kv_jiekuanuse;
    private TextView title3;
    private EditText edit_name;
    private TextView txt_commit;
    private TextView txt_xieyione;
    /**
     * Agreement notice shown in txt_xieyione. initView colors part of it red by fixed character
     * offsets, so editing this text shifts the highlighted range.
     */
    String xieyione = "补借条功能是为了完成的借贷行为补签电子合同，请确保交易双方已完成交易后方可使用该功能";
    private SelectDialog weekdialog;
    private SelectDialog lilvdialog;
    /**
     * Options for the term and rate pickers, filled by initlilvweekdata. The position a dialog
     * reports indexes straight into these lists.
     */
    private List<String> weekdatas = new ArrayList<>();
    private List<String> lilvdatas = new ArrayList<>();
    private ImageView img_check;
    /**
     * Overdue-fee row, shown only for borrowing once requestSermoeny succeeds.
     */
    private KeyValueView kv_sermoney;
    @Override
    public int initLayoutId() {
        return R.layout.fragment_loan_fenqi;
    }
    /**
     * Compared with "JIEKUAN" throughout to choose every label, the bean type and which agreement
     * party the entered name fills.
     */
    private String type = "";
    //利率 周次数 总利息  还款总金额
    private int lilv = 0;
    private int week = 3,benjin;
    /**
     * lilvmoney is the interest rounded to two decimals and benxihe is its sum with benjin as
     * text. Both are recomputed on every amount, rate or term change.
     */
    private double lilvmoney;
    private String benxihe;
    //判断是不是第一次执行
    private int flag;
    //用途
    private List<UseAgeBean> yongtudatas = new ArrayList<>();
    private ZijinyongtuDialog yongtudialog;
    /**
     * Index into yongtudatas set by the usage dialog. It starts at 0, and requestData reads it
     * only after the usage text is non-empty.
     */
    private int yongtuposition;
    /**
     * Agreement page address built by the txt_web preview; requestData forwards it to the signing
     * screen.
     */
    private String url;
    @Override
    public void initView() {
        hideHeader();
        if(getArguments()!=null||getArguments().getString("C_FLAG")!=null){

            type = getArguments().getString("C_FLAG");
        }

        if(getArguments().getString("C_FLAG2")!=null){

            name = getArguments().getString("C_FLAG2");
        }
        // Any type other than "JIEKUAN" gets the lending title.
        if(type.equals("JIEKUAN"))
            initHeaderBack(R.string.title_jiekuan,0);
        else
            initHeaderBack(R.string.title_chujie,0);

        lly_price = getView(R.id.lly_price);
        txt_price = getView(R.id.txt_price);
        lly_price.setVisibility(type.equals("JIEKUAN")?View.VISIBLE:View.GONE);

        title2 = getView(R.id.title2);
        title2.setText(type.equals("JIEKUAN")?"借款金额":"出借金额");

        edit_price = getView(R.id.edit_price);

        edit_price.addTextChangedListener(watcher);
        // Must run before the two setText calls below. They read weekdatas index 1 ("3周") and
        // lilvdatas index 0 ("0%"), which match the defaults week = 3 and lilv = 0.
        initlilvweekdata();

        kv_jiekuandate = getViewAndClick(R.id.kv_jiekuandate);
        kv_jiekuandate.getTxtValue().setText(weekdatas.get(1));
        kv_jiekuandate.getTxtKey().setText(type.equals("JIEKUAN")?"借款期限":"出借期限");

        kv_nianlihualv = getViewAndClick(R.id.kv_nianlihualv);
        kv_nianlihualv.getTxtValue().setText(lilvdatas.get(0));

        kv_huankuanplan = getViewAndClick(R.id.kv_huankuanplan);
        kv_huankuanplan.getTxtKey().setText(type.equals("JIEKUAN")?"借款计划":"出借计划");
        kv_huankuanplan.getTxtValue().setText(type.equals("JIEKUAN")?"请选择借款计划":"请选择出借计划");

        kv_jiekuanuse = getViewAndClick(R.id.kv_jiekuanuse);
        kv_jiekuanuse.getTxtKey().setText(type.equals("JIEKUAN")?"借款用途":"出借用途");
        kv_jiekuanuse.getTxtValue().setHint(type.equals("JIEKUAN")?"请选择借款用途":"请选择出借用途");

        title3 = getView(R.id.title3);
        title3.setText(type.equals("JIEKUAN")?"出借人姓名":"借款人姓名");
        edit_name = getView(R.id.edit_name);
        edit_name.setHint(type.equals("JIEKUAN")?"请输入出借人姓名":"请输入借款人姓名");

        txt_commit = getViewAndClick(R.id.txt_commit);
        txt_commit.setText(type.equals("JIEKUAN")?"发起借款":"发起出借");

        setOnClickListener(R.id.txt_web);

        setOnClickListener(R.id.lly_check);
        img_check = getView(R.id.img_check);
        // Agreement checkbox starts checked. txt_commit refuses to proceed while it is unchecked,
        // and lly_check toggles it.
        img_check.setSelected(true);
        txt_xieyione = getView(R.id.txt_xieyione);
        SpannableStringBuilder style = new SpannableStringBuilder(xieyione);
        // Colors the characters from index 22 up to, but not including, 34 red.
        style.setSpan(new ForegroundColorSpan(Color.RED), 22, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_xieyione.setText(style);

        // Prefills the counterparty name passed as C_FLAG2, otherwise clears the field.
        if(HyUtil.isNoEmpty(name)){
            edit_name.setText(name);
        }else {
            edit_name.setText("");
        }

        linearLayout = getView(R.id.linearLayout);
        llyview = getView(R.id.llyview);
        lly_back = getView(R.id.lly_back);
        loading = getView(R.id.loading);

        //超期费用
        kv_sermoney = getView(R.id.kv_sermoney);

        setOnClickListener(R.id.txt_back);
        setOnClickListener(R.id.txt_retry);

        // Shared client for the usage and overdue-fee requests. The balance request goes through
        // getClient instead and returns via onRequestSuccess/onRequestError.
        okHttpManager = OkHttpManager.getInstance();

    }
    private LoadingView loading;
    private LinearLayout llyview,lly_back;
    private LinearLayout linearLayout;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Counted on every call, visible or not, so the requests fire only if the second call
        // reports the page visible. Later calls never repeat them, and txt_retry re-requests only
        // the balance.
        flag ++;
        if(isVisibleToUser){

            if(flag ==2 ){

                requestYue();

                requestYongtu();

                requestSermoeny();
            }
        }
    }

    private OkHttpManager okHttpManager;
    //  获取逾期费用
    private void requestSermoeny() {

        Map<String, String> params = new HashMap<>();
        okHttpManager.postRequest(context, R.string.IOUFEE, params, new DataCallBack() {
            @Override
            protected void onFailure(String msg, String code) {

            }

            @Override
            protected void onSuccess(String response, String msg) {
                if(HyUtil.isNoEmpty(response)){
                    kv_sermoney.setVisibility(type.equals("JIEKUAN")?View.VISIBLE:View.GONE);
                    Double money = Double.parseDouble(response)/100;
                    kv_sermoney.getTxtValue().setText(String.valueOf(money));
                }
            }
        });
    }

    //  先得到借贷余额
    private void requestYue() {
        AjaxParams params = new AjaxParams();
        getClient().post(R.string.IOUBANALANCE,params,String.class);
    }
    //  先得到用途
    private void requestYongtu() {

        okHttpManager.postRequest(context, R.string.IOUUSAGE, new HashMap<String, String>(), new DataCallBack() {
            @Override
            protected void onFailure(String msg, String code) {

            }

            @Override
            protected void onSuccess(String response, String msg) {
                Gson gson = new Gson();
                // Replaces the list on each success, so an empty response leaves no usages. Each
                // non-null array element is mapped to UseAgeBean with Gson, and a JSONException
                // keeps the elements parsed before it.
                yongtudatas = new ArrayList<>();
                if(HyUtil.isNoEmpty(response)){

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if(jsonArray.get(i) != null){
                                UseAgeBean bean = gson.fromJson(jsonArray.get(i).toString(),UseAgeBean.class);
                                yongtudatas.add(bean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Recomputes the repayment plan on each edit of the amount field; the rate and term dialogs
     * repeat the same formula when their values change.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            MyLog.e(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

            // An amount over 200000 only shows a toast and leaves benjin, lilvmoney and the plan
            // text at their previous values. Zero and empty input both reset benjin to 0, which
            // blocks the plan, preview and commit actions.
            if(s.length() != 0&&Double.parseDouble(s.toString())>200000){

                MyToast.show(context,"金额不能大于200000");

            }else if(s.length()>0){
                if(Integer.parseInt(s.toString()) ==0){
                    kv_huankuanplan.getTxtValue().setText("金额不能为0");
                    benjin = 0;
                }else {
                    lilvmoney = 0;
                    benjin = Integer.parseInt(s.toString());

                    // Interest is simple annual interest for week*7 days: principal × rate% × days
                    // / 365. For example, 1000 at 12% for 3 weeks gives 1000*12*3*7/100/365 ≈
                    // 6.904. The product benjin*lilv*week*7 is computed in long, so large loans
                    // do not overflow before the float division.
                    float money_lilvone = (long)benjin*lilv*week*7/100f/365f;
                    // Splits principal plus interest into week equal installments, each rounded up
                    // to cents; interest is the installment total minus the principal. Example:
                    // 1000 at 12% for 3 weeks gives 1006.9041 / 3 = 335.6347, rounded up to
                    // 335.64. Interest is then 3 × 335.64 − 1000 = 6.92, and benxihe is "1006.92".
                    double money_lilvtwo = new BigDecimal((benjin+money_lilvone)/week).setScale(2,BigDecimal.ROUND_UP).doubleValue();
                    // A zero rate forces zero interest; otherwise rounding up the split would
                    // leave residue, e.g. 1000 over 3 weeks gives 333.34 × 3 − 1000 = 0.02.
                    if(lilv ==0)
                        lilvmoney = 0;
                    else
                        lilvmoney = week*money_lilvtwo-benjin;
                    // Trims floating-point noise from the subtraction back to two decimals, so a
                    // result a hair above 6.92 shows as 6.92.
                    lilvmoney = new BigDecimal( lilvmoney).setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
                    kv_huankuanplan.getTxtValue().setText(String.format("本金%1$s,利息%2$s",benjin,lilvmoney));
                    benxihe = String.valueOf(benjin+lilvmoney);
                }

            }else {
                benjin = 0;
                kv_huankuanplan.getTxtValue().setText("请输入金额");
            }
        }
    };

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);

        switch (result.getRequestCode()) {
            // Shows the balance converted by ComUtil.fenToYuan and swaps the loading panel for the
            // form. requestData and txt_web later parse this text to compare it against the
            // entered amount.
            case R.string.IOUBANALANCE:
                if (result.getObj() != null) {
                    txt_price.setText(ComUtil.fenToYuan(result.getObj().toString()));
                    llyview.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                }

                break;

            // Closes the host activity once the creation request succeeds.
            case R.string.IOUCREATAMT:
                getActivity().finish();


                break;
            default:
                break;
        }

    }



    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            // A balance failure replaces the form with the retry panel. txt_retry calls requestYue
            // again and txt_back closes the activity.
            case R.string.IOUBANALANCE:
                llyview.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                lly_back.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);


                break;

            // Shows the server message for a failed creation request.
            case R.string.IOUCREATAMT:

                MyToast.show(context,result.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Fills the rate options "0%" to "24%" (25 entries) and the term options "2周" to "100周" (99
     * entries).
     */
    private void initlilvweekdata() {

        for (int i = 0; i <=24; i++) {
            lilvdatas.add(i+"%");
        }

        for (int i = 2; i <=100; i++) {
            weekdatas.add(i+"周");
        }
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }


    @Override
    public void initData() {

    }

    @Override
    public void requestData() {


        // Checks run in order: non-empty, at most 200000, nonzero, a multiple of 10, within the
        // balance when borrowing, usage chosen, name entered. The first failure shows a toast and
        // stops, e.g. 1005 fails the multiple-of-10 check.
        String price = edit_price.getText().toString();
        if(HyUtil.isEmpty(price)){
            MyToast.show(context,"请输入金额");
            return;
        }
        if(Double.parseDouble(price)>200000){
            MyToast.show(context,"金额不能大于200000");
            return;
        }
        if(benjin ==0){
            MyToast.show(context,type.equals("JIEKUAN")?"借款金额不能为0":"出借金额不能为0");
            return;
        }
        if(benjin %10 !=0){
            MyToast.show(context,"金额必须为10的倍数");
            return;
        }
        // Only borrowing is limited by the balance shown in txt_price.
        if(type.equals("JIEKUAN")){
            String totalprice = txt_price.getText().toString();
            if(Double.parseDouble(totalprice)<Double.parseDouble(price)){
                MyToast.show(context,"您的借款额度不够，请重新输入借款金额");
                return;
            }
        }

        String yongtu = kv_jiekuanuse.getTxtValue().getText().toString();
        if(HyUtil.isEmpty(yongtu)){
            MyToast.show(context,type.equals("JIEKUAN")?"请选择借款用途":"请选择出借用途");
            return;
        }
        String name = edit_name.getText().toString();
        if(HyUtil.isEmpty(name)){
            MyToast.show(context,edit_name.getHint().toString());
            return;
        }

        EnterJiekuanBean bean = new EnterJiekuanBean();
        //初始化
        bean.setName(name);
        // Type is "0" for borrowing and "1" for lending.
        bean.setType(type.equals("JIEKUAN")?"0":"1");
        // Cash is sent in hundredths, e.g. 1000 becomes "100000".
        bean.setCash(Integer.parseInt(price)*100+"");
        bean.setAmortization(week+"");
        bean.setRate(lilv+"");
        // Usage title and id come from the stored dialog index, not from the displayed text.
        bean.setUsage(yongtudatas.get(yongtuposition).getTitle());
        bean.setUsageid(yongtudatas.get(yongtuposition).getId());
        bean.setFlag("chujie");

        bean.setBenxihe(benxihe);

        Bundle bundle =new Bundle();
        // Passes the url from the latest txt_web preview, which is null if no preview was built.
        bundle.putString("C_FLAG2",url);
        bundle.putParcelable("C_FLAG",bean);
        // Opened with request code 999; onActivityResult only forwards to the base class.
        startActForResult(Loan_ElecSignActivity.class,bundle,999);
    }
    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()){

            case R.id.txt_commit:
                // The agreement checkbox is checked before any field validation.
                if(!img_check.isSelected()){
                    MyToast.show(context,"请先阅读并同意信而签借款协议");
                    return;
                }

                requestData();
                break;
            case R.id.kv_jiekuandate:
                updateweekdialog();
                break;

            case R.id.kv_nianlihualv:
                updatelilvdialog();

                break;
            case R.id.kv_huankuanplan:

                // Plan details need a nonzero amount. Principal, interest and week count are
                // passed on as doubles.
                if(benjin == 0){
                    MyToast.show(context,"请输入金额");
                    return;

                }

                Bundle bundle = new Bundle();
                bundle.putDouble("C_FLAG",benjin);
                bundle.putDouble("C_FLAG2",lilvmoney);
                bundle.putDouble("C_FLAG3",week);
                bundle.putString("C_FLAG4","FENQIDETAIL");
                startAct(Loan_FenqiDetailActivity.class,bundle);
                break;
            case R.id.kv_jiekuanuse:

                // With no usages loaded, the tap only re-requests them, and the user must tap
                // again to get the dialog.
                if(HyUtil.isNoEmpty(yongtudatas)){
                    yongtudialog = new ZijinyongtuDialog(context, yongtudatas);
                    yongtudialog.setListener(new ZijinyongtuDialog.EnsureListener() {
                        @Override
                        public void ensure(int position) {
                            // Stores the chosen index for requestData and shows its title, which
                            // the validation checks for emptiness.
                            yongtuposition = position;
                            kv_jiekuanuse.getTxtValue().setText(yongtudatas.get(position).getTitle());
                        }
                    });
                    yongtudialog.show();
                }else {
                    requestYongtu();
                }



                break;
            case R.id.lly_check:
                img_check.setSelected(!img_check.isSelected());
                break;
            case R.id.txt_web:

                // Same checks as requestData, except there is no multiple-of-10 rule, the upper
                // bound is applied to benjin, and the name must be Chinese characters only.
                String price = edit_price.getText().toString();
                if(HyUtil.isEmpty(price)){
                    MyToast.show(context,"请输入金额");
                    return;
                }
                if(benjin ==0){
                    MyToast.show(context,type.equals("JIEKUAN")?"借款金额不能为0":"出借金额不能为0");
                    return;
                }
                if(benjin>200000){
                    MyToast.show(context,"出借金额不能大于200000");
                    return;
                }

                if(type.equals("JIEKUAN")){
                    String totalprice = txt_price.getText().toString();
                    if(Double.parseDouble(totalprice)<Double.parseDouble(price)){
                        MyToast.show(context,"您的借款额度不够，请重新输入借款金额");
                        return;
                    }
                }
                String yongtu = kv_jiekuanuse.getTxtValue().getText().toString();
                if(HyUtil.isEmpty(yongtu)){
                    MyToast.show(context,type.equals("JIEKUAN")?"请选择借款用途":"请选择出借用途");
                    return;
                }
                String name = edit_name.getText().toString();



                if(HyUtil.isEmpty(name)){
                    MyToast.show(context,edit_name.getHint().toString());
                    return;
                }

                if(!HyUtil.isChinese(name)){
                    MyToast.show(context,"姓名只能输入汉字");
                    return;
                }
                // Start date is now, and end date is now plus week × 7 days in milliseconds. The
                // 1000L makes the product a long, e.g. 3 weeks adds 1,814,400,000 ms.
                String jiekuandate =DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis()));
                String huankuandate =DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis()+week*7*24*3600*1000L));
                // When borrowing, the entered name fills the first party slot and the current
                // user's details fill the second; when lending, the order is reversed. The result
                // is kept in url for requestData.
                if(type.equals("JIEKUAN"))
                    url = WebConstants.UserXieyi(name, null, null, null, null,
                            ComUtil.getName(context), ComUtil.getIdcard(context), ComUtil.getEmail(context), ComUtil.getPhone(context)
                            , ComUtil.getShouqian(context), price, jiekuandate
                            , String.valueOf(lilv), huankuandate, yongtu,benxihe,DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis())));
                else
                    url = WebConstants.UserXieyi(ComUtil.getName(context), ComUtil.getIdcard(context), ComUtil.getEmail(context)
                            , ComUtil.getPhone(context), ComUtil.getShouqian(context), name, null, null, null, null, price, jiekuandate
                            , String.valueOf(lilv), huankuandate, yongtu,benxihe,DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis())));

                Bundle b = new Bundle();
                b.putString("C_FLAG",url);
                startAct(X5WebActivity.class,b);
                break;

            case R.id.txt_back:
                getActivity().finish();
                break;
            case R.id.txt_retry:
                requestYue();
                break;
        }
    }
    /**
     * Recomputes interest for the chosen rate with the same formula as the amount watcher,
     * reparsing the amount field into benjin.
     */
    private void updatelilvdialog() {
        lilvdialog = new SelectDialog(context);
        lilvdialog.setDatas(lilvdatas);
        lilvdialog.setTitle("请选择利率");
        lilvdialog.setListener(new SelectDialog.EnsureListener() {
            @Override
            public void Ensure(int position) {
                lilvmoney =0;
                // Strips the percent sign, e.g. "12%" gives 12.
                lilv = Integer.parseInt(lilvdatas.get(position).replace("%", ""));
                kv_nianlihualv.getTxtValue().setText(lilvdatas.get(position));
                String price = edit_price.getText().toString();

                if(HyUtil.isNoEmpty(price)){
                    benjin = Integer.parseInt(price);
                    if(benjin ==0){
                        kv_huankuanplan.getTxtValue().setText("金额不能为0");
                    }else {
                        float money_lilvone = (long)benjin*lilv*week*7/100f/365f;
                        double money_lilvtwo = new BigDecimal((benjin+money_lilvone)/week).setScale(2,BigDecimal.ROUND_UP).doubleValue();
                        if(lilv ==0)
                            lilvmoney = 0;
                        else
                            lilvmoney = week*money_lilvtwo-benjin;
                        lilvmoney = new BigDecimal( lilvmoney).setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
                        kv_huankuanplan.getTxtValue().setText(String.format("本金%1$s,利息%2$s",benjin,lilvmoney));
                        benxihe = String.valueOf(benjin+lilvmoney);
                    }
                }else {
                    kv_huankuanplan.getTxtValue().setText("请输入金额");
                }
            }
        });
        lilvdialog.show();

    }
    /**
     * Works like the rate dialog but updates week, then recomputes the plan with the current rate.
     */
    private void updateweekdialog() {

        weekdialog = new SelectDialog(context);
        weekdialog.setTitle("请选择周期");
        weekdialog.setDatas(weekdatas);
        weekdialog.setListener(new SelectDialog.EnsureListener() {
            @Override
            public void Ensure(int position) {
                lilvmoney =0;
                // Strips the week suffix, e.g. "8周" gives 8.
                week = Integer.parseInt(weekdatas.get(position).replace("周", ""));

                kv_jiekuandate.getTxtValue().setText(weekdatas.get(position));

                String price = edit_price.getText().toString();

                if(HyUtil.isNoEmpty(price)){
                    benjin = Integer.parseInt(price);
                    if(benjin ==0){


                        kv_huankuanplan.getTxtValue().setText("金额不能为0");
                    }else {
                        float money_lilvone = (long)benjin*lilv*week*7/100f/365f;
                        double money_lilvtwo = new BigDecimal((benjin+money_lilvone)/week).setScale(2,BigDecimal.ROUND_UP).doubleValue();
                        if(lilv ==0)
                            lilvmoney = 0;
                        else
                            lilvmoney = week*money_lilvtwo-benjin;
                        lilvmoney = new BigDecimal( lilvmoney).setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
                        kv_huankuanplan.getTxtValue().setText(String.format("本金%1$s,利息%2$s",benjin,lilvmoney));
                        benxihe = String.valueOf(benjin+lilvmoney);
                    }
                }else {
                    kv_huankuanplan.getTxtValue().setText("请输入金额");
                }
            }
        });
        weekdialog.show();
    }
    /**
     * Counterparty name passed in as C_FLAG2; it is only used to prefill edit_name.
     */
    private String name;
    @Override
    public void sendMsg(int flag, Object obj) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
