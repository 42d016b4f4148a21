package com.lorritor.module;

/**
 * Face-verification SDK stand-in: the video-proof result handed back to the app.
 */
public class VideoProofReturnResponse extends BaseResponse {
    public String be_idcard;
    public String result_auth;

    public VideoProofReturnResponse(String json) {
        super(json);
    }
}
