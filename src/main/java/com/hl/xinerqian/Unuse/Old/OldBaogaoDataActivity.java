/*
 * Fills a screen of TextViews with Debt, Loan and overdue figures taken from the USERINFO
 * response. initView binds each field, and initData posts USERINFO with the id from
 * ComUtil.getUserId. onRequestSuccess keeps the returned FriendInfoBean and calls updateUI only
 * when an object came back. updateUI reads the nested Rif record, converts amount values with
 * ComUtil.fenToYuan, shows count values unchanged, and sums two totals from the Debt and Loan
 * pairs. A failed USERINFO request shows the server's message as a toast.
 */
package com.hl.xinerqian.Unuse.Old;

import android.view.View;
import android.widget.TextView;

import com.hl.xinerqian.Bean.FriendInfoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

public class OldBaogaoDataActivity extends BaseActivity {


    private TextView txt_qirijieru;
    private TextView txt_qirijiechu;
    private TextView txt_dangqianjieru;
    private TextView txt_dangqianjiechu;
    private TextView txt_qingchangjieru;
    private TextView txt_qingchangjiechu;
    private TextView txt_leijijieru;
    private TextView txt_leijijiechu;
    private TextView txt_jierubishu;
    private TextView txt_jiechubishu;
    private TextView txt_jierurenci;
    private TextView txt_jiechurenci;
    private TextView txt_dangqianyuqijieru;
    private TextView txt_dangqianyuqijiechu;
    private TextView txt_hisyuqijieru;
    private TextView txt_hisyuqijiechu;
    private TextView txt_num;
    private TextView txt_zhanqijine;
    private TextView txt_zhanqibishu;
    /**
     * Set only by a successful USERINFO response with a non-null object. The only call to updateUI
     * in this class follows that assignment, which keeps its dereference of bean from meeting
     * null.
     */
    private FriendInfoBean bean;

