/*
 * Payloads for task status events: working, progress, finish-success and finish-error. All share
 * code, taskId, accountInfo and result. Working and progress take taskId from a
 * TaskStatusDescription and keep that description, while the finish events take code and taskId
 * directly.
 */
package com.ralvetec.client.event.model;

import com.ralvetec.client.model.SiteAccountInfo;
import com.ralvetec.client.model.TaskStatusDescription;
import com.ralvetec.client.model.TaskStatusResult;

public class TaskStatusEvent{
	static class TaskStatusEventBase{
		public int code = 0;
		public String taskId;
		public SiteAccountInfo accountInfo;
		public TaskStatusResult result;
		public TaskStatusEventBase(int code, String taskId, SiteAccountInfo accountInfo, TaskStatusResult taskStatusResult) {
			this.code = code;
			this.taskId = taskId;
			this.accountInfo = accountInfo;
			this.result = taskStatusResult;
		}
	}
	public static class TaskStatusWorkingEvent extends TaskStatusEventBase{
		public TaskStatusDescription description;
		public TaskStatusWorkingEvent(TaskStatusDescription description, SiteAccountInfo accountInfo, TaskStatusResult taskStatusResult) {
			// description must be non-null; a null throws NullPointerException before any field is
			// set.
			super(0, description.taskId, accountInfo, taskStatusResult);
			this.description = description;
		}
	}
	public static class TaskStatusFinishSuccessEvent extends TaskStatusEventBase{
		/**
		 * Starts false and is public, so a receiver can mark the event as dealt with.
		 */
		public boolean handled = false;
		public TaskStatusFinishSuccessEvent(int code, String taskId, SiteAccountInfo accountInfo, TaskStatusResult taskStatusResult) {
			super(code, taskId, accountInfo, taskStatusResult);
		}
	}
	public static class TaskStatusFinishErrorEvent extends TaskStatusEventBase{
		public boolean handled = false;
		public TaskStatusFinishErrorEvent(int code, String taskId, SiteAccountInfo accountInfo, TaskStatusResult taskStatusResult) {
			super(code, taskId, accountInfo, taskStatusResult);
		}
	}
	public static class TaskStatusProgressEvent extends TaskStatusEventBase{
		public TaskStatusDescription description;
		public TaskStatusProgressEvent(TaskStatusDescription description) {
			// Progress events carry no account or result, so both stay null and code is 0.
			super(0, description.taskId, null, null);
			this.description = description;
		}
	}
}
