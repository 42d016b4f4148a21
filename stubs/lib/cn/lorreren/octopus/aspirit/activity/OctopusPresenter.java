package cn.lorreren.octopus.aspirit.activity;

import android.content.Context;

import cn.lorreren.octopus.aspirit.utils.OctopusLog;
import cn.lorreren.octopus.aspirit.utils.OctopusToolsUtil;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for the SDK's task driver, which talks to the channel server and scripts the login
 * pages. No channel server is here: the progress starts and the channel request fails at once
 * with step 10, which the screen reports as failure code 10. The device record is still made.
 */
public class OctopusPresenter {
    private final OctopusMainActivity activity;

    public OctopusPresenter(OctopusMainActivity activity) {
        this.activity = activity;
    }

    public void sendChannelRequest(String channelCode) {
        OctopusLog.e("channel " + channelCode + ": no channel server");
        activity.startLoadProgress();
        activity.setCurrentStep(10);
    }

    public void preGetDeviceInfo(final Context context) {
        activity.addTaskToPool(new Thread() {
            @Override
            public void run() {
                OctopusToolsUtil.getDeviceInfo(context);
            }
        });
    }

    public void loadLogin() {
    }

    public void shutDownDaemon() {
    }

    public void onStartLoadUrl(String url) {
    }

    public void onReceivedError(String url, int code, String desc) {
    }

    public void onFinishLoadUrl(String url) {
    }

    public void onReceiveTitle(WebView view, String title) {
    }

    /** The object the login pages' scripts call; no script runs here. */
    public static class JsCallBackBridge {
    }
}
