package com.lorritor.module;

/**
 * Face-verification SDK stand-in: the body of the video-proof face comparison.
 */
public class VideoFaceAuthBean {
    public String auth_key;
    public String user_id;
    public String photo_living;
    public String no_order;
    public String authorized_partner_order_id;
    public String authorized_photo_living;
}
