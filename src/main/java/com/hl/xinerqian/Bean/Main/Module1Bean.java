package com.hl.xinerqian.Bean.Main;

import org.litepal.crud.DataSupport;

/**
 * One of the home page's three large images (INDEXHOME module1), cached in LitePal.
 */
public class Module1Bean extends DataSupport {
    private String img;

    public String getImg() {
        return img;
    }
}
