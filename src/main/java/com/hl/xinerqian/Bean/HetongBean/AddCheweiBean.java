package com.hl.xinerqian.Bean.HetongBean;

/**
 * The form of a parking-space or house lease contract, sent as JSON: area and address, the space or
 * house number, the term, the rent and deposit, both parties and other terms.
 */
public class AddCheweiBean {
    private String area;
    private String address;
    private String location;
    private String startTime;
    private String endTime;
    private String firstMoney;
    private String secMoney;
    private String jiaName;
    private String yiName;
    private String others;

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFirstMoney(String firstMoney) {
        this.firstMoney = firstMoney;
    }

    public void setSecMoney(String secMoney) {
        this.secMoney = secMoney;
    }

    public void setJiaName(String jiaName) {
        this.jiaName = jiaName;
    }

    public void setYiName(String yiName) {
        this.yiName = yiName;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
