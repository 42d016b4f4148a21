/*
 * Shows a credit authentication center: it fetches a grouped list of authentication items from the
 * server and renders it in a RecyclerView through CreditAuthListAdapter. Tapping an item
 * dispatches on the item's type code to a third-party SDK, a server-supplied web page, or a form
 * activity. Each path ends by calling requestData() again, either from an SDK callback or through
 * onActivityResult with request code 999, so the list shows the new status. The report button
 * first checks the list for blocking items, then posts a report-creation request and, on success,
 * moves to MyReportActivity.
 */
package com.hl.xinerqian.UI.Auth.Center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.lorreren.octopus.aspirit.bean.OctopusParam;
import cn.lorreren.octopus.aspirit.main.OctopusManager;
import cn.lorreren.octopus.aspirit.main.OctopusTaskCallBack;

import com.hl.xinerqian.Adapter.CreditAuthListAdapter;
import com.hl.xinerqian.Bean.CreditAuthListBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.RenzhengUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.ralvetec.client.manager.MoxieCallBack;
import com.ralvetec.client.manager.MoxieCallBackData;
import com.ralvetec.client.manager.MoxieContext;
import com.ralvetec.client.manager.MoxieSDK;
import com.ralvetec.client.model.MxParam;
import com.ralvetec.client.model.TitleParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证中心列表
 */
public class CreditAuthListActivity extends BaseActivity implements RetryListener {

    private RecyclerView recycle_refresh;
    private CreditAuthListAdapter adapter;
    /**
     * Groups as returned by the server, each holding its items in getLst(); the adapter's (group,
     * child) click indices are resolved against this list, so it must be the same list the adapter
     * was last given.
     */
    private List<CreditAuthListBean> datas = new ArrayList<>();
    /**
     * Created only in the "yys" branch of MoheReqeust and in makeOrder; the MOHEH5 and REPORTCREAT
     * handlers dismiss it, so those responses rely on one of these having run first.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int initLayoutId() {
        return R.layout.act_creditauthlist;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_renzhengcenter, 0);

        recycle_refresh = (RecyclerView) getView(R.id.recycle_refresh);
        recycle_refresh.setLayoutManager(new LinearLayoutManager(this));

        // Only the report button is registered here; its click arrives in onViewClick.
        setOnClickListener(R.id.txt_makenote);
    }


    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        showLoading();
        // The response comes back through onRequestSuccess or onRequestError, keyed by
        // R.string.CREDITAUTLST.
        getClient().post(R.string.CREDITAUTLST, null, CreditAuthListBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Only the MOHEH5 branch fills this bundle.
        Bundle bundle = new Bundle();
        switch (result.getRequestCode()) {
            case R.string.CREDITAUTLST:
                if (result.getObj() != null) {
                    // The list is replaced and redrawn whenever the result is non-null, so an empty
                    // one clears the rows on screen.
                    datas = (List<CreditAuthListBean>) result.getObj();
                    updateUI();
                }
                break;
            // The string result is passed to X5WebActivity under C_FLAG. Request code 999 makes
            // onActivityResult reload the list when that page returns RESULT_OK.
            case R.string.MOHEH5:
                loadingDialog.dismiss();
                if (result.getObj() != null) {
                    String bean = (String) result.getObj();
                    if (bean != null) {
                        bundle.putString("C_FLAG_TITLE", "运营商认证");
                        bundle.putString("C_FLAG", bean);
                        bundle.putString("C_FLAG2", "yunyingshang");
                        startActForResult(X5WebActivity.class, bundle, 999);
                    }
                }
                break;
            // This activity is finished before MyReportActivity starts, so going back from the
            // report does not return to this list.
            case R.string.REPORTCREAT:
                loadingDialog.dismiss();
                MyToast.show(context,"报告生成成功");
                finish();
                startAct(MyReportActivity.class);
                break;
        }

    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);

        switch (result.getRequestCode()) {
            case R.string.CREDITAUTLST:
                // The list is cleared and redrawn before the empty view is shown, so stale rows
                // are not left on screen, and Click and the report check then see an empty list.
                datas = new ArrayList<>();
                updateUI();
                showNoData(result.getMsg());
                break;
            case R.string.MOHEH5:
                loadingDialog.dismiss();
                MyToast.show(context,result.getMsg());
                break;
            case R.string.REPORTCREAT:
                loadingDialog.dismiss();
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();

        // The adapter and its click listener are created only once. Later calls pass the new list
        // to refresh(), which is needed because datas is reassigned on each response, not mutated
        // in place.
        if (adapter == null) {
            adapter = new CreditAuthListAdapter(context, datas);
            adapter.setListener(new CreditAuthListAdapter.ClickListener() {
                @Override
                public void Ensure(int postionfu, int positionzi) {
                    Click(postionfu, positionzi);
                }
            });
            recycle_refresh.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }

    }

    /**
     * type stays "" when the group, its list, the item or its type is null, so no branch matches
     * and the tap does nothing. For example, group 1, child 2 with type "40" calls MoxieRequest
     * with that item's task type.
     */
    private void Click(int postionfu, int positionzi) {
        String type = "";
        if (datas.get(postionfu) != null && datas.get(postionfu).getLst() != null && datas.get(postionfu).getLst().get(positionzi) != null && datas.get(postionfu).getLst().get(positionzi).getType()!=null)
            type = datas.get(postionfu).getLst().get(positionzi).getType();
        if (type.equals("10")) {     //肖想认证
            XiaoxiangRequest();
        } else if (type.equals("30")) { //同盾认证
            Tongdunrequest();
        } else if (type.equals("20")) { //魔盒认证
            MoheReqeust(datas.get(postionfu).getLst().get(positionzi).getTaskType());
        } else if (type.equals("40")){   //魔蝎认证
            MoxieRequest(datas.get(postionfu).getLst().get(positionzi).getTaskType());
        } else if (type.equals("11")) { //公司信息
            startActForResult(WorkActivity.class,null,999);
        }else if (type.equals("12")) { //紧急联系人
            startActForResult(EmeContactActivity.class,null,999);
        }else if (type.equals("13")) { //家庭住址
            startActForResult(HomeAddressActivity.class,null,999);
        }

    }