    @Override
    public int initLayoutId() {
        return R.layout.act_baogao_data;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_baogaodata, 0);
        // Each TextView is looked up once here; updateUI writes into these references, so they
        // have to be bound before any response is handled.
        txt_qirijieru = (TextView) getView(R.id.txt_qirijieru);
        txt_qirijiechu = (TextView) getView(R.id.txt_qirijiechu);
        txt_dangqianjieru = (TextView) getView(R.id.txt_dangqianjieru);
        txt_dangqianjiechu = (TextView) getView(R.id.txt_dangqianjiechu);
        txt_qingchangjieru = (TextView) getView(R.id.txt_qingchangjieru);
        txt_qingchangjiechu = (TextView) getView(R.id.txt_qingchangjiechu);
        txt_leijijieru = (TextView) getView(R.id.txt_leijijieru);
        txt_leijijiechu = (TextView) getView(R.id.txt_leijijiechu);
        txt_jierubishu = (TextView) getView(R.id.txt_jierubishu);
        txt_jiechubishu = (TextView) getView(R.id.txt_jiechubishu);
        txt_jierurenci = (TextView) getView(R.id.txt_jierurenci);
        txt_jiechurenci = (TextView) getView(R.id.txt_jiechurenci);
        txt_dangqianyuqijieru = (TextView) getView(R.id.txt_dangqianyuqijieru);
        txt_dangqianyuqijiechu = (TextView) getView(R.id.txt_dangqianyuqijiechu);
        txt_hisyuqijieru = (TextView) getView(R.id.txt_hisyuqijieru);
        txt_hisyuqijiechu = (TextView) getView(R.id.txt_hisyuqijiechu);
        txt_num = (TextView) getView(R.id.txt_num);
        txt_zhanqijine = (TextView) getView(R.id.txt_zhanqijine);
        txt_zhanqibishu = (TextView) getView(R.id.txt_zhanqibishu);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        // The id comes from ComUtil.getUserId rather than from a user object held by this screen.
        params.put("id", ComUtil.getUserId(context));
        getClient().post(R.string.USERINFO, params, FriendInfoBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.USERINFO:
                // A null object skips updateUI, so the fields keep whatever the layout gave them.
                if (result.getObj() != null) {
                    bean = (FriendInfoBean) result.getObj();
                    updateUI();
                }
                break;
        }
    }


    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        // Only USERINFO errors show a toast; any other request code gets just the base handling.
        switch (result.getRequestCode()) {
            case R.string.USERINFO:
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        // Without a Rif record no field is written, and the screen keeps its layout defaults.
        if (bean.getRif() != null) {
            FriendInfoBean.RifBean rifBean = bean.getRif();
            // Amount fields pass through fenToYuan, while the count fields below show the
            // server string as is. Empty values show "0".
            txt_qirijieru.setText(HyUtil.isNoEmpty(rifBean.getDebt_7d()) ? ComUtil.fenToYuan(rifBean.getDebt_7d()) : "0");
            txt_qirijiechu.setText(HyUtil.isNoEmpty(rifBean.getLoan_7d()) ? ComUtil.fenToYuan(rifBean.getLoan_7d()) : "0");
            txt_dangqianjieru.setText(HyUtil.isNoEmpty(rifBean.getDebt0()) ? ComUtil.fenToYuan(rifBean.getDebt0()) : "0");
            txt_dangqianjiechu.setText(HyUtil.isNoEmpty(rifBean.getLoan0()) ? ComUtil.fenToYuan(rifBean.getLoan0()) : "0");
            txt_qingchangjieru.setText(HyUtil.isNoEmpty(rifBean.getDebt1()) ? ComUtil.fenToYuan(rifBean.getDebt1()) : "0");
            txt_qingchangjiechu.setText(HyUtil.isNoEmpty(rifBean.getLoan1()) ? ComUtil.fenToYuan(rifBean.getLoan1()) : "0");
            // empty amounts count as 0, as in the fields above
            txt_leijijieru.setText(ComUtil.fenToYuan("" + ((HyUtil.isNoEmpty(rifBean.getDebt0()) ? Double.parseDouble(rifBean.getDebt0()) : 0)
                    + (HyUtil.isNoEmpty(rifBean.getDebt1()) ? Double.parseDouble(rifBean.getDebt1()) : 0))));
            // A non-empty value that is not a number makes Double.parseDouble throw here. The sum
            // is built the same way as the Debt total above. For example, Loan0 "100" plus Loan1
            // "50.5" passes "150.5" to fenToYuan.
            txt_leijijiechu.setText(ComUtil.fenToYuan("" + ((HyUtil.isNoEmpty(rifBean.getLoan0()) ? Double.parseDouble(rifBean.getLoan0()) : 0)
                    + (HyUtil.isNoEmpty(rifBean.getLoan1()) ? Double.parseDouble(rifBean.getLoan1()) : 0))));
            txt_jierubishu.setText(HyUtil.isNoEmpty(rifBean.getDebt_cnt()) ? rifBean.getDebt_cnt() : "0");
            txt_jiechubishu.setText(HyUtil.isNoEmpty(rifBean.getLoan_cnt()) ? rifBean.getLoan_cnt() : "0");
            txt_jierurenci.setText(HyUtil.isNoEmpty(rifBean.getDebt_p_cnt()) ? rifBean.getDebt_p_cnt() : "0");
            txt_jiechurenci.setText(HyUtil.isNoEmpty(rifBean.getLoan_p_cnt()) ? rifBean.getLoan_p_cnt() : "0");
            txt_dangqianyuqijieru.setText(HyUtil.isNoEmpty(rifBean.getOverdue0()) ? ComUtil.fenToYuan(rifBean.getOverdue0()) : "0");
            // This field takes the Od_cnt0 count, not an amount, so it skips fenToYuan.
            txt_dangqianyuqijiechu.setText(HyUtil.isNoEmpty(rifBean.getOd_cnt0()) ? rifBean.getOd_cnt0() : "0");
            // The history pair follows the current pair above: Overdue1 is an amount passed
            // through fenToYuan, and Od_cnt1 is a count shown as is.
            txt_hisyuqijieru.setText(HyUtil.isNoEmpty(rifBean.getOverdue1()) ? ComUtil.fenToYuan(rifBean.getOverdue1()) : "0");
            txt_hisyuqijiechu.setText(HyUtil.isNoEmpty(rifBean.getOd_cnt1()) ? rifBean.getOd_cnt1() : "0");
            // Loan_r_cnt is a count, so it is shown without conversion, with "0" for an empty
            // value.
            txt_num.setText(HyUtil.isNoEmpty(rifBean.getLoan_r_cnt()) ? rifBean.getLoan_r_cnt() : "0");
        }
    }

    @Override
    public void onViewClick(View v) {

    }
}
