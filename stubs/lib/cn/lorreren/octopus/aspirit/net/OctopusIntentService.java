package cn.lorreren.octopus.aspirit.net;

import android.app.IntentService;
import android.content.Intent;

import cn.lorreren.octopus.aspirit.utils.DataManager;
import cn.lorreren.octopus.aspirit.utils.OctopusLog;

/**
 * Stand-in for the SDK's task-log upload; the log server is not here, so the log is written to
 * the device log.
 */
public class OctopusIntentService extends IntentService {

    public OctopusIntentService() {
        super("OctopusIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        OctopusLog.e("task log: " + DataManager.getInstance().getInfoBean().stage);
    }
}
