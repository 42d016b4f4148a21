/*
 * Shows one complaint's details, loaded by the id passed in the C_FLAG extra, and lets the user
 * revoke the complaint or ask customer service to step in. initView reads the id and binds the
 * views, initData calls requestData, and a non-null COMPLAINTINFO response is stored in bean and
 * drawn by updateUI. updateUI sets the status text and the labels and visibility of btn_one and
 * btn_two, and onViewClick later acts on those exact labels, so the two must stay in step. A
 * successful revoke or involve request sets RESULT_OK and finishes, which TousuListActivity uses
 * as a signal to reload its list.
 */
package com.hl.xinerqian.UI.TouSu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.TousuDetailBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.JieKuan.Mine.Debit_DetailActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.DateUtil;
import com.hl.xinerqian.Util.PicUtil.ImagePagerActivity;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;

import java.util.ArrayList;

public class TousuDetailActivity extends BaseActivity implements RetryListener {
    private KeyValueView kv_tousuduixiang;
    private KeyValueView kv_beitousuduixiang;
    private KeyValueView kv_tousutime;
    private KeyValueView kv_hetongnum;
    private KeyValueView kv_money;
    private KeyValueView kv_time;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private TextView txt_content;
    private TextView txt_status;
    private TextView btn_one;
    private TextView btn_two;


