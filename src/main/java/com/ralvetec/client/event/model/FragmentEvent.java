/*
 * Payload holders for show-or-hide webview and official-webview requests, sharing a code, a
 * default host and a url.
 */
package com.ralvetec.client.event.model;

public class FragmentEvent {
	static class FragmentEventBase {
		public int code = 0;
		public String host = "qq.com";
		public String url = "";
	}
	public static class ShowOrHiddenWebView extends FragmentEventBase {
		
	}
	public static class OpenOfficialWebView extends FragmentEventBase {
		
	}
}
