/*
 * Turns each Message posted through EventManager into one call on the MainEventActivity it holds.
 * Calls run on the thread whose Looper the handler was created on. msg.what is mapped back to an
 * EventType, and msg.obj is cast to the payload type that case expects. Boolean flags arrive as 1
 * or 0 in arg1.
 */
package com.ralvetec.client.event;

import android.os.Handler;
import android.os.Message;

import com.ralvetec.client.MainEventActivity;
import com.ralvetec.client.event.model.TaskLoginEvent;
import com.ralvetec.client.event.model.TaskStatusEvent;
import com.ralvetec.client.event.model.UploadFileEvent;
import com.ralvetec.client.model.SiteAccountInfo;

import java.util.List;

public class EventHandler extends Handler{
    /**
     * Set only by the constructor, so a null here makes every message a no-op.
     */
    private MainEventActivity activity;
    /**
     * The implicit Handler() super call binds this handler to the Looper of the constructing
     * thread, and every callback below runs on that thread.
     */
    public EventHandler(MainEventActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	if(activity != null){
    		// msg.what holds the EventType.value that EventManager wrote, so this reverses that
    		// mapping.
    		EventType eventType = EventType.fromValue(msg.what);
    		// Each cast assumes the sender attached the matching payload type; a mismatch throws
    		// ClassCastException on the handler thread.
    		switch (eventType) {
			case EVENT_SCREEN_CAPTURE:
				activity.captureScreen();
				break;
			case EVENT_REFRESH_AGREEMENT_TITLE:
				activity.refreshAgreementTitle((String)msg.obj);
				break;
			case EVENT_SET_APPEND_RESULT:
				activity.setAppendResult((String)msg.obj);
				break;
			case EVENT_TASK_STATUS_PROGRESS:
				activity.updateTaskStatusFromH5((TaskStatusEvent.TaskStatusProgressEvent)msg.obj);
				break;
			case EVENT_CAN_LEAVE:
				// The flag was encoded by EventManager.sendEventWithFlag as 1 for true and 0 for
				// false.
				activity.setCanLeave(intToBoolean(msg.arg1));
				break;
			case EVENT_OPEN_THIRD_PART:
				activity.openThirdPart((String)msg.obj);
				break;
			case EVENT_BEFORE_LOGIN:
				activity.beforeLogin((SiteAccountInfo)msg.obj);
				break;
			case EVENT_LOGIN_SUBMIT:
				activity.startSubmitLogin((TaskLoginEvent.LoginSubmitStart)msg.obj);
				break;
			case EVENT_LOGIN_SUBMIT_ERROR:
				activity.onLoginError((TaskLoginEvent.LoginSubmitErrorEvent)msg.obj);
				break;
			case EVENT_LOGIN_SUCCESS:
				activity.onLoginSuccess((TaskLoginEvent.LoginSubmitSuccessEvent)msg.obj);
				break;
			case EVENT_TASK_STATUS_WORKING:
				activity.onTaskWorking((TaskStatusEvent.TaskStatusWorkingEvent)msg.obj);
				break;
			case EVENT_TASK_STATUS_FINISH_ERROR:
				activity.onTaskError((TaskStatusEvent.TaskStatusFinishErrorEvent)msg.obj);
				break;
			case EVENT_TASK_STATUS_FINISH_SUCCESS:
				activity.onTaskSuccess((TaskStatusEvent.TaskStatusFinishSuccessEvent)msg.obj);
				break;
			case EVENT_UPLOAD_FILE:
				activity.uploadFile((UploadFileEvent)msg.obj);
				break;
			case EVENT_UPLOAD_LOGS:
				activity.uploadLogs((List)msg.obj);
				break;
			case EVENT_BACK_CLOSE:
				activity.h5Back();
				break;
			case EVENT_BACK_FINISH:
				activity.backToFinish((String)msg.obj);
				break;
			case EVENT_SAVE_TASKID:
				activity.saveTaskId((String)msg.obj);
				break;
			case EVENT_SAVE_ACCOUNT_INFO:
				activity.saveAccount((String)msg.obj);
				break;
			case EVENT_REFRESH_STATUS:
				activity.refreshStatus((String)msg.obj);
				break;
			case EVENT_REFRESH_TITLE:
				activity.refreshTitle((String)msg.obj);
				break;
			case EVENT_OPEN_AGREEMENT_WEBVIEW:
				activity.openAgreementWebView((String)msg.obj);
				break;
			case EVENT_SHOW_OR_HIDE_WEBVIEW:
				activity.showWebView(intToBoolean(msg.arg1));
				break;
			case EVENT_OPEN_OFFICIAL_WEBVIEW:
				activity.openOfficialWebView((String)msg.obj);
				break;
			case EVENT_SET_REQUEST_BODY:
				activity.setRequestBody((String)msg.obj);
				break;
			case EVENT_HIDE_SDK_LAYOUT:
				activity.hideSDKLayout();
				break;
			case EVENT_SHOW_SDK_LAYOUT:
				activity.showSDKLayout((String)msg.obj);
				break;
			case EVENT_START_ACCESSIBLE_CRAW:
				// String.valueOf turns a null obj into the text "null" rather than passing null,
				// and the next two cases do the same.
				activity.showAccessibleCrawler(String.valueOf(msg.obj));
				break;
			case EVENT_ACCESSIBLE_CRAW_CALLBACK:
				activity.nativeFinishCallback(String.valueOf(msg.obj));
				break;
			case EVENT_SAVE_FILE_WITH_NAME:
				activity.saveFileWithName(String.valueOf(msg.obj));
				break;
			case EVENT_MANUAL_STOP_TASK:
				activity.manualStopTask();
				break;
			case EVENT_LOAD_CONFIG_SUCCESS:
				activity.loadConfigSuccess();
				break;
                case EVENT_LOAD_CONFIG_FAILED:
                    // A missing obj passes null; any other obj must be an Exception or the cast
                    // fails.
                    activity.loadConfigFailed(msg.obj != null ? (Exception) msg.obj : null);
                    break;
			// Event types without a case here are dropped without any call.
			default:
				break;
    		}
    	}
    }

	/**
	 * Only exactly 1 counts as true, so an arg1 of 2 gives false.
	 */
	private static boolean intToBoolean(int arg1) {
		return arg1 == 1;
	}
}
