/*
 * Shows a paged list of loan records in one of two directions, chosen by a boolean in the launch
 * bundle, with four tabs per direction. The direction and the tab index combine into borrowpos:
 * 0–3 are borrow-in tabs and 4–7 are lend-out tabs. initPriceUi sets the summary panel for that
 * position and calls requestData. requestData sends positions 0 and 4 to the signing list (LSTNEW,
 * kept in datas and shown by DaiqianshuAdapter). Every other position gets a summary request plus
 * a list request (LST0/1/2, kept in borrowdatas and shown by BorrowDetailAdapter). PAGE_INDEX is
 * shared by every request: page 0 replaces the list and later pages append.
 */
package com.hl.xinerqian.Unuse.Old;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Adapter.BorrowDetailAdapter;
import com.hl.xinerqian.Adapter.DaiqianshuAdapter;
import com.hl.xinerqian.Bean.BorrowListlBean;
import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Http.DataCallBack;
import com.hl.xinerqian.Http.OkHttpManager;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.JieKuan.Mine.Debit_DetailActivity;
import com.hl.xinerqian.View.FullyLinearLayoutManager;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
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

public class OldBorrowListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener {

    /**
     * Set once from the bundle's C_FLAG boolean; it picks the tab titles, the 0 or 4 offset added
     * to borrowpos, and the type value sent to the server.
     */
    private boolean borrowin; //是否是借入

    private TabLayout tabLayout;

    private String[] titleborrowin = {"待签署", "待还款", "逾期", "已还款"};

    private String[] titleborrowout = {"待签署", "待收回", "逾期", "已收回"};

    private LoadingView loading;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private DaiqianshuAdapter adapter;

    private NavView nav_nodata;

    private EditText edit_content;

    private ImageView img_cancle;

    /**
     * Ranges over 0–7. For example, the lend-out direction with tab index 2 gives 6, and
     * requestData then calls requestInfo(2, 0) and requestLST(2, 0).
     */
    private int borrowpos = 0;

    private NavView nav_paixu;

    private TextView txt_title1, txt_content1, txt_title2, txt_content2;

    /**
     * Sent as "p" with every list request. Tab changes, sort toggles, search and pull-to-refresh
     * reset it to 0, while load-more increments it; the response handlers replace the list when it
     * is 0 and append otherwise.
     */
    private int PAGE_INDEX = 0;

    /**
     * Search text sent with page 0, reused by the later pages of the same list.
     */
    private String pageSearch = "";

    private List<MainJietiaoBean> datas = new ArrayList<MainJietiaoBean>();

    private List<BorrowListlBean> borrowdatas = new ArrayList<BorrowListlBean>();

    private BorrowDetailAdapter borrowAdapter;

    /**
     * While false, updateUI and updateBorrow build and attach a new adapter instead of refreshing
     * the existing one; initPriceUi sets it back to false on every tab change.
     */
    private boolean loadmore = false;

    private LinearLayout lly_price, lly_paixu;

    /**
     * These count clicks on tabs 1, 2 and 3; only the first click of each shows the loading view,
     * since the counters are never reset.
     */
    private int two_click, three_click, four_click;

