package com.hl.xinerqian.Bean;

/**
 * One contract of NORMALLST. create_time is in milliseconds.
 */
public class HetongListBean {
    private String create_time;
    private TypeBean type;

    public String getCreate_time() {
        return create_time;
    }

    public TypeBean getType() {
        return type;
    }

    /**
     * The contract template.
     */
    public static class TypeBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
