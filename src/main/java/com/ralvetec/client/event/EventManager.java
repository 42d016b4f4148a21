/*
 * Holds one process-wide EventHandler and turns an EventType plus an optional payload or flag into
 * Messages posted to it. init must run before any send. Until then, and after reset, sends are
 * dropped without error.
 */
package com.ralvetec.client.event;

import android.os.Handler;
import android.os.Message;

import com.ralvetec.client.MainEventActivity;

public class EventManager {

	private static EventManager instance = null;
	private static Handler handler = null;
    /**
     * Only the first call creates the handler; later calls with another activity are ignored until
     * reset clears the instance.
     */
    public static void init(MainEventActivity activity){
    	synchronized (EventManager.class) {
    		if(instance == null){
    			instance = new EventManager(activity);
    		}
		}
    }
    /**
     * Clearing both fields makes sends no-ops and lets the next init bind a fresh activity.
     */
    public static void reset(){
    	instance = null;
    	handler = null;
    }
    public static EventManager getInstance(){
    	return instance;
    }
    private EventManager(MainEventActivity activity) {
    	handler = new EventHandler(activity);
    }
    
    public static void sendEvent(EventType type){
    	sendEventWithData(type, null);
    }
    public static void sendEventWithData(EventType type, Object data){
    	if(instance != null){
	    	Message msg = Message.obtain();
	    	// The type's value travels as msg.what and is mapped back by EventHandler.
	    	msg.what = type.value;
	    	msg.obj = data;
	    	// sendMessage only queues the message, so the activity call happens later on the
	    	// handler's thread.
	    	handler.sendMessage(msg);    		
	    }
    }
    public static void sendEventWithFlag(EventType type, boolean flag){
    	if(instance != null){
    		Message msg = Message.obtain();
    		msg.what = type.value;
    		// Flag events carry no obj, only 1 or 0 in arg1.
    		msg.arg1 = flag ? 1 : 0;
    		handler.sendMessage(msg);    		
    	}
    }
}
