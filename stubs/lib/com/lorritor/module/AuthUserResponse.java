package com.lorritor.module;

/**
 * Face-verification SDK stand-in: the identity check's answer: session token and whether the ID
 * photo check passed ("1").
 */
public class AuthUserResponse extends BaseResponse {
    public String token;
    public String flag_idcheck;

    public AuthUserResponse(String json) {
        super(json);
    }
}
