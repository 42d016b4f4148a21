package com.hl.xinerqian.Bean;

/**
 * A bank card. stat "2" marks the default card.
 */
public class BankBean {
    private String no;
    private String mpno;
    private String stat;

    public String getNo() {
        return no;
    }

    public String getMpno() {
        return mpno;
    }

    public String getStat() {
        return stat;
    }
}
