package com.ralvetec.client.manager;

/**
 * Stand-in for the data-collection SDK's result: code (1 done, 2 user left, 0 and negative
 * failures, -3 service error), message and whether the login finished.
 */
public class MoxieCallBackData {
    private final int code;
    private final String message;
    private final boolean loginDone;

    public MoxieCallBackData(int code, String message, boolean loginDone) {
        this.code = code;
        this.message = message;
        this.loginDone = loginDone;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    @Override
    public String toString() {
        return "MoxieCallBackData{code=" + code + ", message=" + message + ", loginDone=" + loginDone + "}";
    }
}
