package com.hl.xinerqian.UI.Main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.Http.DataCallBack;
import com.hl.xinerqian.Http.OkHttpManager;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Main.Fragment.FindFragment;
import com.hl.xinerqian.UI.Main.Fragment.FriendFragment;
import com.hl.xinerqian.UI.Main.Fragment.MainFragment;
import com.hl.xinerqian.UI.Main.Fragment.MeFragment;
import com.hl.xinerqian.UI.Main.Fragment.MsgFragment;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.JpushUtil;
import com.hy.frame.common.IFragmentListener;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyShare;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.NavGroup;
import com.hy.frame.view.NavView;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends BaseActivity implements IFragmentListener, NavGroup.OnCheckedChangeListener {
    public static String msgdata;
    public static final int CHANGE_PAGER = 0x68;
    private NavGroup groupFooter;
    private List<BaseFragment> fragments;
    private MsgFragment msgFragment;
    private int pager = 2;
    private TextView txt_msgnum;
    private MyShare myShare;

    int totalnum = 0; int jiaoyinum = 0;  int osnum = 0;
    private boolean mReceiverTag = false; //广播接受者标识

    private boolean isExit;        //是否退出

    private void notifyFragment(int flag, Object obj) {
        if (null != fragments) {
            for (BaseFragment f : fragments) {
                if (f.isAdded()) {
                    f.sendMsg(flag, obj);
                }
            }
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public void initView() {

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        hideHeader();// 隐藏头文件

        txt_msgnum = getView(R.id.txt_msgnum);
        groupFooter = getView(R.id.main_groupFooter);
        groupFooter.setOnCheckedChangeListener(this);
        setOnClickListener(R.id.nav6);
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
            JpushUtil.setAlias(context, ComUtil.getUserId(context));
        }
        initMainRegister(); // 注册广播

        myShare = MyShare.get(context);
        if (myShare != null){
            totalnum = myShare.getInt("totalnum");
        }
        HebingTinker();
    }

    @Override
    public void initData() {
        if (null == fragments) {
            fragments = new ArrayList<BaseFragment>();
            msgFragment = new MsgFragment();
            fragments.add(msgFragment);
            fragments.add(new FriendFragment());
            fragments.add(new MainFragment());
            fragments.add(new FindFragment());
            fragments.add(new MeFragment());
        }
        groupFooter.setCheckedChildByPosition(pager);
        getSupportFragmentManager().beginTransaction().add(R.id.main_flyContainer, fragments.get(pager)).commit();               //默认选择

        if (getIntent().hasExtra("C_FLAG")
                && getIntent().getIntExtra("C_FLAG", 0) == CHANGE_PAGER) { //切换页面的消息
            int position = getIntent().getIntExtra("C_FLAG2", 0);
            if (pager > 0) {
                groupFooter.setCheckedChildByPosition(position);
            }
        }
        requestData();
    }

    @Override
    public void requestData() {
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.postRequest(context, R.string.NEWSCNT, null,new DataCallBack() {
            @Override
            protected void onFailure(String msg, String code) {

            }

            @Override
            protected void onSuccess(String response, String msg) {

                if (HyUtil.isNoEmpty(response)) {
                    if (response.contains("[")){
                        try {
                        JSONArray jsonArray = new JSONArray(response);
                            jiaoyinum = 0;
                            osnum = 0;
                           for (int i = 0; i < jsonArray.length(); i++){
                               if (i == 3){
                                   jiaoyinum = jiaoyinum + ((int)jsonArray.get(i));
                               }
                               if (i == 0){
                                   osnum = osnum + ((int)jsonArray.get(i));
                               }
                           }

                            totalnum = jiaoyinum + osnum;
                            myShare.putInt("totalnum",totalnum);
                            if (totalnum == 0){
                                txt_msgnum.setVisibility(View.GONE);
                            }else if (totalnum < 99 && totalnum > 0){
                                txt_msgnum.setVisibility(View.VISIBLE);
                                txt_msgnum.setText(totalnum+"");
                            }else {
                                txt_msgnum.setVisibility(View.VISIBLE);
                                txt_msgnum.setText("99+");
                            }

                            msgdata = response;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.nav6:
                changePager(2);
                groupFooter.setCheckedChildByPosition(2);
                break;
        }
    }

    @Override
    public void sendMsg(int flag, Object obj) {
        switch (flag) {
            case CHANGE_PAGER:
                if (obj != null) {
                    int pager = (int) obj;
                    changePager(pager);
                }
                break;

        }
    }

    @Override
    public void onCheckedChanged(NavGroup group, NavView nav, @IdRes int checkedId) {
        if (nav.getTag() != null) {
            int position = Integer.parseInt(nav.getTag().toString());
            if (position == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            changePager(position);
        }
    }

    /**
     * Hides the current fragment and adds or shows the target one.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (null != from && null != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.main_flyContainer, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
                //1.Fragment更新数据
                try {
                    BaseFragment bf = (BaseFragment) to;
                    bf.onStartData();
                } catch (Exception e) {
                    MyLog.e("Fragment not extends BaseFragment!");
                }
            }
        }
    }

    private void changePager(int pager) {
        if (pager != this.pager) {
            Fragment from = fragments.get(this.pager);
            Fragment to = fragments.get(pager);
            this.pager = pager;
            switchFragment(from, to);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyLog.d(getClass(), "onRestart");
        if (!isNoLogin() && HyUtil.isNoEmpty(fragments)) {
            try {
                BaseFragment bf = fragments.get(pager);
                if (bf != null && bf.isAdded()) {
                    MyLog.d(bf.getClass(), "onRestart | onStartData");
                    bf.onStartData();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            if (pager == 0) {
                exit();
            } else {
                groupFooter.setCheckedChildByPosition(0);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;

        }
    };

    public void exit() {
        if (!isExit) {
            isExit = true;
            MyToast.show(context, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // 回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            getApp().exit();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiverTag) {
            mReceiverTag = false;
            unregisterReceiver(receivers);

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("C_FLAG")
                && intent.getIntExtra("C_FLAG", 0) == CHANGE_PAGER) { //切换页面的消息
            int position = intent.getIntExtra("C_FLAG2", 0);
            if (pager > 0) {
                groupFooter.setCheckedChildByPosition(position);
            }
        }
    }
    /**
     * 注册广播
     */
    private void initMainRegister() {
        if (mReceiverTag == false){
            mReceiverTag = true;
            // 注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("READSTATE");
            filter.setPriority(-1000);
            registerReceiver(receivers, filter);
        }
    }

    /**
     * 广播接受者
     */
    private BroadcastReceiver receivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("READSTATE")){

                requestData();
            }
        }
    };


    public void HebingTinker() {
        TinkerPatch.with().fetchDynamicConfig(new ConfigRequestCallback() {
            @Override
            public void onSuccess(HashMap<String, String> configs) {
                TinkerLog.w("Tinker", "request config success, config:" + configs);
            }
            @Override
            public void onFail(Exception e) {
                TinkerLog.w("Tinker", "request config failed, exception:" + e);
            }
        }, true);
    }

}
