package com.hl.xinerqian.Bean;

import java.util.List;

/**
 * One group of the credit-authorisation list (CREDITAUTLST) with its entries.
 */
public class CreditAuthListBean {
    private String title;
    private String icon;
    private List<LstBean> lst;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public List<LstBean> getLst() {
        return lst;
    }

    /**
     * One authorisation. stat "0" is not done; opt "0" is required. icon holds two images: index
     * 0 for not done, 1 for done.
     */
    public static class LstBean {
        private String title;
        private String stat;
        private String opt;
        private String type;
        private String taskType;
        private List<String> icon;

        public String getTitle() {
            return title;
        }

        public String getStat() {
            return stat;
        }

        public String getOpt() {
            return opt;
        }

        public String getType() {
            return type;
        }

        public String getTaskType() {
            return taskType;
        }

        public List<String> getIcon() {
            return icon;
        }
    }
}
