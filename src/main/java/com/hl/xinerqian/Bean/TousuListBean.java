/*
 * Read-only row of the complaint list: id, number and creation time, plus nested objects giving
 * the IOU number and both parties' names. Every member has only a getter.
 */
package com.hl.xinerqian.Bean;

/**
 * One row of the complaint list (COMPLAINTLST). rif1 complains about rif0.
 */
public class TousuListBean {
    private String id;
    private String no;
    private String create_time;
    private IifBean iif;
    private Rif0Bean rif0;
    private Rif1Bean rif1;

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public IifBean getIif() {
        return iif;
    }

    public Rif0Bean getRif0() {
        return rif0;
    }

    public Rif1Bean getRif1() {
        return rif1;
    }

    /**
     * The IOU complained about.
     */
    public static class IifBean {
        private String no;

        public String getNo() {
            return no;
        }
    }

    /**
     * A separate type from TousuDetailBean.Rif0Bean despite having the same field, so list and
     * detail objects cannot share their party objects.
     */
    public static class Rif0Bean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Rif1Bean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
