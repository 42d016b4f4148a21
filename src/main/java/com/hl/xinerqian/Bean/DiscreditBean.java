package com.hl.xinerqian.Bean;

import org.litepal.crud.DataSupport;

/**
 * Header of the overdue-check page (DISLST), cached as LitePal row 1.
 */
public class DiscreditBean extends DataSupport {
    private String title;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
