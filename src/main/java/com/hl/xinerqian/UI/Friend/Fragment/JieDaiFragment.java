/*
 * Shows one friend's debt and loan figures, taken from the RifBean inside a FriendInfoBean.
 * getInstance stores the bean and a type string in static fields, and it puts only the title into
 * the arguments. initView can replace that bean with one from the arguments, binds the text views,
 * hides lly_click for the "chat" type, and fills the views through updateUI. Tapping btn_jiekuan
 * opens a FriendJiekuanDialog. Each of its two callbacks starts LoanActivity with a direction flag
 * and the friend's name.
 */
package com.hl.xinerqian.UI.Friend.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.FriendInfoBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.Dialog.FriendJiekuanDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Loan.LoanActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.util.HyUtil;

public class JieDaiFragment extends BaseFragment {
    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    /**
     * Static, so every instance of this class shares it, and the most recent getInstance call
     * decides its value. The value is not kept in the fragment arguments, so it is not saved with
     * them.
     */
    private static String types;
    private TextView txt_qirijieru, txt_qirijiechu, txt_dangqianjieru, txt_dangqianjiechu, txt_qingchangjieru, txt_qingchangjiechu, txt_leijijieru, txt_leijijiechu,
            txt_jierubishu, txt_jiechubishu, txt_jierurenci, txt_jiechurenci;
    /**
     * Shared static bean read by initView, updateUI and the click handler. It can be replaced in
     * initView when the arguments carry one.
     */
    private static FriendInfoBean bean;
    private LinearLayout lly_click;

    @Override
    public void sendMsg(int flag, Object Bean) {

    }

    /**
     * Only title goes into the Bundle. The bean and type go into the static fields before the
     * fragment is created, so they are in place by the time initView runs.
     */
    public static JieDaiFragment getInstance(int title, FriendInfoBean beans, String type) {
        types = type;
        bean = beans;
        Bundle args = new Bundle();
        args.putInt(PAGE_NAME_KEY, title);
        JieDaiFragment fra = new JieDaiFragment();
        fra.setArguments(args);
        return fra;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_friend_jiedai;
    }

    @Override
    public void initView() {
        hideHeader();
        // A FriendInfoBean stored in the arguments under "C_FLAG" takes precedence over the static
        // bean set by getInstance.
        if (getArguments() != null && getArguments().getParcelable("C_FLAG") != null) {
            bean = (FriendInfoBean) getArguments().getParcelable("C_FLAG");
        }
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

        lly_click = (LinearLayout) getView(R.id.lly_click);

        // The entry panel is hidden only when types is exactly "chat". Any other value, or an
        // empty one, leaves it as the layout defines it.
        if (HyUtil.isNoEmpty(types) && types.equals("chat")) {
            lly_click.setVisibility(View.GONE);
        }

        // Clicks on both buttons reach onViewClick, which acts on btn_jiekuan only.
        setOnClickListener(R.id.btn_chat);
        setOnClickListener(R.id.btn_jiekuan);
        // updateUI reads bean without a null check, so it may only be called once bean is
        // non-null.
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
        // When getRif returns null, nothing is set and every view keeps the text from the layout.
        if (bean.getRif() != null) {
            FriendInfoBean.RifBean cbean = bean.getRif();
            // Non-empty amounts pass through ComUtil.fenToYuan. An empty value shows a literal "0"
            // without conversion.
            txt_qirijieru.setText(HyUtil.isNoEmpty(cbean.getDebt_7d()) ? ComUtil.fenToYuan(cbean.getDebt_7d()) : "0");
            txt_qirijiechu.setText(HyUtil.isNoEmpty(cbean.getLoan_7d()) ? ComUtil.fenToYuan(cbean.getLoan_7d()) : "0");

            txt_dangqianjieru.setText(HyUtil.isNoEmpty(cbean.getDebt0()) ? ComUtil.fenToYuan(cbean.getDebt0()) : "0");
            txt_dangqianjiechu.setText(HyUtil.isNoEmpty(cbean.getLoan0()) ? ComUtil.fenToYuan(cbean.getLoan0()) : "0");

            txt_qingchangjieru.setText(HyUtil.isNoEmpty(cbean.getDebt1()) ? ComUtil.fenToYuan(cbean.getDebt1()) : "0");
            txt_qingchangjiechu.setText(HyUtil.isNoEmpty(cbean.getLoan1()) ? ComUtil.fenToYuan(cbean.getLoan1()) : "0");

            // The total is Debt0 plus Debt1, for example "120.5" + "30" gives "150.5". As in the
            // lines above, empty values count as 0; non-empty values must parse as numbers or
            // parseDouble throws.
            txt_leijijieru.setText(ComUtil.fenToYuan("" + ((HyUtil.isNoEmpty(cbean.getDebt0()) ? Double.parseDouble(cbean.getDebt0()) : 0) + (HyUtil.isNoEmpty(cbean.getDebt1()) ? Double.parseDouble(cbean.getDebt1()) : 0))));
            // Same sum as the line above, for the loan side: Loan0 plus Loan1, with empty values
            // counted as 0.
            txt_leijijiechu.setText(ComUtil.fenToYuan("" + ((HyUtil.isNoEmpty(cbean.getLoan0()) ? Double.parseDouble(cbean.getLoan0()) : 0) + (HyUtil.isNoEmpty(cbean.getLoan1()) ? Double.parseDouble(cbean.getLoan1()) : 0))));

            // Counts are shown as raw strings, with no fenToYuan conversion.
            txt_jierubishu.setText(HyUtil.isNoEmpty(cbean.getDebt_cnt()) ? cbean.getDebt_cnt() : "0");
            txt_jiechubishu.setText(HyUtil.isNoEmpty(cbean.getLoan_cnt()) ? cbean.getLoan_cnt() : "0");

            txt_jierurenci.setText(HyUtil.isNoEmpty(cbean.getDebt_p_cnt()) ? cbean.getDebt_p_cnt() : "0");
            txt_jiechurenci.setText(HyUtil.isNoEmpty(cbean.getLoan_p_cnt()) ? cbean.getLoan_p_cnt() : "0");
        }
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_jiekuan:
                // The button does nothing unless both the bean and its name are non-null.
                if (bean != null && bean.getName() != null) {
                    // One Bundle is shared by both callbacks. Each callback sets both keys, so
                    // whichever runs last decides the values sent.
                    final Bundle bundle = new Bundle();
                    FriendJiekuanDialog dilog = new FriendJiekuanDialog(context);
                    dilog.setListener(new FriendJiekuanDialog.EnsureListener() {
                        @Override
                        public void borrowin() {
                            bundle.putString("C_FLAG", "JIEKUAN");//借钱借款
                            bundle.putString("C_FLAG2", HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "");
                            // Starts LoanActivity for a result with request code 999. C_FLAG
                            // carries "JIEKUAN" here and "CHUEJIE" in borrowout.
                            startActForResult(LoanActivity.class, bundle, 999);
                        }

                        @Override
                        public void borrowout() {
                            bundle.putString("C_FLAG", "CHUEJIE");//出借借出
                            bundle.putString("C_FLAG2", HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "");
                            startActForResult(LoanActivity.class, bundle, 999);
                        }
                    });
                    dilog.show();
                }
                break;
        }
    }
}
