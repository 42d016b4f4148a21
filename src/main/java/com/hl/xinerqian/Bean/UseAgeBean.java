/*
 * Read-only pair of a purpose id and its display title, with getters only.
 */
package com.hl.xinerqian.Bean;

/**
 * A loan purpose (IOUUSAGE).
 */
public class UseAgeBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
