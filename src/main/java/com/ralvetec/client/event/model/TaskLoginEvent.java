/*
 * Payloads for login start, error and success events. Each carries a task id and account info,
 * with the code fixed by subtype: 1 for success and 0 otherwise.
 */
package com.ralvetec.client.event.model;

import com.ralvetec.client.model.SiteAccountInfo;

public class TaskLoginEvent{
	/**
	 * Package-private, so code outside this package can only build the three subtypes.
	 */
	static class LoginEventBase {
		public int code = 0;
		public String taskId;
		public SiteAccountInfo accountInfo;
		public LoginEventBase(int code, String taskId, SiteAccountInfo accountInfo) {
			this.code = code;
			this.taskId = taskId;
			this.accountInfo = accountInfo;
		}
	}
	public static class LoginSubmitStart extends LoginEventBase {
		public LoginSubmitStart(String taskId, SiteAccountInfo accountInfo) {
			super(0, taskId, accountInfo);
		}
	}
	public static class LoginSubmitErrorEvent extends LoginEventBase {
		public LoginSubmitErrorEvent(String taskId, SiteAccountInfo accountInfo) {
			super(0, taskId, accountInfo);
		}
	}
	public static class LoginSubmitSuccessEvent extends LoginEventBase {
		public LoginSubmitSuccessEvent(String taskId, SiteAccountInfo accountInfo) {
			super(1, taskId, accountInfo);
		}
	}
}
