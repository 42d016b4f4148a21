package com.lorritor.module;

/**
 * Face-verification SDK stand-in: the body of the video-proof upload.
 */
public class VideoUploadBean {
    public String auth_key;
    public String user_id;
    public String result_auth;
    public String oid_authorder;
    public String photo_living;
    public String url_notify;
    public String video_text;
    public String idsafe_order_id;
    public String no_order;
    public String video;
}
