package com.hl.xinerqian.Bean;

/**
 * Payment page of the report fee (LIANLIANPAY, LIANLIANPAY2).
 */
public class PayBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
