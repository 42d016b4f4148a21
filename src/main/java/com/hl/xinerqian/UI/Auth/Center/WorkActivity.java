/*
 * Loads the user's saved employment details into an editable form and submits the edited form
 * back. initData posts JOB, and on its reply, success or error, the loading view is hidden and the
 * form is shown. On success the first WorkBean of the returned list fills the fields and the three
 * region fields. Tapping the address opens a region picker that sets the same fields. Tapping
 * commit runs requestData, which validates each input in turn, posts JOBSET and closes with
 * RESULT_OK on success. retry repeats only the JOB fetch.
 */
package com.hl.xinerqian.UI.Auth.Center;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.WorkBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.AddressUtils.AddressUtils;
import com.hl.xinerqian.View.LoadingView;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

import java.util.List;

public class WorkActivity extends BaseActivity implements RetryListener {

    private EditText edit_comanyname; //公司名称
    private TextView txt_comanyaddr;  //公司地址
    private EditText edit_addrdetail; //公司详细地址
    private EditText edit_workname;   //岗位名称
    private EditText edit_xinzi;      //月薪
    /**
     * Region picker; its listener is set again on every tap of the address field.
     */
    private AddressUtils uitls;
    /**
     * Province, city and district last chosen, from either the loaded bean or the picker; they are
     * sent as region0, region1 and region2 and stay null if neither has set them.
     */
    private String provinces;
    private String citys;
    private String districts;

    private LoadingView loading;
    private LinearLayout container;
    @Override
    public int initLayoutId() {
        return R.layout.act_work;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_workzhengming, 0);
        edit_comanyname = (EditText) getView(R.id.edit_comanyname);
        edit_addrdetail = (EditText) getView(R.id.edit_addrdetail);
        edit_workname = (EditText) getView(R.id.edit_workname);
        edit_xinzi = (EditText) getView(R.id.edit_xinzi);
        txt_comanyaddr = (TextView) getViewAndClick(R.id.txt_comanyaddr);
        uitls=new AddressUtils(context);
        txt_commit=(ShimmerTextView) getViewAndClick(R.id.txt_commit);
        container=(LinearLayout) getView(R.id.linearLayout);
        loading=(LoadingView)getView(R.id.loading);

    }


    @Override
    public void initData() {
        requestWorkInfo();
    }

    private void requestWorkInfo(){
        getClient().post(R.string.JOB, null, WorkBean.class, true);
    }

    /**
     * Submits the form rather than loading it. The checks run in on-screen order, and the first
     * empty field shows a toast and returns, so no request is sent.
     */
    @Override
    public void requestData() {
        String  compantname=edit_comanyname.getText().toString();
        if(HyUtil.isEmpty(compantname)){
            MyToast.show(context,"请输入公司名称");
            return;
        }
        String addr=txt_comanyaddr.getText().toString();
        if(HyUtil.isEmpty(addr)){
            MyToast.show(context,"请选择您的地址");
            return;
        }
        String addrdetail=edit_addrdetail.getText().toString();
        if(HyUtil.isEmpty(addrdetail)){
            MyToast.show(context,"请输入您的详细地址");
            return;
        }
        String workname=edit_workname.getText().toString();
        if(HyUtil.isEmpty(workname)){
            MyToast.show(context,"请输入您的岗位名称");
            return;
        }

        String wages= edit_xinzi.getText().toString();
        if(HyUtil.isEmpty(wages)){
            MyToast.show(context,"请输入您的薪资");
            return;
        }

        // Puts the commit button into its busy state until JOBSET replies: Cancle runs on success
        // and SuccessToClick with a failure text runs on error.
        txt_commit.StartToClick("正在提交，请稍后...");
        AjaxParams  params=new AjaxParams();
        // The salary is typed in whole units and sent multiplied by 100, e.g. 5000 becomes
        // "500000"; the text must parse as an int, or parseInt throws before any post.
        params.put("wages",""+Integer.parseInt(wages)*100);
        params.put("job",workname);
        params.put("company",compantname);
        params.put("region0",provinces);
        params.put("region1",citys);
        params.put("region2",districts);
        params.put("addr",addrdetail);
        getClient().post(R.string.JOBSET,params,String.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
       switch (result.getRequestCode()){
           case R.string.JOB:
               loading.setVisibility(View.GONE);
               container.setVisibility(View.VISIBLE);
               if (result.getObj() != null) {
                   List<WorkBean> datas = (List<WorkBean>) result.getObj();
                   // Only the first entry of the returned list is used; an empty list or a null
                   // first entry leaves the form blank.
                   if (HyUtil.isNoEmpty(datas) && datas.get(0) != null) {
                       bean = datas.get(0);
                       if (bean != null) {
                           updateUI();
                       }
                   }
               }
               break;
           case R.string.JOBSET:
               txt_commit.Cancle();
               MyToast.show(context, "工作信息设置成功");
               setResult(RESULT_OK);
               finish();
               break;
       }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
            // Every failed request shows the server message before the per-request handling runs.
            MyToast.show(context,result.getMsg());
        switch (result.getRequestCode()){
            case R.string.JOB:
                loading.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                break;
            case R.string.JOBSET:
                txt_commit.SuccessToClick("提交失败");
                break;
        }
    }

    private WorkBean bean;
    @Override
    public void updateUI() {
        edit_comanyname.setText(HyUtil.isNoEmpty(bean.getCompany()) ? bean.getCompany() : "");
        edit_addrdetail.setText(HyUtil.isNoEmpty(bean.getAddr()) ? bean.getAddr() : "");
        provinces=HyUtil.isNoEmpty(bean.getRegion0())?bean.getRegion0():"";
        citys=HyUtil.isNoEmpty(bean.getRegion1())?bean.getRegion1():"";
        districts=HyUtil.isNoEmpty(bean.getRegion2())?bean.getRegion2():"";
        // When province equals city only one of them is shown, e.g. province A, city A and
        // district B display AB, matching how the picker callback formats the same case.
        if(provinces.equals(citys)){
            txt_comanyaddr.setText(provinces+districts);
        }else{
            txt_comanyaddr.setText(provinces+citys+districts);
        }
        edit_workname.setText(HyUtil.isNoEmpty(bean.getJob()) ? bean.getJob() : "");
        // Reverses the submit scaling: a stored "500000" shows 5000, and integer division drops
        // any remainder; an empty value shows 0.
        edit_xinzi.setText(HyUtil.isNoEmpty(bean.getWages()) ? ""+(Integer.parseInt(bean.getWages())/100) : "0");
    }

    ShimmerTextView  txt_commit;
    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.txt_commit:
                requestData();
                break;
            case R.id.txt_comanyaddr:
                uitls.setListener(new AddressUtils.EnsureListener() {
                    @Override
                    public void Ensure(String province, String city, String district) {
                        provinces=province;
                        citys=city;
                        districts=district;
                        String cityText=province.equals(city)?"":city;
                        txt_comanyaddr.setText(province +cityText+ district);
                    }
                });
                uitls.showpvOptions();
                break;
        }
    }

    @Override
    public void retry() {
        requestWorkInfo();
    }
}
