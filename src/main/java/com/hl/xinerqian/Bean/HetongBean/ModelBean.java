package com.hl.xinerqian.Bean.HetongBean;

/**
 * A contract template (TPL), with its id. type "0" is a borrowing template, any other a lending one.
 */
public class ModelBean {
    private String id;
    private String title;
    private String description;
    private String icon;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }
}
