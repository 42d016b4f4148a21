package com.hl.xinerqian.Bean;

/**
 * Result of the face verification. ret_code "000000" is success, result_auth "T" a match.
 */
public class ShimingRenzhengBean {
    private String ret_code;
    private String result_auth;

    public String getRet_code() {
        return ret_code;
    }

    public String getResult_auth() {
        return result_auth;
    }
}
