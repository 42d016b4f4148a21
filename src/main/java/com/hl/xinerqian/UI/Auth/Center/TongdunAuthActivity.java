/*
 * Shows the signed-in user's avatar, name and phone and lets them confirm a verification step.
 * initData posts PIF with the user id and fills the views from the returned UserBean. The confirm
 * button posts R.string.TONGDUN behind a modal loading dialog; on success the screen returns
 * RESULT_OK and closes, and cancel just closes. retry reloads the profile.
 */
package com.hl.xinerqian.UI.Auth.Center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

public class TongdunAuthActivity extends BaseActivity implements RetryListener {

    private ImageView img_head;   //头像
    private TextView txt_name;    //姓名
    private TextView txt_phone;   //手机号
    private UserBean bean;
    /**
     * Created fresh on each confirm tap and dismissed on either reply to the TONGDUN post, so both
     * handlers rely on it being set before that reply arrives.
     */
    private LoadingDialog loadingDialog;
    @Override
    public int initLayoutId() {
        return R.layout.act_tongdun_auth;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_tongdun, 0);
        img_head = (ImageView) getView(R.id.img_head);
        txt_name = (TextView) getView(R.id.txt_name);
        txt_phone = (TextView) getView(R.id.txt_phone);
        setOnClickListener(R.id.txt_cancle);
        setOnClickListener(R.id.txt_ensure);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("id", ComUtil.getUserId(context));
        getClient().post(R.string.PIF, params, UserBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.PIF:
                // updateUI is called only with a non-null bean, because it reads bean without a
                // check.
                if (result.getObj() != null) {
                    bean = (UserBean) result.getObj();
                    updateUI();
                }
                break;
                case R.string.TONGDUN:
                    loadingDialog.dismiss();
                    MyToast.show(context,"认证成功");
                    // RESULT_OK tells the calling screen that the verification went through.
                    setResult(RESULT_OK);
                    finish();
                    break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.PIF:
                // A failed profile load replaces the content with the no-data view, which shows
                // the server message.
                showNoData(result.getMsg());
                break;
                case R.string.TONGDUN:
                    MyToast.show(context,result.getMsg());
                    loadingDialog.dismiss();
                    break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        ComUtil.displayHead(context, img_head, bean.getFace());
        // The name falls back to the phone number when the bean has no rif or its name is empty;
        // the phone field shows "--" when empty.
        txt_name.setText(bean.getRif() != null && HyUtil.isNoEmpty(bean.getRif().getName()) ? bean.getRif().getName() : bean.getMpno());
        txt_phone.setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "--");
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                finish();
                break;
            case R.id.txt_ensure://同盾认证
                 TongdunRequest();
                break;
        }
    }

    private void TongdunRequest() {
        loadingDialog=  new LoadingDialog(context,"正在认证中，请稍后");
        loadingDialog.show();
        // No parameters are sent with this post, and the reply body is read as a plain String.
        getClient().post(R.string.TONGDUN, null, String.class);
    }

    @Override
    public void retry() {
        requestData();
    }
}
