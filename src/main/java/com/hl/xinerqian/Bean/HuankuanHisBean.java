/*
 * Read-only repayment record; every field is a string with only a getter.
 */
package com.hl.xinerqian.Bean;

/**
 * One repayment (WRITEOFFLST). Amounts are in fen; end_time is in seconds.
 */
public class HuankuanHisBean {
    /**
     * Seconds, so multiply by 1000 before building a java.util.Date, e.g. 1700 seconds is 1700000
     * ms.
     */
    private String end_time;
    private String date1;
    private String total;
    private String cash;
    private String interest;
    private String penalty;

    public String getEnd_time() {
        return end_time;
    }

    public String getDate1() {
        return date1;
    }

    public String getTotal() {
        return total;
    }

    public String getCash() {
        return cash;
    }

    public String getInterest() {
        return interest;
    }

    public String getPenalty() {
        return penalty;
    }
}
