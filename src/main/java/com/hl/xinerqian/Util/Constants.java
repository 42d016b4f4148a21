/*
 * Collects shared string constants: user field names, broadcast names, loan screen tags,
 * user-facing error and empty-list messages, and shared-preference keys. Because it extends
 * com.hy.frame.util.Constant, callers can also reach that class's constants through this name.
 */
package com.hl.xinerqian.Util;

import com.hy.frame.util.Constant;

public class Constants extends com.hy.frame.util.Constant {
    /* 标题头像字段 */
    public static final String TEL = "mpno";   //用户电话
    public static final String NICKNAME = "nickname";   //用户昵称
    public static final String FACE = "face";   //用户头像

    public static final String LOAN0 = "loan0";  //待支付
    public static final String DEBT0 = "debt0";  //待回款

    /**
     * A broadcast name is its own value, so a sender and a receiver match only on the exact
     * string, spelling included.
     */
    public static final String BRODCAST_MSGUPDATEMAIN = "BRODCAST_MSGUPDATEMAIN";//消息页面广播
    public static final String BRODCAST_LGOINOUT = "BRODCAST_LGOINOUT";
    public static final String BRODCAST_ADDFRIEND = "BRODCAST_ADDFRIEND";//添加好友成功广播

    public static final String TESTURL = "http://www.baidu.com";

    /*借款*/
    public static final String JIEKUAN = "JIEKUAN";
    /**
     * Tags for the instalment detail screens; each value equals its constant's name.
     */
    public static final String FENQIDETAIL = "FENQIDETAIL";
    public static final String JIETIAOFENQIDETAIL = "JIETIAOFENQIDETAIL";
    public static final String JIERUFENQIDETAIL = "JIERUFENQIDETAIL";//借入分期
    public static final String JIECHUFENQIDETAIL = "JIECHUFENQIDETAIL";//借出分期

    public static final String CHUEJIE = "CHUEJIE";//出借


    /* 错误代码提示 */
    public static final String CODE_DEFAULT = "获取失败";
    /**
     * CODE_DEFAULT through CODE_25 are message texts only; the number in each name is part of the
     * name, and this class holds no lookup from a numeric code to its text.
     */
    public static final String CODE_1 = "请求频繁";
    public static final String CODE_2 = "TOKEN无效";
    public static final String CODE_3 = "读写资源错误";
    public static final String CODE_4 = "参数错误";
    public static final String CODE_5 = "短信验证码发送失败";
    public static final String CODE_6 = "发送短信验证码的间隔时间太短";
    public static final String CODE_7 = "短信验证码已过期";
    public static final String CODE_8 = "图形验证码过期";
    public static final String CODE_9 = "第三方请求失败";
    public static final String CODE_10 = "登陆IM失败";
    public static final String CODE_11 = "用户不存在";
    public static final String CODE_12 = "已是好友，申请失败";
    public static final String CODE_13 = "申请失败，待对方确认曾发起的申请";
    public static final String CODE_14 = "用户不存在或密码错误";
    public static final String CODE_15 = "密码错误";
    public static final String CODE_16 = "已实名";
    public static final String CODE_17 = "实名信息验证失败";
    public static final String CODE_18 = "您还未进行实名认证，请先实名认证";
    public static final String CODE_19 = "权限不足";
    public static final String CODE_20 = "交易密码错误";
    public static final String CODE_21 = "个人信用余额不足";
    public static final String CODE_22 = "CFCA未授权";
    public static final String CODE_23 = "已授权";
    public static final String CODE_24 = "未手签";
    public static final String CODE_25 = "迁移用户未补全资料";


    /* 代码提示 */
    public static final String CODE_NODATA = "没有数据";
    /**
     * The three no-data texts differ only in their trailing exclamation marks.
     */
    public static final String CODE_NODATA1 = "没有数据！";
    public static final String CODE_NODATA2 = "没有数据！！";


    /* 存放SharePrefences 数据 */
    public static final String READSTATE = "READSTATE";//个人消息的阅读
    /**
     * Same key string that ComUtil.login writes and IsaccountNormal reads as literals, so a change
     * here must match those literals.
     */
    public static final String JUR = "JUR";//账号是否正常
    public static final String JPUSHID = "YOUR_JPUSH_APP_KEY";//极光推送ID


}