    /**
     * Shows the clear icon only while the search box holds text.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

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

    @Override
    public int initLayoutId() {
        return R.layout.act_debit_list;
    }

    @Override
    public void initView() {
        if (getBundle() == null) {
            finish();
        }
        // The direction must be known before updateTab and initPriceUi run, because both read it.
        borrowin = getBundle().getBoolean("C_FLAG");
        setTitle(borrowin ? "借入" : "借出");
        setHeaderLeft(R.mipmap.app_ico_back_black);
        edit_content = (EditText) getView(R.id.edit_content);
        tabLayout = (TabLayout) getView(R.id.tab);
        txt_title1 = (TextView) getView(R.id.txt_title1);
        txt_content1 = (TextView) getView(R.id.txt_content1);
        txt_title2 = (TextView) getView(R.id.txt_title2);
        txt_content2 = (TextView) getView(R.id.txt_content2);
        nav_paixu = (NavView) getViewAndClick(R.id.nav_paixu);
        refreshLayout = (SmartRefreshLayout) getView(R.id.refresh_list_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        loading = (LoadingView) getView(R.id.loading);
        nav_nodata = (NavView) getView(R.id.nav_nodata);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        lly_price = (LinearLayout) getView(R.id.lly_price);
        lly_paixu = (LinearLayout) getView(R.id.lly_paixu);
        edit_content = (EditText) getView(R.id.edit_content);
        edit_content.addTextChangedListener(textWatcher);
        img_cancle = (ImageView) getViewAndClick(R.id.img_cancle);
        updateTab();
        // Starts on the first tab of the chosen direction; initPriceUi also issues the first
        // request.
        if (borrowin) {
            borrowpos = 0;
            initPriceUi(0);
        } else {
            borrowpos = 4;
            initPriceUi(4);
        }
        // On the keyboard's search action, the list is reloaded from page 0 before the box is
        // cleared. requestLST reads the box at page 0 and copies it into pageSearch, so the search
        // still applies to later pages after clearing. The signing positions 0 and 4 send no
        // search text at all.
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PAGE_INDEX = 0;
                    requestData();
                    edit_content.setText("");
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds the direction's four titles in fixed mode, then reaches each tab's internal view
     * through the "mView" field to install its own click listener, with the tab index stored as
     * the view tag. A null tab or view returns early, leaving the remaining tabs without the
     * listener.
     */
    private void updateTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (borrowin) {
            for (int i = 0; i < titleborrowin.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titleborrowin[i]));
            }
        } else {
            for (int i = 0; i < titleborrowout.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titleborrowout[i]));
            }
        }
        // Hook the tab's internal view via reflection to intercept clicks
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            Class c = tab.getClass();
            Field field = null;
            try {
                field = c.getDeclaredField("mView");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tab click starts the new list from page 0.
                        PAGE_INDEX = 0;
                        int pos = (int) view.getTag();
                        if (pos == 1 || pos == 5) {
                            if (two_click == 0) {
                                two_click++;
                                loading.setVisibility(View.VISIBLE);
                                nav_nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                        if (pos == 2 || pos == 6) {
                            if (three_click == 0) {
                                three_click++;
                                loading.setVisibility(View.VISIBLE);
                                nav_nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                        if (pos == 3 || pos == 7) {
                            if (four_click == 0) {
                                four_click++;
                                loading.setVisibility(View.VISIBLE);
                                nav_nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                        // Converts the tab index into borrowpos; lend-out adds 4, so tab 1 becomes
                        // 5.
                        if (borrowin) {
                            borrowpos = pos;
                        } else {
                            borrowpos = pos + 4;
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
     * Resets the sort toggle to unchecked with the descending label and returns to page 0 before
     * choosing the panel titles. Positions 0 and 4 hide the summary and sort rows. It ends with
     * requestData, so every tab change reloads.
     */
    private void initPriceUi(int pos) {
        loadmore = false;
        nav_paixu.setChecked(false);
        nav_paixu.getTxtKey().setText("降序");
        PAGE_INDEX = 0;
        switch (pos) {
            case 0:
                lly_price.setVisibility(View.GONE);
                lly_paixu.setVisibility(View.GONE);
                break;
            case 1:
                lly_price.setVisibility(View.VISIBLE);
                lly_paixu.setVisibility(View.VISIBLE);
                txt_title1.setText("待还总额（元）");
                txt_title2.setText("七日待还（元）");
                break;
            case 2:
                lly_price.setVisibility(View.VISIBLE);
                lly_paixu.setVisibility(View.VISIBLE);
                txt_title1.setText("逾期总额（元）");
                txt_title2.setText("最大逾期天数（天）");
                break;
            case 3:
                lly_price.setVisibility(View.VISIBLE);
                lly_paixu.setVisibility(View.VISIBLE);
                txt_title1.setText("累计还款（元）");
                txt_title2.setText("支付利息（元）");
                break;
            case 4:
                lly_price.setVisibility(View.GONE);
                lly_paixu.setVisibility(View.GONE);
                break;
            case 5:
                lly_price.setVisibility(View.VISIBLE);
                lly_paixu.setVisibility(View.VISIBLE);
                txt_title1.setText("待收总额（元）");
                txt_title2.setText("七日待收（元）");
                break;
            case 6:
                lly_price.setVisibility(View.VISIBLE);
                lly_paixu.setVisibility(View.VISIBLE);
                txt_title1.setText("逾期总额（元）");
                txt_title2.setText("最大逾期天数（天）");
                break;
            case 7:
                lly_price.setVisibility(View.VISIBLE);
                lly_paixu.setVisibility(View.VISIBLE);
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
     * The first argument picks the INFO/LST endpoint: 0 for tabs 1 and 5, 2 for the overdue tabs 2
     * and 6, and 1 for tabs 3 and 7. The second argument is 1 for borrow-in and 0 for lend-out.
     */
    @Override
    public void requestData() {
        if (borrowpos == 0) {
            requestQianshu(0);
        } else if (borrowpos == 1) {
            requestInfo(0, 1);
            requestLST(0, 1);
        } else if (borrowpos == 2) {
            requestInfo(2, 1);
            requestLST(2, 1);
        } else if (borrowpos == 3) {
            requestInfo(1, 1);
            requestLST(1, 1);
        } else if (borrowpos == 4) {
            requestQianshu(1);
        } else if (borrowpos == 5) {
            requestInfo(0, 0);
            requestLST(0, 0);
        } else if (borrowpos == 6) {
            requestInfo(2, 0);
            requestLST(2, 0);
        } else if (borrowpos == 7) {
            requestInfo(1, 0);
            requestLST(1, 0);
        }
    }

    /**
     * pos 1 sends "asc" and any other pos sends "desc"; both carry "1" while the sort toggle is
     * unchecked and "0" when it is checked. For example, an unchecked toggle on pos 2 sends
     * desc=1. An empty search is left out, and id stays 0 unless pos is 0–2, which are the only
     * values requestData passes.
     */
    private void requestLST(int pos, int type) {
        AjaxParams params = new AjaxParams();
        params.put("type", type + "");
        params.put("p", PAGE_INDEX);
        if (pos == 1) {
            params.put("asc", !nav_paixu.isChecked() ? "1" : "0");
        } else {
            params.put("desc", nav_paixu.isChecked() ? "0" : "1");
        }
        String search = PAGE_INDEX == 0 ? edit_content.getText().toString() : pageSearch;
        pageSearch = search;
        if (HyUtil.isNoEmpty(search)) {
            params.put("search", search);
        }
        int id = 0;
        if (pos == 0) {
            id = R.string.LST0;
        } else if (pos == 1) {
            id = R.string.LST1;
        } else if (pos == 2) {
            id = R.string.LST2;
        }
        // The string id doubles as the request code that onRequestSuccess and onRequestError
        // switch on. The result is read as a list of BorrowListlBean.
        getClient().post(id, params, BorrowListlBean.class, true);
    }

    /**
     * type is 0 for borrow-in and 1 for lend-out, as requestData passes them; no sort or search is
     * sent.
     */
    private void requestQianshu(int type) {
        AjaxParams params = new AjaxParams();
        params.put("p", PAGE_INDEX);
        params.put("type", type);
        getClient().post(R.string.LSTNEW, params, MainJietiaoBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both refresh animations are stopped for every response, whichever request it answers.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.LST0:
            case R.string.LST1:
            case R.string.LST2:
                loading.setVisibility(View.GONE);
                List<BorrowListlBean> tempdatas = new ArrayList<BorrowListlBean>();
                // A null result on page 0 clears borrowdatas, as the LSTNEW branch below does.
                if (result.getObj() != null) {
                    // Load-more is turned on only after a non-null result.
                    refreshLayout.setEnableLoadmore(true);
                    tempdatas = (List<BorrowListlBean>) result.getObj();
                    if (PAGE_INDEX == 0) {
                        borrowdatas = tempdatas;
                    } else {
                        borrowdatas.addAll(tempdatas);
                    }
                } else {
                    if (PAGE_INDEX == 0) {
                        borrowdatas = new ArrayList<BorrowListlBean>();
                    }
                }
                // A null message clears any error text left in the empty view.
                updateBorrow(null);
                break;
            case R.string.LSTNEW:
                loading.setVisibility(View.GONE);
                List<MainJietiaoBean> jietiaotempdatas = new ArrayList<MainJietiaoBean>();
                if (result.getObj() != null) {
                    refreshLayout.setEnableLoadmore(true);
                    jietiaotempdatas = (List<MainJietiaoBean>) result.getObj();
                    if (PAGE_INDEX == 0) {
                        datas = jietiaotempdatas;
                    } else {
                        datas.addAll(jietiaotempdatas);
                    }
                } else {
                    if (PAGE_INDEX == 0) {
                        datas = new ArrayList<MainJietiaoBean>();
                    }
                }
                updateUI(null);
                break;
        }
    }

    /**
     * Switches between the list and the empty view based on datas, then attaches a new
     * DaiqianshuAdapter unless an existing one can be refreshed. Attaching it replaces
     * BorrowDetailAdapter on the RecyclerView, which is what onViewClick checks.
     */
    private void updateUI(String msg) {
        nav_nodata.getTxtKey().setText(msg);
        if (HyUtil.isEmpty(datas)) {
            recyclerView.setVisibility(View.GONE);
            nav_nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nav_nodata.setVisibility(View.GONE);
        }
        if (loadmore && adapter != null) {
            adapter.refresh(datas);
        } else {
            adapter = new DaiqianshuAdapter(context, datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Passes the direction and borrowpos to the adapter in both branches, so a reused adapter also
     * follows tab changes.
     */
    private void updateBorrow(String msg) {
        nav_nodata.getTxtKey().setText(msg);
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
    public void updateUI() {

    }

    /**
     * A failed page after the first keeps the loaded rows and shows a "no more data" toast, while
     * a failed first page empties the list. The server message is shown in the empty view. Only
     * the LSTNEW branch also turns load-more off.
     */
    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.LST0:
            case R.string.LST1:
            case R.string.LST2:
                loading.setVisibility(View.GONE);
                if (PAGE_INDEX != 0) {
                    MyToast.show(context, "没有更多数据");
                } else {
                    borrowdatas = new ArrayList<BorrowListlBean>();
                }
                updateBorrow(result.getMsg());
                break;
            case R.string.LSTNEW:
                loading.setVisibility(View.GONE);
                if (PAGE_INDEX != 0) {
                    MyToast.show(context, "没有更多数据");
                } else {
                    datas = new ArrayList<MainJietiaoBean>();
                }
                refreshLayout.setEnableLoadmore(false);
                updateUI(result.getMsg());
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Empties the search box and requests again using the current PAGE_INDEX.
            case R.id.img_cancle:
                edit_content.setText("");
                requestData();
                break;
            case R.id.nav_paixu:
                PAGE_INDEX = 0;
                // Flips the toggle; checked shows the ascending label. requestLST reads isChecked
                // to build the sort parameter.
                nav_paixu.setChecked(!nav_paixu.isChecked() ? true : false);
                if (nav_paixu.isChecked()) {
                    nav_paixu.getTxtKey().setText("升序");
                } else {
                    nav_paixu.getTxtKey().setText("降序");
                }
                requestData();
                break;
        }
    }

    @Override
    public void onViewClick(int viewId, Object obj, int pos) {
        switch (viewId) {
            case R.id.lly_click:
                // The signing adapter reads from datas and the other adapter reads from
                // borrowdatas, so pos indexes the list of the adapter currently attached.
                if (recyclerView.getAdapter() == adapter) {
                    if (datas.get(pos) != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("C_FLAG", datas.get(pos).getId());
                        bundle.putString("C_FLAG2", "no_chat_chujie");
                        // 999 is the request code that onActivityResult waits for.
                        startActForResult(OldJiekuanChujieDetailActivity.class, bundle, 999);
                    }
                } else {
                    if (borrowdatas.get(pos) != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("C_FLAG", borrowdatas.get(pos).getId());
                        startActForResult(Debit_DetailActivity.class,bundle,999);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail screen returns OK with C_FLAG "share", this screen closes; with no
        // C_FLAG extra it reloads. Any other C_FLAG value leaves the list as it is.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            if (data != null && data.getStringExtra("C_FLAG") != null) {
                if (data.getStringExtra("C_FLAG").equals("share")) {
                    finish();
                }
            } else {
                requestData();
            }
        }
    }

    /**
     * Advances the page before requesting, so a successful response is appended to the current
     * list.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX = 0;
        requestData();
    }

    /**
     * Fetches the two summary figures for the panel; pos picks INFO0/1/2 and type is the
     * direction. Failures are ignored, so the panel keeps its previous values.
     */
    private void requestInfo(int pos, int type) {
        OkHttpManager okHttpManager = OkHttpManager
                .getInstance();
        HashMap maps = new HashMap<>();
        maps.put("type", type + "");
        int id = 0;
        if (pos == 0) {
            id = R.string.INFO0;
        } else if (pos == 1) {
            id = R.string.INFO1;
        } else if (pos == 2) {
            id = R.string.INFO2;
        }
        okHttpManager.postRequest(context, id, maps,
                new DataCallBack() {
                    @Override
                    protected void onFailure(String errorNo, String strMsg) {

                    }

                    @Override
                    protected void onSuccess(String response, String msg) {
                        MyLog.e(response);
                        // Response holds two values like ["a","b"]; strip brackets and quotes
                        if (HyUtil.isNoEmpty(response) && response.contains(",")) {
                            // Splits at the first comma only. For example, ["1250","300"] yields
                            // strone "1250" and strtwo "300" once the brackets and quotes are
                            // removed. A third element would stay inside strtwo.
                            String strone = response.substring(0, response.indexOf(","));
                            if (strone.contains("[")) {
                                strone = strone.replace("[", "");
                            }
                            String strtwo = response.substring(response.indexOf(",") + 1, response.length());
                            if (strtwo.contains("]")) {
                                strtwo = strtwo.replace("]", "");
                            }
                            if (strone.contains("\"")) {
                                strone = strone.replace("\"", "");
                            }
                            if (strtwo.contains("\"")) {
                                strtwo = strtwo.replace("\"", "");
                            }

                            updateStr(strone, strtwo);
                        }
                    }
                });
    }

    /**
     * Divides each figure by 100 before display; an empty value or "0" shows 0.0. For example,
     * "1250" becomes 12.5. Text that is not numeric makes Double.parseDouble throw.
     */
    private void updateStr(String one, String two) {
        double strone = 0, strtwo = 0;
        if (HyUtil.isNoEmpty(one) && !one.equals("0")) {
            strone = Double.parseDouble(one) / 100;
        }
        if (HyUtil.isNoEmpty(two) && !two.equals("0")) {
            strtwo = Double.parseDouble(two) / 100;
        }
        txt_content1.setText(strone + "");
        txt_content2.setText(strtwo + "");
    }


}
