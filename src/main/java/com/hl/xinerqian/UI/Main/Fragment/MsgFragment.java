package com.hl.xinerqian.UI.Main.Fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hl.xinerqian.Adapter.MyPagerAdapter;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Main.MainActivity;
import com.hl.xinerqian.UI.Msg.Fragment.MsgFiveFragment;
import com.hl.xinerqian.UI.Msg.Fragment.MsgFourFragment;
import com.hl.xinerqian.UI.Msg.Fragment.MsgOneFragment;
import com.hl.xinerqian.UI.Msg.Fragment.MsgThreeFragment;
import com.hl.xinerqian.UI.Msg.Fragment.MsgTwoFragment;
import com.hl.xinerqian.Util.ComUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages tab of MainActivity: the five message lists as pages under a TabLayout. The type given
 * to a page is its message category, which is also the index of its unread count in the NEWSCNT
 * array kept in MainActivity.msgdata (0 system messages, 3 transaction messages).
 */
public class MsgFragment extends BaseFragment {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<Integer> mBadgeCountList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.frag_msg;
    }

    @Override
    public void initView() {
        hideHeader();
        getView(R.id.view_title).getLayoutParams().height = ComUtil.getStatusBarHeight(context);
        addPage(MsgOneFragment.getInstance(1), R.string.msg_tab_jietiao, 1);
        addPage(MsgTwoFragment.getInstance(3), R.string.msg_tab_jiaoyi, 3);
        addPage(MsgThreeFragment.getInstance(2), R.string.title_newfriend, 2);
        addPage(MsgFourFragment.getInstance(0), R.string.title_osmsg, 0);
        addPage(MsgFiveFragment.getInstance(4), R.string.title_msgshouquanlist, 4);
        ViewPager viewPager = getView(R.id.viewPager);
        TabLayout tablayout = getView(R.id.tablayout);
        // Keeps every page alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new MyPagerAdapter(context, getChildFragmentManager(), fragments, titleList, mBadgeCountList));
        tablayout.setupWithViewPager(viewPager);
    }

    private void addPage(Fragment fragment, int title, int type) {
        fragments.add(fragment);
        titleList.add(getString(title));
        mBadgeCountList.add(unread(type));
    }

    /**
     * Unread count of a category, 0 until MainActivity has received NEWSCNT.
     */
    private static int unread(int type) {
        if (MainActivity.msgdata == null) {
            return 0;
        }
        try {
            return new JSONArray(MainActivity.msgdata).optInt(type);
        } catch (JSONException e) {
            return 0;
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

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void sendMsg(int flag, Object obj) {

    }
}
