package com.hl.xinerqian.Bean.HetongBean;

/**
 * The form of a second-hand goods sale contract, sent as JSON: the goods and their description, the
 * way of payment, the price, both parties and other terms.
 */
public class AddErshouBean {
    private String goodName;
    private String goodDesc;
    private String payType;
    private String firstMoney;
    private String jiaName;
    private String yiName;
    private String others;

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setFirstMoney(String firstMoney) {
        this.firstMoney = firstMoney;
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
