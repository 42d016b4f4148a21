package com.hl.xinerqian.Unuse.Bean;

/**
 * A contract template of the old TPL list: its id, title, description and icon path (relative to IMG_HOST).
 */
public class TplBean {
    private String id;
    private String title;
    private String description;
    private String icon;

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
}
