/*
 * Holds three strings, authkey, outOrder and notificationUrl, with a getter and setter for each.
 * Nothing is checked, so each field stays null until it is set.
 */
package com.hl.xinerqian.Bean;

public class RenzhenggetAuthBean {
    /**
     * authkey :
     * outOrder :
     * notificationUrl :
     */
    private String authkey;
    private String outOrder;
    private String notificationUrl;

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public String getOutOrder() {
        return outOrder;
    }

    public void setOutOrder(String outOrder) {
        this.outOrder = outOrder;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }
}
