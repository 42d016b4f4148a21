package com.hl.xinerqian.Bean;

/**
 * One row of the IOU lists LST0/LST1/LST2. Amounts are in fen; time is the day count shown with
 * the status.
 */
public class BorrowListlBean {
    private String id;
    private String name;
    private String cash;
    private String date0;
    private String date1;
    private String rate;
    private String interest;
    private String stat;
    private String time;
    private String amortization;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCash() {
        return cash;
    }

    public String getDate0() {
        return date0;
    }

    public String getDate1() {
        return date1;
    }

    public String getRate() {
        return rate;
    }

    public String getInterest() {
        return interest;
    }

    public String getStat() {
        return stat;
    }

    public String getTime() {
        return time;
    }

    public String getAmortization() {
        return amortization;
    }
}
