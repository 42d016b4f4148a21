package com.hl.xinerqian.Bean.Main;

import org.litepal.crud.DataSupport;

/**
 * A home banner image (INDEXHOME banner), cached in LitePal. img is relative to IMG_HOST.
 */
public class BannerBean extends DataSupport {
    private String img;

    public String getImg() {
        return img;
    }
}
