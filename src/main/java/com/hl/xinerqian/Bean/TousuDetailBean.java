/*
 * Read-only complaint record: its own fields as strings, plus nested objects for the IOU
 * complained about and for the two parties. Every member has only a getter.
 */
package com.hl.xinerqian.Bean;

/**
 * One complaint (COMPLAINTINFO). stat is a bit field: 1 revoked, 2 customer service involved,
 * 4 done. file lists the evidence images, comma separated. rif1 complains about rif0.
 */
public class TousuDetailBean {
    private String id;
    private String ctt;
    /**
     * Split on commas to get the image list, e.g. "a.jpg,b.jpg" gives two entries.
     */
    private String file;
    private String create_time;
    /**
     * Parse to int and test with &, e.g. "6" (2 | 4) means customer service was involved and the
     * complaint is done.
     */
    private String stat;
    private String type;
    private IifBean iif;
    private Rif0Bean rif0;
    private Rif1Bean rif1;

    public String getId() {
        return id;
    }

    public String getCtt() {
        return ctt;
    }

    public String getFile() {
        return file;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStat() {
        return stat;
    }

    public String getType() {
        return type;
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
     * The IOU complained about. cash is in fen.
     */
    public static class IifBean {
        private String id;
        private String no;
        private String date0;
        private String cash;

        public String getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public String getDate0() {
            return date0;
        }

        public String getCash() {
            return cash;
        }
    }

    /**
     * Rif0Bean and Rif1Bean hold the same single field but are separate types, so one cannot be
     * passed where the other is expected.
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
