package com.hl.xinerqian.Bean;

/**
 * One row of a locally computed instalment plan: due date and amount.
 */
public class FenqiDetailBean {
    private String time;
    private String money;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
