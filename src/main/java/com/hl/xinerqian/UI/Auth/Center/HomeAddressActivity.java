/*
 * Edits the user's housing details: house type, a province/city/district region and a street
 * address. initData posts HOUSEING with no parameters, and updateUI fills the form from the first
 * HouseBean returned. The house type is chosen in HouseTypeDialog and the region in the
 * AddressUtils picker, whose callback stores the three region parts in fields that requestData
 * later sends. requestData checks all three inputs and posts HOUSESET; on success the screen
 * returns RESULT_OK and finishes, and retry() reissues the load.
 */
package com.hl.xinerqian.UI.Auth.Center;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hl.xinerqian.Bean.HouseBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.HouseTypeDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.AddressUtils.AddressUtils;
import com.hl.xinerqian.View.LoadingView;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;

import java.util.List;

public class HomeAddressActivity extends BaseActivity implements RetryListener {

    private KeyValueView kv_hometype, kv_homeaddress;
    private EditText edit_detailaddress;
    private HouseTypeDialog dialog;
    /**
     * Region picker. A new Ensure callback is installed on each tap of the address field.
     */
    private AddressUtils uitls;
    private ShimmerTextView txt_commit;
    private LoadingView loading;

    private HouseBean bean;
    private LinearLayout container;
    /**
     * Region parts shared by updateUI, the picker callback and requestData, and sent as region0,
     * region1 and region2. The displayed address text is built from these fields but never parsed
     * back into them.
     */
    private String provinces, citys, districts;

    @Override
    public int initLayoutId() {
        return R.layout.act_home_address;
    }

    @Override
    public void initView() {

        initHeaderBack(R.string.title_homeaddress, 0);
        kv_hometype = (KeyValueView) getViewAndClick(R.id.kv_hometype);
        kv_homeaddress = (KeyValueView) getViewAndClick(R.id.kv_homeaddress);
        edit_detailaddress = (EditText) getView(R.id.edit_detailaddress);
        dialog = new HouseTypeDialog(context);
        uitls = new AddressUtils(context);
        txt_commit = (ShimmerTextView) getViewAndClick(R.id.txt_commit);
        container = (LinearLayout) getView(R.id.linearLayout);
        loading = (LoadingView) getView(R.id.loading);
    }

    @Override
    public void initData() {
        requestHouseInfo();
    }

    private void requestHouseInfo() {
        getClient().post(R.string.HOUSEING, null, HouseBean.class, true);
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        MyToast.show(context, result.getMsg());
        switch (result.getRequestCode()) {
            case R.string.HOUSEING:
                loading.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                break;
            case R.string.HOUSESET:
                txt_commit.FailedToClick("提交失败，请重试");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.HOUSEING:
                loading.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                if (null != result.getObj()) {
                    // Only the first HouseBean is used. An empty list or a null first element
                    // leaves the form blank and bean null. updateUI runs only after bean is set,
                    // because it reads bean without a null check.
                    List<HouseBean> datas = (List<HouseBean>) result.getObj();
                    if (HyUtil.isNoEmpty(datas) && null != datas.get(0)) {
                        bean = datas.get(0);
                        updateUI();
                    }
                }
                break;
            case R.string.HOUSESET:
                txt_commit.Cancle();
                // RESULT_OK lets the caller know the address was saved.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        String homttype = kv_hometype.getTxtValue().getText().toString();
        // Inputs are checked in the order type, region, detail. The first empty one is reported
        // and nothing is sent.
        if (HyUtil.isEmpty(homttype)) {
            MyToast.show(context, "请选择您的房屋性质");
        } else {
            String address = kv_homeaddress.getTxtValue().getText().toString();
            if (HyUtil.isEmpty(address)) {
                MyToast.show(context, "请选择住宅地址");
            } else {
                String addressdetail = edit_detailaddress.getText().toString();
                if (HyUtil.isEmpty(addressdetail)) {
                    MyToast.show(context, "请输入您的详细地址");
                } else {
                    txt_commit.StartToClick("正在提交，请稍后...");
                    // Any label other than the owned-house one is sent as 2. This matches
                    // updateUI, which shows type 1 as the owned-house label and every other type
                    // as the rental label.
                    params.put("type", homttype.equals("自有住房") ? "1" : "2");
                    params.put("region0", provinces);
                    params.put("region1", citys);
                    params.put("region2", districts);
                    params.put("addr", addressdetail);
                    getClient().post(R.string.HOUSESET, params, String.class);
                }
            }
        }
    }

    @Override
    public void updateUI() {
        kv_hometype.getTxtValue().setText(bean.getType() == 1 ? "自有住房" : "租房");
        // Null or empty region parts become empty strings, so the equals check and the
        // concatenation below never see null.
        provinces = HyUtil.isNoEmpty(bean.getRegion0()) ? bean.getRegion0() : "";
        citys = HyUtil.isNoEmpty(bean.getRegion1()) ? bean.getRegion1() : "";
        districts = HyUtil.isNoEmpty(bean.getRegion2()) ? bean.getRegion2() : "";
        // When province and city are the same string, the city is shown only once. For example,
        // parts A, A, B display as "AB", while A, C, B display as "ACB".
        if (provinces.equals(citys)) {
            kv_homeaddress.getTxtValue().setText(provinces + districts);
        } else {
            kv_homeaddress.getTxtValue().setText(provinces + citys + districts);
        }

        edit_detailaddress.setText(HyUtil.isNoEmpty(bean.getAddr()) ? bean.getAddr() : "");
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_commit:
                requestData();
                break;
            case R.id.kv_hometype:
                // Both dialog callbacks write the chosen label into the type field. requestData
                // later maps that label back to 1 or 2.
                dialog.setListener(new HouseTypeDialog.EnsureListener() {
                    @Override
                    public void zhufang(String zhufang) {
                        kv_hometype.getTxtValue().setText(zhufang);
                    }

                    @Override
                    public void zufang(String zufang) {
                        kv_hometype.getTxtValue().setText(zufang);
                    }
                });
                dialog.show();
                break;
            case R.id.kv_homeaddress:
                uitls.setListener(new AddressUtils.EnsureListener() {
                    @Override
                    public void Ensure(String province, String city, String district) {
                        provinces = province;
                        citys = city;
                        districts = district;
                        // Uses the same display rule as updateUI, so a picked region and a loaded
                        // one read alike.
                        String cityPart = province.equals(city) ? "" : city;
                        kv_homeaddress.getTxtValue().setText(province + cityPart + district);
                    }
                });
                uitls.showpvOptions();
                break;
            default:
                break;
        }
    }

    @Override
    public void retry() {
        requestHouseInfo();
    }
}
