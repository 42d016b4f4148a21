package com.ralvetec.client;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ralvetec.client.event.EventManager;
import com.ralvetec.client.event.EventType;
import com.ralvetec.client.event.model.TaskLoginEvent;
import com.ralvetec.client.event.model.TaskStatusEvent;
import com.ralvetec.client.event.model.UploadFileEvent;
import com.ralvetec.client.manager.MoxieCallBackData;
import com.ralvetec.client.manager.MoxieContext;
import com.ralvetec.client.manager.MoxieSDK;
import com.ralvetec.client.model.SiteAccountInfo;

import java.util.List;

/**
 * Stand-in for the data SDK's host screen. Its crawler pages and the data service they talk to
 * are not here: loading the task's configuration fails, the screen reports -3 (data service
 * error) to the app's callback and closes unless the callback handled it. The crawler's other
 * events do nothing.
 */
public class MainEventActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(MoxieSDK.getInstance().getParam().getTaskType());
        setContentView(title);
        EventManager.init(this);
        // The failure is sent right after EventManager.init, so it goes out on every launch.
        // onDestroy resets the manager in turn.
        EventManager.sendEventWithData(EventType.EVENT_LOAD_CONFIG_FAILED, new Exception("data service not available"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.reset();
    }

    public void loadConfigFailed(Exception e) {
        MoxieCallBackData data = new MoxieCallBackData(-3, e == null ? null : e.getMessage(), false);
        // Code -3 and the exception's message go to the app's callback, with the last argument
        // fixed at false. If the callback returns true the screen stays open; if it returns false
        // the screen closes.
        if (!MoxieSDK.getInstance().getCallBack().callback(new MoxieContext(this), data)) finish();
    }

    public void loadConfigSuccess() {
    }

    public void captureScreen() {
    }

    public void h5Back() {
    }

    public void hideSDKLayout() {
    }

    public void manualStopTask() {
    }

    public void refreshAgreementTitle(String s) {
    }

    public void setAppendResult(String s) {
    }

    public void openThirdPart(String s) {
    }

    public void backToFinish(String s) {
    }

    public void saveTaskId(String s) {
    }

    public void saveAccount(String s) {
    }

    public void refreshStatus(String s) {
    }

    public void refreshTitle(String s) {
    }

    public void openAgreementWebView(String s) {
    }

    public void openOfficialWebView(String s) {
    }

    public void setRequestBody(String s) {
    }

    public void showSDKLayout(String s) {
    }

    public void showAccessibleCrawler(String s) {
    }

    public void nativeFinishCallback(String s) {
    }

    public void saveFileWithName(String s) {
    }

    public void setCanLeave(boolean b) {
    }

    public void showWebView(boolean b) {
    }

    public void updateTaskStatusFromH5(TaskStatusEvent.TaskStatusProgressEvent e) {
    }

    public void beforeLogin(SiteAccountInfo info) {
    }

    public void startSubmitLogin(TaskLoginEvent.LoginSubmitStart e) {
    }

    public void onLoginError(TaskLoginEvent.LoginSubmitErrorEvent e) {
    }

    public void onLoginSuccess(TaskLoginEvent.LoginSubmitSuccessEvent e) {
    }

    public void onTaskWorking(TaskStatusEvent.TaskStatusWorkingEvent e) {
    }

    public void onTaskError(TaskStatusEvent.TaskStatusFinishErrorEvent e) {
    }

    public void onTaskSuccess(TaskStatusEvent.TaskStatusFinishSuccessEvent e) {
    }

    public void uploadFile(UploadFileEvent e) {
    }

    public void uploadLogs(List logs) {
    }
}