    private void MoxieRequest(String type) {
        MxParam mxParam = new MxParam();
        mxParam.setUserId(ComUtil.getUserId(context));
        mxParam.setApiKey(getString(R.string.MXAPIKEY));
        mxParam.setQuitLoginDone("1");
        mxParam.setThemeColor("#4F87FF");
        // The item's task type selects which task the SDK runs.
        mxParam.setTaskType(type);

        TitleParams titleParams = new TitleParams.Builder()
                .backgroundColor(getResources().getColor(R.color.txt_theme))

                .immersedEnable(true)
                .build();
        mxParam.setTitleParams(titleParams);


        // The callback returns true only after finishing the SDK context on code 1; every other
        // code falls through to return false. Only code 2 with login done reloads the list here.
        MoxieSDK.getInstance().start(CreditAuthListActivity.this, mxParam, new MoxieCallBack() {
            @Override
            public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                if (moxieCallBackData != null) {
                    Log.d("BigdataFragment", "MoxieSDK Callback Data : " + moxieCallBackData.toString());
                    switch (moxieCallBackData.getCode()) {
                        // 任务成功
                        case 1:
                            moxieContext.finish();
                            return true;
                        // 用户退出
                        case 2:
                            if (moxieCallBackData.isLoginDone()) {
                                // 任务登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态
                                MyLog.d("TAG", "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                // 任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态
                                MyLog.d("TAG", "任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");


                                MyToast.show(context, "认证成功");
                                // Reloads the list so the item's new status from the server is
                                // shown.
                                requestData();
                            } else {
                                // 任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态
                                MyLog.d("TAG", "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            }

                            break;
                        case 0:
                            Toast.makeText(context, "导入失败", Toast.LENGTH_SHORT).show();
                            break;
                        case -4:
                            Toast.makeText(context, "导入失败(" + moxieCallBackData.getMessage() + ")", Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(context, "导入失败(魔蝎数据服务异常)", Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(context, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                            break;
                        // 任务未开始
                        case -1:
                            MyLog.d("TAG", "任务未开始");
                            break;

                        default:
                            break;
                    }
                }
                return false;
            }
        });


    }

    /**
     * The type "yys" takes a server request whose string result opens in the web view (see
     * onRequestSuccess). Any other type goes to OctopusManager.getChannel, and callback code 0
     * counts as success and reloads the list.
     */
    private void MoheReqeust(String type) {
        if (type.equals("yys")) {
            loadingDialog=new LoadingDialog(context);
            loadingDialog.show();
            getClient().post(R.string.MOHEH5,null,String.class);
        } else {
            // OctopusManager is reached through getInstance(), and its look is set again on every
            // call before getChannel.
            OctopusManager.getInstance().setNavImgResId(R.mipmap.app_ico_back);
            OctopusManager.getInstance().setPrimaryColorResId(R.color.theme);
            OctopusManager.getInstance().setTitleColorResId(R.color.white);
            OctopusManager.getInstance().setTitleSize(18);
            OctopusManager.getInstance().setShowWarnDialog(true);
            OctopusManager.getInstance().setStatusBarBg(R.color.theme);
            OctopusParam param = new OctopusParam();
            OctopusManager.getInstance().getChannel(CreditAuthListActivity.this, type, param, new OctopusTaskCallBack() {
                @Override
                public void onCallBack(int code, String taskId) {
                    MyLog.e("taskId=" + taskId);
                    if (code == 0) {
                        MyToast.show(context, "认证成功");
                        requestData();
                    } else {
                        MyToast.show(context, "授权失败");
                    }
                }

            });
        }

    }

    private void Tongdunrequest() {
        // Request code 999 ties the returning result to the list reload in onActivityResult.
        startActForResult(TongdunAuthActivity.class,null,999);
    }

    private void XiaoxiangRequest() {

        // A new RenzhengUtil is made per tap. Its Refresh callback reloads the list, and
        // Initauthkey starts the flow.
        RenzhengUtil renzhengUtil=new RenzhengUtil(context);
        renzhengUtil.setListener(new RenzhengUtil.RefreshListener() {
            @Override
            public void Refresh() {
                requestData();
            }
        });
        renzhengUtil.Initauthkey();
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {


            case R.id.txt_makenote:

                // opt turns false if any item has both opt "0" and stat "0", and the scan does not
                // stop early. For example, items (opt "0", stat "1") and (opt "1", stat "0") leave
                // opt true and the report is allowed, while one item with (opt "0", stat "0")
                // blocks it.
                boolean opt=true;

                // 存在必填且未认证的项目时不能生成报告
                for (int i=0;i<datas.size();i++){
                    // Null groups are skipped. Items inside a group are read without a null check.
                    if (datas.get(i)!=null){
                        List<CreditAuthListBean.LstBean> lstdatas=datas.get(i).getLst();
                        for (int j=0;j<lstdatas.size();j++){
                            if (lstdatas.get(j).getOpt().equals("0")&&lstdatas.get(j).getStat().equals("0")){
                                opt=false;
                            }
                        }
                    }
                }

                if (!opt){
                    MyToast.show(context,"您还有项目未认证，请先认证完全");
                } else {


                    makeOrder();
                }
                break;



        }


    }

    private void makeOrder() {
        // A fresh dialog is made for each request and is dismissed in either REPORTCREAT handler.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        getClient().post(R.string.REPORTCREAT, null, String.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All form and web launches use request code 999, so any of them returning RESULT_OK
        // refreshes the list. Other result codes leave it unchanged.
        if (requestCode ==999 && resultCode == RESULT_OK) {
            requestData();
        }
    }

    @Override
    public void retry() {
        // A retry from the no-data view re-runs the same list request, including its loading
        // indicator.
        requestData();
    }
}
