package com.lorritor.module;

/**
 * Face-verification SDK stand-in: the body of the verification requests.
 */
public class SuperBean {
    public String user_id;
    public String id_no;
    public String id_name;
    public String token;
    public String flag_oper;
    public String info_order;
    public String second_living;
    public String timer_living;
    public String photo_living;
    public String bankcard_no;
    public String info_ext;
    public String url_notify;
    public String mobile_auth;
    public String no_order;
    public String authorized_partner_order_id;
    public String authorized_photo;
    /**
     * This is the only int field, so it reads 0 when it is never set.
     */
    public int authorized_photo_type;
    public String photo_user;
}
