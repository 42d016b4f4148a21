package com.hl.xinerqian.Bean;

/**
 * Payment page for an IOU fee (IOULIANLIANPAY): the page url and the payment id.
 */
public class GarlevelPaybean {
    private String url;
    private String pid;

    public String getUrl() {
        return url;
    }

    public String getPid() {
        return pid;
    }
}
