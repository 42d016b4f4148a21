/*
 * Shows a friend's overdue and delay figures from the RifBean of a FriendInfoBean. It uses the
 * same pattern as the other friend tabs: getInstance stores the bean in a static field, initView
 * may replace it with one from the arguments under "C_FLAG", and updateUI writes each value or "0"
 * into its view. There are no clicks or requests.
 */
package com.hl.xinerqian.UI.Friend.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hl.xinerqian.Bean.FriendInfoBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.util.HyUtil;

public class LishiFragment extends BaseFragment {
    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    /**
     * Static, shared by every instance of this class. The most recent getInstance call or "C_FLAG"
     * argument wins.
     */
    private static FriendInfoBean bean;
    private TextView txt_dangqianyuqijieru, txt_dangqianyuqijiechu, txt_hisyuqijieru, txt_hisyuqijiechu, txt_zhanqijine, txt_zhanqibishu, txt_num;

    @Override
    public void sendMsg(int flag, Object Bean) {

    }

    /**
     * Only title goes into the arguments. The bean is kept in the static field.
     */
    public static LishiFragment getInstance(int title, FriendInfoBean beans) {
        bean = beans;
        Bundle args = new Bundle();
        args.putInt(PAGE_NAME_KEY, title);
        LishiFragment fra = new LishiFragment();
        fra.setArguments(args);
        return fra;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_friend_lishi;
    }

    @Override
    public void initView() {
        hideHeader();
        if (getArguments() != null && getArguments().getParcelable("C_FLAG") != null){
            bean = (FriendInfoBean) getArguments().getParcelable("C_FLAG");
        }

        txt_dangqianyuqijieru = (TextView) getView(R.id.txt_dangqianyuqijieru);
        txt_dangqianyuqijiechu = (TextView) getView(R.id.txt_dangqianyuqijiechu);

        txt_hisyuqijieru = (TextView) getView(R.id.txt_hisyuqijieru);
        txt_hisyuqijiechu = (TextView) getView(R.id.txt_hisyuqijiechu);

        txt_zhanqijine = (TextView) getView(R.id.txt_zhanqijine);
        txt_zhanqibishu = (TextView) getView(R.id.txt_zhanqibishu);
        txt_num = (TextView) getView(R.id.txt_num);

        // updateUI dereferences bean directly, so this guard is what keeps a null bean from
        // throwing.
        if (bean != null) {
            updateUI();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {
        // With no RifBean, all views keep the text from the layout.
        if (bean.getRif() != null) {
            FriendInfoBean.RifBean cbean = bean.getRif();
            // Overdue0 and Overdue1 go through fenToYuan. The Od_cnt values beside them are
            // shown as raw strings.
            txt_dangqianyuqijieru.setText(HyUtil.isNoEmpty(cbean.getOverdue0()) ? ComUtil.fenToYuan(cbean.getOverdue0()) : "0");
            txt_dangqianyuqijiechu.setText(HyUtil.isNoEmpty(cbean.getOd_cnt0()) ? cbean.getOd_cnt0() : "0");

            txt_hisyuqijieru.setText(HyUtil.isNoEmpty(cbean.getOverdue1()) ? ComUtil.fenToYuan(cbean.getOverdue1()) : "0");
            txt_hisyuqijiechu.setText(HyUtil.isNoEmpty(cbean.getOd_cnt1()) ? cbean.getOd_cnt1() : "0");

            // The remaining three values, Loan_r_cnt, Debt_delay and Debt_delay_cnt, are all shown
            // as raw strings. Debt_delay does not pass through fenToYuan, unlike the Overdue
            // amounts above.
            txt_num.setText(HyUtil.isNoEmpty(cbean.getLoan_r_cnt()) ? cbean.getLoan_r_cnt() : "0");
            txt_zhanqijine.setText(HyUtil.isNoEmpty(cbean.getDebt_delay()) ? cbean.getDebt_delay() : "0");
            txt_zhanqibishu.setText(HyUtil.isNoEmpty(cbean.getDebt_delay_cnt()) ? cbean.getDebt_delay_cnt() : "0");
        }
    }

    @Override
    public void onViewClick(View view) {

    }
}
