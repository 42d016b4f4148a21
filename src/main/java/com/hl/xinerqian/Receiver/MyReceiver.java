/*
 * Handles JPush broadcasts by matching the intent action against fixed action strings. A received
 * notification is re-announced as a local READSTATE broadcast. An opened notification has its JSON
 * extra parsed into a PushBean whose data picks the screen to launch, with MainActivity when
 * HyUtil.isNoEmpty rejects the extra. Registration, custom-message, rich-push and connection
 * actions are only logged, and any other action is logged as unhandled.
 */
package com.hl.xinerqian.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.hl.xinerqian.Bean.PushBean;
import com.hl.xinerqian.UI.JieKuan.Mine.Debit_DetailActivity;
import com.hl.xinerqian.UI.Main.MainActivity;
import com.hl.xinerqian.UI.Msg.MsgFriendActivity;
import com.hl.xinerqian.UI.Msg.MsgSHouquanActivity;
import com.hl.xinerqian.UI.Msg.OsMsgActivity;
import com.hl.xinerqian.UI.TouSu.TousuDetailActivity;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;

/**
 * Description:  接收自定义消息
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every message in this receiver.
     */
    private static final String TAG = "JPush";
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            MyLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            MyLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            MyLog.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            MyLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            sendBroad(context);  //发送READSTATE广播
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            MyLog.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String s= (String) bundle.get("cn.jpush.android.EXTRA");
            MyLog.e(TAG, "EXTRA_EXTRA "+s);
            // One Bundle serves the branches below; only one branch runs, so it carries at most
            // the single C_FLAG entry.
            Bundle bundles=new Bundle();
            Gson gson=new Gson();
            if(HyUtil.isNoEmpty(s)){
                // Gson maps the JSON onto PushBean; malformed JSON makes fromJson throw
                // JsonSyntaxException, which is not caught here. A bean without data launches
                // nothing.
                PushBean bean = gson.fromJson(s, PushBean.class);
                if(bean!=null&&bean.getData()!=null) {
                    // pt chooses the destination and type only matters for pt 30; tid goes to the
                    // detail screens as C_FLAG inside TAG_BUNDLE. Example: pt 30 with type 9 opens
                    // TousuDetailActivity, pt 30 with type 3 opens Debit_DetailActivity, and a pt
                    // outside 10, 20, 30, 40 and 50 opens nothing.
                    int type = bean.getData().getType();
                    int status=bean.getData().getPt();
                    String id=bean.getData().getTid();
                    if (status == 20) {//跳转借款详情页
                        Intent intent1=new Intent(context, Debit_DetailActivity.class);
                        bundles.putString("C_FLAG",id);
                        intent1.putExtra("TAG_BUNDLE",bundles);
                        // NEW_TASK is required because a receiver's context is not an Activity;
                        // CLEAR_TOP finishes the activities above an existing instance of the
                        // target in its task.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//可避免多次启动
                        context.startActivity(intent1);
                    } else if (status == 30) {
                        // Types 9 and 10 open TousuDetailActivity with the same C_FLAG extra;
                        // every other type under pt 30 opens the loan detail screen, as pt 20
                        // does.
                        if(type==9||type==10){
                            Intent intent1=new Intent(context, TousuDetailActivity.class);
                            bundles.putString("C_FLAG",id);
                            intent1.putExtra("TAG_BUNDLE",bundles);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent1);
                        }else{//跳转借款详情页
                            Intent intent1=new Intent(context, Debit_DetailActivity.class);
                            bundles.putString("C_FLAG",id);
                            intent1.putExtra("TAG_BUNDLE",bundles);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//可避免多次启动
                            context.startActivity(intent1);
                        }
                    } else if (status == 40) {//跳转消息通知页面
                        // The screens for pt 40, 10 and 50 get no extras, so tid is not forwarded.
                        Intent intent1=new Intent(context, MsgFriendActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//可避免多次启动
                        context.startActivity(intent1);
                    } else if(status==10){//跳转官方消息
                        Intent intent1=new Intent(context, OsMsgActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//可避免多次启动
                        context.startActivity(intent1);
                    } else if(status==50){//跳转授权页
                        Intent intent1=new Intent(context, MsgSHouquanActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//可避免多次启动
                        context.startActivity(intent1);
                    }
                }
            }else{
                // A tap with no usable extra still brings the app to its main screen.
                Intent intent1=new Intent(context, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//可避免多次启动
                context.startActivity(intent1);
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            MyLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            MyLog.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            MyLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    //发送READSTATE广播
    private void sendBroad(Context mContext) {
        // Implicit broadcast carrying only the READSTATE action and no extras; any receiver
        // registered for that action gets it.
        Intent intent=new Intent();
        intent.setAction("READSTATE");
        mContext.sendBroadcast(intent);
    }

}
