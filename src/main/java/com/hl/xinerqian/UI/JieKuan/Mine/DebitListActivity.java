/*
 * Shows the user's borrowing or lending records, chosen by the boolean passed under C_FLAG, in
 * three tabs: pending, overdue and settled. Each tab maps to a borrowpos from 0 to 5. requestData
 * turns that into two requests: requestInfo fills the two summary figures at the top, and
 * requestLST fetches one page of the list. PAGE_INDEX, the sort toggle and the search box are
 * shared state that is read while each list request is built, so every trigger (tab click, search,
 * sort, refresh, load more, return from detail) sets them first and then calls requestData. List
 * results come back in onRequestSuccess or onRequestError, which merge pages into borrowdatas and
 * redraw through updateUI.
 */
package com.hl.xinerqian.UI.JieKuan.Mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Adapter.BorrowDetailAdapter;
import com.hl.xinerqian.Bean.BorrowListlBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Http.DataCallBack;
import com.hl.xinerqian.Http.OkHttpManager;
import com.hl.xinerqian.R;
import com.hl.xinerqian.View.FullyLinearLayoutManager;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.NavView;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebitListActivity extends BaseActivity implements OnRefreshListener,
        OnLoadmoreListener, IAdapterListener {
    private SmartRefreshLayout refreshLayout;
    private LoadingView loading;
    private RecyclerView recyclerView;
    private TextView txt_title1, txt_content1, txt_title2, txt_content2;
    private TabLayout tabLayout;
    private ImageView img_cancle;
    private EditText edit_content;
    private NavView nav_paixu, nav_nodata;

    /**
     * Read once in initView. It picks the tab titles, the base of borrowpos (0 or 3) and the type
     * sent to the server (1 for borrowing, 0 for lending).
     */
    private boolean borrowin;//借入或借出
    private BorrowDetailAdapter borrowAdapter;
    private String[] titleborrowin = new String[]{"待还款", "逾期中", "已还款"};
    private String[] titleborrowout = new String[]{"待收回", "逾期中", "已收回"};
    /**
     * Set in initView and by the tab click handler; initPriceUi, requestData and updateStr all
     * branch on it.
     */
    private int borrowpos = 0;//0借入1借入逾期中2借入已还款3借出待收回4借出逾期中5借出已收回
    /**
     * Zero-based page sent as p. When it is 0 the next list result replaces borrowdatas; any
     * higher value appends to it.
     */
    private int PAGE_INDEX = 0;
    private List<BorrowListlBean> borrowdatas = new ArrayList<>();
    private boolean loadmore = false;//判断是要新创建对象还是更新
    /**
     * These count first clicks on the second and third tab. Only the first click on each shows the
     * full loading view; later switches keep the current list on screen until new data arrives.
     */
    private int two_click;
    private int three_click;

    @Override
    public int initLayoutId() {
        return R.layout.act_debit_list;
    }

    @Override
    public void initView() {
        // Without extras there is no borrow/lend flag, so the screen closes before any view is
        // touched.
        if (getBundle() == null) {
            finish();
            return;
        }
        borrowin = getBundle().getBoolean("C_FLAG");//true是借入
        setTitle(borrowin ? "借入" : "借出");
        setHeaderLeft(R.mipmap.app_ico_back_black);

        edit_content = (EditText) getView(R.id.edit_content);
        tabLayout = (TabLayout) getView(R.id.tab);
        txt_title1 = (TextView) getView(R.id.txt_title1);
        txt_content1 = (TextView) getView(R.id.txt_content1);
        txt_title2 = (TextView) getView(R.id.txt_title2);
        txt_content2 = (TextView) getView(R.id.txt_content2);
        nav_paixu = (NavView) getViewAndClick(R.id.nav_paixu);
        refreshLayout = (SmartRefreshLayout) getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        loading = (LoadingView) getView(R.id.loading);
        nav_nodata = (NavView) getView(R.id.nav_nodata);
        recyclerView = (RecyclerView) getView(R.id.rc_recyclerView);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));//适用于内部嵌套多个滚动条
        recyclerView.setNestedScrollingEnabled(false);
        edit_content = (EditText) getView(R.id.edit_content);
        edit_content.addTextChangedListener(textWatcher);
        img_cancle = (ImageView) getViewAndClick(R.id.img_cancle);

        // Tabs are added before the first request. The starting tab is set by assigning borrowpos
        // directly, because no tab click happens at start. initPriceUi also sends the first
        // requests, which is why initData stays empty.
        updateTab();
        if (borrowin) {
            borrowpos = 0;
            initPriceUi(borrowpos);
        } else {
            borrowpos = 3;
            initPriceUi(borrowpos);
        }
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // The request reads the search box while it is built. The text stays in the box,
                // so later pages and refreshes keep the same query until the cancel icon clears it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PAGE_INDEX = 0;
                    requestData();
                    hideSoftKeyboard();
                    flag = true;
                }
                return flag;
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                img_cancle.setVisibility(View.VISIBLE);
            } else {
                img_cancle.setVisibility(View.GONE);
            }
        }
    };

    //更改tab
    private void updateTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (borrowin) {
            for (int j = 0; j < titleborrowin.length; j++) {
                tabLayout.addTab(tabLayout.newTab().setText(titleborrowin[j]));
            }
        } else {
            for (int i = 0; i < titleborrowout.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titleborrowout[i]));
            }
        }
        // Each tab's internal view is read by reflection through the private mView field, so a
        // click listener can be put on it directly, and the tab index is stored as its tag. If the
        // field lookup throws, only that tab gets no handler; if a view is null, the return skips
        // all remaining tabs too.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                break;
            }
            // 获取tab的原始mView属性
            Class<? extends TabLayout.Tab> tabClass = tab.getClass();
            try {
                Field field = tabClass.getDeclaredField("mView");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PAGE_INDEX = 0;
                        // The tag holds the tab index 0 to 2. For lending it is shifted by 3
                        // below, so the second tab maps to borrowpos 1 when borrowing and 4 when
                        // lending.
                        int position = (int) view.getTag();
                        if (position == 1 || position == 4) {
                            if (two_click == 0) {
                                two_click++;
                                loading.setVisibility(View.VISIBLE);
                                nav_nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else if (position == 2 || position == 5) {
                            if (three_click == 0) {
                                three_click++;
                                loading.setVisibility(View.VISIBLE);
                                nav_nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                        if (borrowin) {
                            borrowpos = position;
                        } else {
                            borrowpos = position + 3;
                        }
                        initPriceUi(borrowpos);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets per-tab state before loading. The adapter will be rebuilt (loadmore false), the sort
     * toggle goes back to unchecked with the 降序 label, and paging restarts at 0. Positions 1 and 4
     * share labels because both show overdue totals; their second figure is a day count, which
     * updateStr prints as an integer.
     */
    private void initPriceUi(int position) {
        loadmore = false;
        nav_paixu.setChecked(false);
        nav_paixu.getTxtKey().setText("降序");
        PAGE_INDEX = 0;
        switch (position) {
            case 0:
                txt_title1.setText("待还总额（元）");
                txt_title2.setText("七日待还（元）");
                break;
            case 1:
                txt_title1.setText("逾期总额（元）");
                txt_title2.setText("最大逾期天数（天）");
                break;
            case 2:
                txt_title1.setText("累计还款（元）");
                txt_title2.setText("支付利息（元）");
                break;
            case 3:
                txt_title1.setText("待收总额（元）");
                txt_title2.setText("七日待收（元）");
                break;
            case 4:
                txt_title1.setText("逾期总额（元）");
                txt_title2.setText("最大逾期天数（天）");
                break;
            case 5:
                txt_title1.setText("累计出借（元）");
                txt_title2.setText("实现收益（元）");
                break;
        }
        requestData();
    }

    @Override
    public void initData() {

    }

    /**
     * Maps borrowpos to (leixing, type) for both requests. The leixing order differs from the tab
     * order: the second tab is overdue (leixing 2) and the third is settled (leixing 1). For
     * example, borrowpos 4 sends leixing 2 with type 0. Both requests run on every call, so load
     * more also fetches the summary figures again.
     */
    @Override
    public void requestData() {
        if (borrowpos == 0) {
            requestInfo(0, 1);
            requestLST(0, 1);
        } else if (borrowpos == 1) {
            requestInfo(2, 1);
            requestLST(2, 1);
        } else if (borrowpos == 2) {
            requestInfo(1, 1);
            requestLST(1, 1);
        } else if (borrowpos == 3) {
            requestInfo(0, 0);
            requestLST(0, 0);
        } else if (borrowpos == 4) {
            requestInfo(2, 0);
            requestLST(2, 0);
        } else if (borrowpos == 5) {
            requestInfo(1, 0);
            requestLST(1, 0);
        }
    }

    /**
     * 获取借入借出状态列表
     *
     * @param leixing
     */
    private void requestLST(int leixing, int type) {
        AjaxParams params = new AjaxParams();
        params.put("type", "" + type);//借入1借出0
        params.put("p", PAGE_INDEX);
        // Settled lists (leixing 1) send asc and the others send desc. Either one is 0 when the
        // toggle is checked and 1 otherwise.
        if (leixing == 1) {//已还款、已收回使用asc
            params.put("asc", "" + (nav_paixu.isChecked() ? "0" : "1"));
        } else {
            params.put("desc", "" + (nav_paixu.isChecked() ? "0" : "1"));
        }
        String search = edit_content.getText().toString();
        if (HyUtil.isNoEmpty(search)) {
            params.put("search", search);//标的id或借款人昵称
        }
        int url = 0;
        if (leixing == 0)//0待还/待收回1已还款/已收回2逾期中
            url = R.string.LST0;
        else if (leixing == 1)
            url = R.string.LST1;
        else if (leixing == 2)
            url = R.string.LST2;
        // The chosen resource id is both the endpoint and the request code that onRequestSuccess
        // and onRequestError match on.
        getClient().post(url, params, BorrowListlBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both the refresh and the load-more indicators are stopped on every result, whatever its
        // request code.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.LST0:
            case R.string.LST1:
            case R.string.LST2:
                loading.setVisibility(View.GONE);
                List<BorrowListlBean> tempdatas = new ArrayList<>();
                // A null object leaves borrowdatas unchanged but still redraws. Page 0 replaces
                // the list reference and later pages append, so the list grows across load-more
                // calls until a tab change, sort, search or refresh resets PAGE_INDEX.
                if (result.getObj() != null) {
                    refreshLayout.setEnableLoadmore(true);
                    tempdatas = (List<BorrowListlBean>) result.getObj();
                    if (PAGE_INDEX == 0)
                        borrowdatas = tempdatas;
                    else
                        borrowdatas.addAll(tempdatas);
                }
                updateUI();
                break;
        }
    }

    @Override
    public void updateUI() {
        // The empty view and the list swap visibility on each redraw. Unless loadmore is true and
        // an adapter already exists, a new adapter is built and attached with the current flag and
        // position.
        if (HyUtil.isEmpty(borrowdatas)) {
            recyclerView.setVisibility(View.GONE);
            nav_nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nav_nodata.setVisibility(View.GONE);
        }
        if (loadmore && borrowAdapter != null) {
            borrowAdapter.setBorrow(borrowin);
            borrowAdapter.setBorrowpos(borrowpos);
            borrowAdapter.refresh(borrowdatas);
        } else {
            borrowAdapter = new BorrowDetailAdapter(context, borrowdatas);
            borrowAdapter.setBorrow(borrowin);
            borrowAdapter.setBorrowpos(borrowpos);
            borrowAdapter.setListener(this);
            recyclerView.setAdapter(borrowAdapter);
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.LST0:
            case R.string.LST1:
            case R.string.LST2:
                // The server message becomes the empty-view text. On page 0 the list is cleared,
                // so rows from the previous tab or query are dropped; on later pages the loaded
                // rows stay and only a toast appears.
                nav_nodata.getTxtKey().setText(result.getMsg());
                loading.setVisibility(View.GONE);
                if (PAGE_INDEX != 0)
                    MyToast.show(context, "没有更多数据");
                else
                    borrowdatas = new ArrayList<>();
                updateUI();
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancle:
                // Clearing the text also hides the cancel icon through textWatcher. The reload
                // then sends no search param because the box is empty.
                edit_content.setText("");
                PAGE_INDEX = 0;
                requestData();
                break;
            case R.id.nav_paixu:
                PAGE_INDEX = 0;
                // Checked means ascending (升序) and sends 0 in asc or desc; unchecked sends 1.
                nav_paixu.setChecked(!nav_paixu.isChecked());
                if (nav_paixu.isChecked())
                    nav_paixu.getTxtKey().setText("升序");
                else
                    nav_paixu.getTxtKey().setText("降序");
                requestData();
                break;
        }
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id) {
            case R.id.lly_click:
                // The item id goes to the detail screen under C_FLAG with request code 999, which
                // onActivityResult checks for.
                if (borrowdatas.get(position) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("C_FLAG", borrowdatas.get(position).getId());
                    startActForResult(Debit_DetailActivity.class, bundle, 999);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK without a C_FLAG extra reloads from page 0. The value share closes this
        // screen as well.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getStringExtra("C_FLAG") == null) {
                PAGE_INDEX = 0;
                requestData();
            } else {
                if (data.getStringExtra("C_FLAG").equals("share")) {
                    finish();//退出借币明细页面
                }
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Moves to the next page; onRequestSuccess appends the result because PAGE_INDEX is no
        // longer 0.
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX = 0;
        requestData();
    }

    /**
     * 获取借入借出状态列表top
     *
     * @param leixing
     */
    private void requestInfo(int leixing, int type) {
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);//借入借出
        int url = 0;
        if (leixing == 0)//0待还/待收回1已还款/已收回2逾期中
            url = R.string.INFO0;
        else if (leixing == 1)
            url = R.string.INFO1;
        else if (leixing == 2)
            url = R.string.INFO2;
        // Goes through OkHttpManager rather than getClient, so these results never reach
        // onRequestSuccess. A failure only shows its message as a toast.
        okHttpManager.postRequest(context, url, map, new DataCallBack() {
            @Override
            protected void onFailure(String msg, String code) {
                if (HyUtil.isNoEmpty(msg))
                    MyToast.show(DebitListActivity.this.context, msg);
            }

            @Override
            protected void onSuccess(String response, String msg) {
                // Expects an array of two values: it splits at the first comma and strips brackets
                // and quotes from each part. For example, ["12345","7"] gives strone 12345 and
                // strtwo 7. A response without a comma leaves the figures unchanged.
                if (HyUtil.isNoEmpty(response) && response.contains(",")) {
                    String strone = response.substring(0, response.indexOf(","));
                    if (strone.contains("[")) strone = strone.replace("[", "");
                    String strtwo = response.substring(response.indexOf(",") + 1, response.length());
                    if (strtwo.contains("]")) strtwo = strtwo.replace("]", "");
                    if (strone.contains("\"")) strone = strone.replace("\"", "");
                    if (strtwo.contains("\"")) strtwo = strtwo.replace("\"", "");
                    updateStr(strone, strtwo);
                }
            }
        });
    }

    /**
     * Values are divided by 100, so 12345 shows as 123.45, and an empty value or 0 shows 0.0. On
     * the overdue tabs the second value is a day count: it is parsed again without dividing and
     * cast to int, so 7 shows as 7.
     */
    private void updateStr(String strone, String strtwo) {
        double priceone = 0.00;
        if (HyUtil.isNoEmpty(strone) && !strone.equals("0")) {
            priceone = Double.parseDouble(strone) / 100;
        }
        double pricetwo = 0.00;
        if (HyUtil.isNoEmpty(strtwo) && !strtwo.equals("0")) {
            pricetwo = Double.parseDouble(strtwo) / 100;
        }
        txt_content1.setText("" + priceone);
        if (borrowpos == 1 || borrowpos == 4) {//逾期天数整数
            if (HyUtil.isNoEmpty(strtwo) && !strtwo.equals("0")) {
                pricetwo = Double.parseDouble(strtwo);
            }
            txt_content2.setText("" + (int) pricetwo);
        } else
            txt_content2.setText("" + pricetwo);
    }
}