    /**
     * Set only by a non-null COMPLAINTINFO response; the click handlers and both action requests
     * read from it.
     */
    private TousuDetailBean bean;
    /**
     * Complaint id from the C_FLAG extra, sent as the id parameter of the detail request.
     */
    private String id;
    /**
     * Created anew by each action request and dismissed in the matching success or error case.
     */
    private LoadingDialog loadingDialog;
    /**
     * Full image URLs, IMG_HOST plus each stored path, handed to the image pager; the thumbnails
     * are given the raw paths instead.
     */
    private ArrayList<String> imgdatas = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.act_tousu_detail;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_tousudetail, 0);
        // Without an id there is nothing to load, so the activity closes before any view is bound.
        if (getBundle() == null || getBundle().getString("C_FLAG") == null) {
            finish();
            return;
        }
        id = getBundle().getString("C_FLAG");
        txt_status = getView(R.id.txt_status);
        kv_tousuduixiang = getView(R.id.kv_tousuduixiang);
        kv_beitousuduixiang = getView(R.id.kv_beitousuduixiang);
        kv_tousutime = getView(R.id.kv_tousutime);
        kv_hetongnum = getView(R.id.kv_hetongnum);
        kv_money = getView(R.id.kv_money);
        kv_time = getView(R.id.kv_time);
        img1 = getViewAndClick(R.id.img1);
        img2 = getViewAndClick(R.id.img2);
        img3 = getViewAndClick(R.id.img3);
        txt_content = getView(R.id.txt_content);
        // These two rows only register clicks; what they do is decided in onViewClick.
        setOnClickListener(R.id.lly_hetonginfo);
        setOnClickListener(R.id.nav_statuscontent);
        btn_one = getViewAndClick(R.id.btn_one);
        btn_two = getViewAndClick(R.id.btn_two);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        getClient().post(R.string.COMPLAINTINFO, params, TousuDetailBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.COMPLAINTINFO:
                // A null payload leaves the screen as it was and skips updateUI.
                if (result.getObj() != null) {
                    bean = (TousuDetailBean) result.getObj();
                    updateUI();
                }
                break;
            case R.string.COMPLAINTINVOLVE:
                loadingDialog.dismiss();
                MyToast.show(context, "申请客服介入成功");
                // RESULT_OK lets the list screen, which opened this one with request code 999,
                // reload from page one.
                setResult(RESULT_OK);
                finish();
                break;
            case R.string.COMPLAINTREVOKE:
                loadingDialog.dismiss();
                MyToast.show(context, "撤销投诉成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.COMPLAINTINFO:
                // A failed detail load shows the server message in the no-data view; retry() below
                // repeats the same request.
                showNoData(result.getMsg());
                break;
            case R.string.COMPLAINTINVOLVE:
                // An action failure keeps the screen open, so the user can confirm the action
                // again.
                loadingDialog.dismiss();
                MyToast.show(context, result.getMsg());
                break;
            case R.string.COMPLAINTREVOKE:
                loadingDialog.dismiss();
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        //投诉对象
        if (bean.getRif1() != null) {
            // Each section is filled only when its sub-object exists, and empty values show as
            // blank text.
            TousuDetailBean.Rif1Bean rif1Bean = bean.getRif1();
            kv_tousuduixiang.getTxtValue().setText(HyUtil.isNoEmpty(rif1Bean.getName()) ? rif1Bean.getName() : "");
        }
        //被投诉对象
        if (bean.getRif0() != null) {
            TousuDetailBean.Rif0Bean rif0Bean = bean.getRif0();
            kv_beitousuduixiang.getTxtValue().setText(HyUtil.isNoEmpty(rif0Bean.getName()) ? rif0Bean.getName() : "");
        }
        //投诉时间
        kv_tousutime.getTxtValue().setText(HyUtil.isNoEmpty(bean.getCreate_time()) ? DateUtil.getDateToStringNoNOS(bean.getCreate_time()) : "");
        //图片
        String imgurl = bean.getFile();
        if (HyUtil.isNoEmpty(imgurl)) {
            // split drops trailing empty pieces, so "a.jpg," gives one entry; empty pieces between
            // commas are left out of imgdatas but still count toward the array length.
            String[] imgarr = imgurl.split(",");
            for (int i = 0; i < imgarr.length; i++) {
                if (HyUtil.isNoEmpty(imgarr[i])) {
                    imgdatas.add(getString(R.string.IMG_HOST) + imgarr[i]);
                }
            }
            // Thumbnails follow the piece count: for "a.jpg,b.jpg" the count is 2, so img1 and
            // img2 load and img3 is left untouched; with more than three pieces none of these
            // branches runs.
            if (imgarr.length == 1) {
                if (HyUtil.isNoEmpty(imgarr[0])) {
                    ComUtil.displayImage(context, img1, imgarr[0]);
                }
            }
            if (imgarr.length == 2) {
                if (HyUtil.isNoEmpty(imgarr[0])) {
                    ComUtil.displayImage(context, img1, imgarr[0]);
                }
                if (HyUtil.isNoEmpty(imgarr[1])) {
                    ComUtil.displayImage(context, img2, imgarr[1]);
                }
            }
            if (imgarr.length == 3) {
                if (HyUtil.isNoEmpty(imgarr[0])) {
                    ComUtil.displayImage(context, img1, imgarr[0]);
                }
                if (HyUtil.isNoEmpty(imgarr[1])) {

                    ComUtil.displayImage(context, img2, imgarr[1]);
                }
                if (HyUtil.isNoEmpty(imgarr[2])) {
                    ComUtil.displayImage(context, img3, imgarr[2]);
                }
            }
        }
        //内容
        txt_content.setText(HyUtil.isNoEmpty(bean.getCtt()) ? bean.getCtt() : "");
        //合同信息
        if (bean.getIif() != null) {
            TousuDetailBean.IifBean iifBean = bean.getIif();
            kv_hetongnum.getTxtValue().setText(HyUtil.isNoEmpty(iifBean.getNo()) ? iifBean.getNo() : "");
            // An empty date shows a placeholder text, and an empty amount shows 0 without going
            // through ComUtil.fenToYuan.
            kv_time.getTxtValue().setText(HyUtil.isNoEmpty(iifBean.getDate0()) ? iifBean.getDate0() : "时间未知");
            kv_money.getTxtValue().setText(HyUtil.isNoEmpty(iifBean.getCash()) ? ComUtil.fenToYuan(iifBean.getCash()) : "0");
        }
        //1 已撤销    2 客服介入中    4 已完成
        int stat = 0;
        if (HyUtil.isNoEmpty(bean.getStat())) {
            // An empty stat counts as 0; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            stat = Integer.parseInt(bean.getStat());
        }
        // Each flag is masked out separately, e.g. stat 6 gives data1 0, data2 2 and data4 4.
        int data1 = stat & 1;
        int data2 = stat & 2;
        int data4 = stat & 4;

        // The revoked bit outranks the others: stat 5 shows 已撤销 and bit 4 is never checked.
        if (data1 == 1) {//已撤销
            txt_status.setText("已撤销");
            btn_two.setVisibility(View.VISIBLE);
            btn_two.setText("投诉已撤销");

            btn_one.setVisibility(View.GONE);
        } else {
            if (data2 == 2) {//客服介入中
                txt_status.setText("客服介入中");
                btn_two.setVisibility(View.VISIBLE);
                btn_two.setText("等待客服处理");

                btn_one.setVisibility(View.GONE);
            }
            // Not an else-if: when bits 2 and 4 are both set, as in stat 6, this branch runs
            // second and 已完成 is what remains.
            if (data4 == 4) {//已完成
                txt_status.setText("已完成");
                btn_two.setVisibility(View.VISIBLE);
                btn_two.setText("已完成");
                btn_one.setVisibility(View.GONE);
            }
        }


        // Only a stat with none of bits 1, 2 or 4 set, such as 0 or 8, reaches the in-progress
        // state with active action buttons.
        if (data1 != 1 && data2 != 2 && data4 != 4) {
            txt_status.setText("处理中");
            //   0 借款人投诉  1 平台投诉
            if (bean.getType().equals("0")) {
                //借款方投诉
                btn_two.setVisibility(View.VISIBLE);
                // onViewClick compares against these exact labels, so changing this text changes
                // which clicks do anything.
                btn_two.setText("申请客服介入");
                btn_one.setText("联系借款方");
                btn_one.setVisibility(View.VISIBLE);
            } else {
                //平台投诉
                btn_two.setVisibility(View.GONE);

                btn_one.setText("撤销投诉");
                btn_one.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        // Only the contract-info case puts anything in this bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.nav_statuscontent://投诉流程
                startAct(TousuLiuchenDetailActivity.class);
                break;
            case R.id.img1:
                // Each thumbnail opens the pager at its own index into imgdatas.
                CheckImg(0);
                break;
            case R.id.img2:
                CheckImg(1);
                break;
            case R.id.img3:
                CheckImg(2);
                break;
            case R.id.lly_hetonginfo:
                // The contract screen opens only when the contract sub-object and its id are both
                // present.
                if (bean.getIif() != null) {
                    if (bean.getIif().getId() != null) {
                        bundle.putString("C_FLAG", bean.getIif().getId());
                        startActForResult(Debit_DetailActivity.class, bundle, 999);
                    }

                }

                break;
            case R.id.btn_one:
                // The action depends on the label, not on stat, so the button does nothing unless
                // updateUI set exactly this text.
                if (btn_one.getText().toString().equals("撤销投诉")) {
                    // Nothing is sent until the user confirms in the dialog.
                    WarnDialog dialog = new WarnDialog(context, "是否撤销投诉?", new WarnDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            CancleTousuRequest();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.btn_two:
                if (btn_two.getText().toString().equals("申请客服介入")) {
                    WarnDialog dialog = new WarnDialog(context, "是否申请客服介入投诉?", new WarnDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            JieruApplyRequest();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    //撤销投诉
    private void CancleTousuRequest() {
        AjaxParams params = new AjaxParams();
        // Uses the id from the loaded bean, not the C_FLAG extra.
        params.put("id", bean.getId());
        loadingDialog = new LoadingDialog(context, "正在撤销...");
        loadingDialog.show();
        // The response is read as a String; success and failure are handled in the COMPLAINTREVOKE
        // cases above.
        getClient().post(R.string.COMPLAINTREVOKE, params, String.class);
    }

    //申请客服介入
    private void JieruApplyRequest() {
        AjaxParams params = new AjaxParams();
        params.put("id", bean.getId());
        loadingDialog = new LoadingDialog(context, "正在申请介入...");
        loadingDialog.show();
        getClient().post(R.string.COMPLAINTINVOLVE, params, String.class);
    }


    private void CheckImg(int postion) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The pager gets the whole URL list together with the index to start from.
        intent.putExtra("image_urls", imgdatas);
        intent.putExtra("image_index", postion);
        context.startActivity(intent);
    }

    @Override
    public void retry() {
        // Repeats the detail load with the same id.
        requestData();
    }
}
