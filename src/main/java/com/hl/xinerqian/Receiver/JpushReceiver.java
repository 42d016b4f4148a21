package com.hl.xinerqian.Receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Description:  自定义接收器
 */
public class JpushReceiver extends JPushMessageReceiver {

}
