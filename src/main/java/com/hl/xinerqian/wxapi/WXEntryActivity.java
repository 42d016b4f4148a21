/*
 * Inherits all behavior unchanged from the Umeng WeChat callback activity.
 */
package com.hl.xinerqian.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
