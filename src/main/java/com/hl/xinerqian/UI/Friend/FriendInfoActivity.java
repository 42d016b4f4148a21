/*
 * Shows one friend's profile, identified by the id passed under "C_FLAG", with three tabs below
 * it. initView reads the bundle and finds the views, and initData posts a FRIENDINFO request. On
 * success the bean fills the header and is handed to the three tab fragments, and a failure shows
 * the server message instead. The call icon asks for a phone permission, then a confirmation
 * dialog, then dials the friend's number. setIndicator uses reflection to give the tab strip
 * equal-width tabs with margins.
 */
package com.hl.xinerqian.UI.Friend;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Adapter.MyPagerAdapter;
import com.hl.xinerqian.Bean.FriendInfoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Friend.Fragment.JieDaiFragment;
import com.hl.xinerqian.UI.Friend.Fragment.LishiFragment;
import com.hl.xinerqian.UI.Friend.Fragment.XinyongFragment;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FriendInfoActivity extends BaseActivity {


    private ImageView img_head;//头像
    private TextView txt_name;//姓名
    private TextView txt_phone;//手机
    private TextView txt_sign;//认证标签
    private TextView txt_qianming;//签名
    private TabLayout tablayout;
    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    /**
     * Stays null until FRIENDINFO succeeds; updateUI, updateTab, DelFriend and the dial dialog all
     * dereference it, so they may only run after that response.
     */
    private FriendInfoBean bean;
    /**
     * Required id from "C_FLAG"; it is sent as the FRIENDINFO request id and passed again to the
     * credit-report fragment.
     */
    private String id;
    /**
     * Defaults to the empty string, so JieDaiFragment never receives null when "C_FLAG2" is
     * absent.
     */
    String type = "";
    /**
     * titleList, mBadgeCountList and fragments are parallel lists: index i of each describes tab
     * i, so updateTab must add to all three in the same order.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<Integer> mBadgeCountList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.act_friend_info;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_friendinfo, 0);
        // Without an id there is nothing to request, so the activity closes and returns before any
        // view lookup.
        if (getBundle() == null || getBundle().getString("C_FLAG") == null) {
            finish();
            return;
        }
        if(getBundle().getString("C_FLAG2") != null){
            type = getBundle().getString("C_FLAG2");
        }
        id = getBundle().getString("C_FLAG");
        img_head = (ImageView) getView(R.id.img_head);
        txt_name = (TextView) getView(R.id.txt_name);
        txt_phone = (TextView) getView(R.id.txt_phone);
        txt_sign = (TextView) getView(R.id.txt_sign);
        txt_qianming = (TextView) getView(R.id.txt_qianming);
        // Registers the call icon so its taps reach onViewClick.
        setOnClickListener(R.id.img_call);
        tablayout = (TabLayout) getView(R.id.tablayout);
        viewPager = (ViewPager) getView(R.id.viewPager);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private void DelFriend() {
        // Posts FRIENDDEL only when the loaded friend has an id; no FRIENDDEL case exists in
        // onRequestSuccess, so its result is left to the base class.
        if (bean.getId() != null) {
            AjaxParams params = new AjaxParams();
            params.put("id", bean.getId());
            getClient().post(R.string.FRIENDDEL, params, String.class);
        }
    }


    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        // The loading state set here is cleared by showCView in updateUI on success, or replaced
        // by showNoData on error.
        showLoading();
        getClient().post(R.string.FRIENDINFO, params, FriendInfoBean.class);
    }


    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Only FRIENDINFO is handled here; responses with any other request code are processed by
        // super alone.
        switch (result.getRequestCode()) {
            case R.string.FRIENDINFO:
                if (result.getObj() != null) {
                    bean = (FriendInfoBean) result.getObj();
                    if (bean != null) {
                        updateUI();
                        // Runs after updateUI because each fragment is built from the bean that
                        // was just loaded.
                        updateTab();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch(result.getRequestCode()){
            case R.string.FRIENDINFO:
                showNoData(result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        ComUtil.displayHead(context, img_head, bean.getFace());
        // The name falls back to the phone number when empty, and the phone line falls back to
        // "--", so neither text view is left blank.
        txt_name.setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : bean.getMpno());
        txt_phone.setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "--");
        txt_qianming.setText(String.format("简介:%s",HyUtil.isNoEmpty(bean.getProfile())?bean.getProfile():"暂无简介"));
        // The verification label depends only on whether getRif is null, not on the value it
        // holds.
        if(bean.getRif() == null){
           txt_sign.setVisibility(View.GONE);
        }else{
            txt_sign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_call:
                initPermission();
                break;
        }
    }

    /**
     * Builds three tabs whose titles, zero badge counts and fragments line up by index. With three
     * pages, an offscreen limit of 3 keeps every fragment alive while swiping, so none is
     * recreated.
     */
    private void updateTab() {
        titleList.add("借款记录");
        titleList.add("历史数据");
        titleList.add("信用报告");
        mBadgeCountList.add(0);
        mBadgeCountList.add(0);
        mBadgeCountList.add(0);
        fragments.add(JieDaiFragment.getInstance(0, bean,type));
        fragments.add(LishiFragment.getInstance(0, bean));
        fragments.add(XinyongFragment.getInstance(0, bean,id));
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager(), fragments, titleList, mBadgeCountList);
        viewPager.setAdapter(pagerAdapter);
        tablayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, because the tab views it resizes exist only once the
        // tabs have been created from the adapter.
        setIndicator(this, tablayout, 15, 15);
    }

    // Reads the TabLayout's private tab strip to give each tab equal width and side margins
    public static void setIndicator(final Context context, final TabLayout tabs, final int leftDip, final int rightDip) {
        // getDeclaredField looks only at fields declared by this exact runtime class, not its
        // superclasses. setAccessible is needed because the field is private.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dip to pixels and truncates: at density 1.5, 15 dip gives 22.5, stored as 22
        // px; at density 2.0 it gives 30 px.
        int left = (int) (getDisplayMetrics(context).density * leftDip);
        int right = (int) (getDisplayMetrics(context).density * rightDip);
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            // Padding is cleared so the tab content fits inside the width left after the margins.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the leftover space evenly. Example: a 1080 px strip
            // with three tabs and 30 px margins on each side gives (1080 - 3×60) / 3 = 300 px per
            // tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Casts the context to Activity, so callers must pass an Activity; any other context throws
     * ClassCastException.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    private void initPermission() {
        // The permission callback runs asynchronously; dialing happens only after the grant and
        // the user's confirmation in the dialog.
        XXPermissions.with(act)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Shown whenever hasPermission fires, whatever the value of all;
                        // confirming dials the mpno of the loaded bean.
                        WarnDialog warnDialog = new WarnDialog(context,"是否拨打电话" , new WarnDialog.EnsureListener() {
                            @Override
                            public void ensure() {
                                ComUtil.IntentCall(context, bean.getMpno());
                            }
                        });
                        warnDialog.show();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Only a permanent denial (never) shows the toast and opens the app's
                        // permission settings; an ordinary denial does nothing.
                        if (never) {
                            MyToast.show(context, String.format(getString(R.string.permission_refuse), "定位"));
                            XXPermissions.gotoPermissionSettings(act);
                        }
                    }
                });
    }

}
