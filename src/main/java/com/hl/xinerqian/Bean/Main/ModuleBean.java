package com.hl.xinerqian.Bean.Main;

import org.litepal.crud.DataSupport;

/**
 * A home grid entry (INDEXHOME module0), cached in LitePal. type 10 opens the IOUs awaiting
 * signature, type 0 opens url.
 */
public class ModuleBean extends DataSupport {
    private String title;
    private String img;
    private String url;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
