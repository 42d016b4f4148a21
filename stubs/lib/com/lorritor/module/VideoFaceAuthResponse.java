package com.lorritor.module;

/**
 * Face-verification SDK stand-in: the video-proof comparison's answer: T match, F no match, C
 * undecided.
 */
public class VideoFaceAuthResponse {
    public String result_auth;
    public String oid_authorder;
    public String be_idcard;
}
