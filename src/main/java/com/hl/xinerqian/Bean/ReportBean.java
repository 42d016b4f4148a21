package com.hl.xinerqian.Bean;

/**
 * A credit report (REPORTLST). stat 0 is valid; sid opens the report page; ok_time is in seconds.
 */
public class ReportBean {
    private String id;
    private String sid;
    private int stat;
    private String ok_time;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public int getStat() {
        return stat;
    }

    public String getOk_time() {
        return ok_time;
    }
}
