/*
 * Lists the user's friends sorted by the pinyin of their names. A search box filters them locally,
 * and rows lead to friend requests and to adding friends from the phone contacts. The FRIENDPS
 * reply lands in tempdatas, and updateData copies each entry into datas with its pinyin and index
 * label, sorts it and hands it to updateUI. Typing switches the same adapter to searchdatas
 * through updateSearch. The list is fetched again on pull-to-refresh, on a RESULT_OK return from
 * any screen started with code 999, and on each BRODCAST_ADDFRIEND broadcast caught by the
 * receiver that initView registers and onDestroy removes.
 */
package com.hl.xinerqian.UI.Main.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Adapter.LinksAdapter;
import com.hl.xinerqian.Bean.FriendBean;
import com.hl.xinerqian.Bean.UifBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Friend.AddFriendContactListActivity;
import com.hl.xinerqian.UI.Friend.FriendInfoActivity;
import com.hl.xinerqian.UI.Friend.FriendMsgListActivity;
import com.hl.xinerqian.Unuse.UnuseFriendInfoActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.NodataListUtil;
import com.hl.xinerqian.Util.util.PinYin;
import com.hl.xinerqian.Util.util.PinyinComparator;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.refresh.DividerItemDecoration;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendFragment extends BaseFragment implements IAdapterListener, OnRefreshLoadmoreListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh;
    /**
     * Full, sorted list that is shown whenever the search box is empty.
     */
    private ArrayList<FriendBean> datas = new ArrayList<>();
    /**
     * Raw server reply; only updateData reads it to build datas.
     */
    private ArrayList<FriendBean> tempdatas = new ArrayList<>();
    private LinksAdapter adapter;
    private NodataListUtil nodataUtil;
    private ImageView img_cancle;
    private EditText edit_search;
    /**
     * Friends matching the current search text, rebuilt by textWatcher on each edit.
     */
    private ArrayList<FriendBean> searchdatas = new ArrayList<>();

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matches are rebuilt from scratch on every edit. Clearing the box leaves searchdatas
            // empty.
            searchdatas = new ArrayList<>();

            if (s.length() == 0) {
                img_cancle.setVisibility(View.GONE);
            } else {
                img_cancle.setVisibility(View.VISIBLE);
            }

            if (HyUtil.isNoEmpty(s.toString())) {
                for (FriendBean bean : datas) {
                    String name = bean.getUif().getName();
                    String pinyin = bean.getUif().getPinyin();
                    String tele = bean.getUif().getMpno();

                    // The query goes through the same PinYin.getPinYin conversion used for each
                    // friend's stored pinyin, and the result is then matched by plain substring.
                    String word = PinYin.getPinYin(s.toString());

                    // A hit in the name, the pinyin or the phone number adds the friend once.
                    if (name.contains(word) || pinyin.contains(word) || tele.contains(word)) {
                        searchdatas.add(bean);
                    }
                }
                updateSearch();
            } else {
                // An empty box brings back the full list held in datas.
                updateUI();
            }
        }
    };

    @Override
    public void sendMsg(int flag, Object obj) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void initView() {
        hideHeader();
        getView(R.id.view_title).getLayoutParams().height = ComUtil.getStatusBarHeight(context);
        recyclerView = (RecyclerView) getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        edit_search = (EditText) getView(R.id.edit_search);
        edit_search.addTextChangedListener(textWatcher);
        setOnClickListener(R.id.nav_newfriend);
        img_cancle = (ImageView) getViewAndClick(R.id.img_cancle);
        setOnClickListener(R.id.lly_addcontact);

        refresh = (SmartRefreshLayout) getView(R.id.refreshLayout);
        // Only the refresh listener is set, and load-more is switched off, because the whole list
        // arrives in one reply.
        refresh.setOnRefreshListener(this);
        refresh.setEnableLoadmore(false);

        // nodataUtil receives the current list through setData and showdata on every redraw, and
        // it receives the error text through showmsg in onRequestError.
        nodataUtil = new NodataListUtil(act);

        initFriendListReceiver();
    }

    /**
     * The header's right action starts the same contact-permission flow as the add-contact row.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        initPermission();
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        // The reply is cast to an ArrayList of FriendBean in onRequestSuccess.
        getClient().post(R.string.FRIENDPS, params, FriendBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        refresh.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.FRIENDPS:
                nodataUtil.finishLoading();
                tempdatas = (ArrayList<FriendBean>) result.getObj();
                // An empty or null reply clears datas and the shown list.
                if (HyUtil.isNoEmpty(tempdatas)) {
                    updateData();
                } else {
                    datas = new ArrayList<>();
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        refresh.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.FRIENDPS:
                nodataUtil.finishLoading();
                // A failed request empties the list and shows the server message instead of
                // keeping the old rows.
                datas = new ArrayList<>();
                nodataUtil.showmsg(result.getMsg());
                updateUI();
                break;
        }
    }

    /**
     * Builds datas from tempdatas. Entries without a Uif are dropped. The rest are copied into
     * fresh beans that also carry pinyin and a one-character index label, and the list is then
     * sorted with PinyinComparator. For example, pinyin "zhang" gets the label "z", while pinyin
     * starting with a digit gets "#".
     */
    private void updateData() {
        datas = new ArrayList<>();
        for (FriendBean bean : tempdatas) {
            if (bean.getUif() != null) {
                UifBean uifbean = bean.getUif();
                // Filling a new UifBean leaves the beans in tempdatas untouched when pinyin and
                // the label are added.
                UifBean uiftempbean = new UifBean();
                uiftempbean.setFace(uifbean.getFace());
                uiftempbean.setId(uifbean.getId());
                uiftempbean.setMpno(uifbean.getMpno());
                uiftempbean.setNickname(uifbean.getNickname());
                uiftempbean.setName(uifbean.getName());

                // An empty pinyin skips the whole block below, so that friend gets no label at
                // all.
                String word = PinYin.getPinYin(uifbean.getName());
                uiftempbean.setPinyin(word);
                if (word.length() >= 1) {
                    String lable = word.substring(0, 1);
                    // Only the 52 ASCII letters keep their own character, with its case, as the
                    // label. Any other first character files under "#".
                    if (lable.equals("A") ||
                            lable.equals("B") ||
                            lable.equals("C") ||
                            lable.equals("D") ||
                            lable.equals("E") ||
                            lable.equals("F") ||
                            lable.equals("G") ||
                            lable.equals("H") ||
                            lable.equals("I") ||
                            lable.equals("J") ||
                            lable.equals("K") ||
                            lable.equals("L") ||
                            lable.equals("M") ||
                            lable.equals("N") ||
                            lable.equals("O") ||
                            lable.equals("P") ||
                            lable.equals("Q") ||
                            lable.equals("R") ||
                            lable.equals("S") ||
                            lable.equals("T") ||
                            lable.equals("U") ||
                            lable.equals("V") ||
                            lable.equals("W") ||
                            lable.equals("X") ||
                            lable.equals("Y") ||
                            lable.equals("Z")

                            || lable.equals("a") ||
                            lable.equals("b") ||
                            lable.equals("c") ||
                            lable.equals("d") ||
                            lable.equals("e") ||
                            lable.equals("f") ||
                            lable.equals("g") ||
                            lable.equals("h") ||
                            lable.equals("i") ||
                            lable.equals("j") ||
                            lable.equals("k") ||
                            lable.equals("l") ||
                            lable.equals("m") ||
                            lable.equals("n") ||
                            lable.equals("o") ||
                            lable.equals("p") ||
                            lable.equals("q") ||
                            lable.equals("r") ||
                            lable.equals("s") ||
                            lable.equals("t") ||
                            lable.equals("u") ||
                            lable.equals("v") ||
                            lable.equals("w") ||
                            lable.equals("x") ||
                            lable.equals("y") ||
                            lable.equals("z")

                            ) {
                        uiftempbean.setPhonebookLabel(lable);
                    } else {
                        uiftempbean.setPhonebookLabel("#");
                    }
                }

                FriendBean friendBean = new FriendBean();
                friendBean.setUif(uiftempbean);
                friendBean.setId(bean.getId());

                datas.add(friendBean);
            }
        }

        // Sorting runs on the copies, so the adapter always receives datas already ordered.
        Collections.sort(datas, new PinyinComparator());
        updateUI();
    }

    @Override
    public void updateUI() {
        // The full list and the search results share one adapter. Whichever of updateUI or
        // updateSearch runs first creates it, and later calls only swap its data.
        nodataUtil.setData(datas);
        nodataUtil.showdata();
        if (adapter == null) {
            adapter = new LinksAdapter(context, datas);
            adapter.setDatas(datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setDatas(datas);
            adapter.refresh(datas);
        }
    }

    private void updateSearch() {
        nodataUtil.setData(searchdatas);
        // Sets the empty-result message shown when searchdatas has no rows.
        nodataUtil.showmsg("没有搜索到好友哦");
        nodataUtil.showdata();
        if (adapter == null) {
            adapter = new LinksAdapter(context, searchdatas);
            adapter.setDatas(searchdatas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setDatas(searchdatas);
            adapter.refresh(searchdatas);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.nav_newfriend:
                // Code 999 lets onActivityResult reload the list when this screen returns
                // RESULT_OK.
                startActForResult(FriendMsgListActivity.class, new Bundle(), 999);
                break;
            case R.id.img_cancle:
                // Clearing the text fires textWatcher, which hides this button and restores the
                // full list.
                edit_search.setText("");
                break;
            case R.id.lly_addcontact:
                initPermission();
                break;
        }
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.lly_click:

                // obj is the row the adapter shows, whichever list that is.
                String ids = ((FriendBean) obj).getId();
                if (HyUtil.isNoEmpty(ids)) {
                    bundle.putString("C_FLAG", ids);
                    // ComUtil.IsaccountNormal decides which of the two detail screens opens. Both
                    // use code 999, so a RESULT_OK from either reloads the list.
                    if (ComUtil.IsaccountNormal(context)){
                        startActForResult(UnuseFriendInfoActivity.class, bundle, 999);
                    }else{
                        startActForResult(FriendInfoActivity.class, bundle, 999);
                    }
                } else {
                    MyToast.show(context, "请刷新数据重试");
                }
                break;
        }
    }

    /**
     * Keeps the receiver from being registered twice, and keeps onDestroy from unregistering one
     * that was never registered.
     */
    private boolean mReceiverTag = false;

    private void initFriendListReceiver() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            // 收到添加好友广播后刷新列表
            filter.addAction("BRODCAST_ADDFRIEND");
            filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
            // Registered on the host activity, so onDestroy must unregister it from that same
            // activity.
            getActivity().registerReceiver(receivers, filter);
        }
    }

    private BroadcastReceiver receivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each add-friend broadcast reloads the whole list from the server rather than
            // inserting one row.
            if (intent.getAction().equals("BRODCAST_ADDFRIEND")) {
                requestData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiverTag) {
            mReceiverTag = false;
            getActivity().unregisterReceiver(receivers);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == getActivity().RESULT_OK) {
            requestData();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData();
    }

    private void initPermission() {
        // Once READ_CONTACTS is granted, the contact list screen opens. The callbacks run after
        // the permission request finishes.
        XXPermissions.with(act).permission("android.permission.READ_CONTACTS").request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                startAct(AddFriendContactListActivity.class);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // Only a quick denial shows the toast and opens the app's permission settings. Any
                // other denial does nothing.
                if (quick) {
                    MyToast.show(context, String.format(getString(R.string.permission_refuse), "通讯录"));
                    //如果是被永久拒绝就引导用户到应用权限设置页面
                    XXPermissions.gotoPermissionSettings(act);
                }
            }
        });
    }
}
