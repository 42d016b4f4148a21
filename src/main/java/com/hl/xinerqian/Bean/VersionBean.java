package com.hl.xinerqian.Bean;

/**
 * Latest app version (ANDROID_VER). ver is the version code; must "1" forces the update.
 */
public class VersionBean {
    private String ver;
    private String title;
    private String note;
    private String url;
    private String must;

    public String getVer() {
        return ver;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }

    public String getMust() {
        return must;
    }
}
