/*
 * Read-only employment record: company, address, three region levels, job title and wages, each a
 * string with only a getter.
 */
package com.hl.xinerqian.Bean;

/**
 * Employment data (JOB). wages is in fen.
 */
public class WorkBean {
    private String company;
    private String addr;
    private String region0;
    private String region1;
    private String region2;
    private String job;
    /**
     * Text in fen; parse it and divide by 100 for yuan, e.g. "500000" is 5000.00.
     */
    private String wages;

    public String getCompany() {
        return company;
    }

    public String getAddr() {
        return addr;
    }

    public String getRegion0() {
        return region0;
    }

    public String getRegion1() {
        return region1;
    }

    public String getRegion2() {
        return region2;
    }

    public String getJob() {
        return job;
    }

    public String getWages() {
        return wages;
    }
}
