package com.hl.xinerqian.Bean;

/**
 * One friend request or report-view request (FRIENDADDLIST, AUTH_LST). stat: "0" pending,
 * "1" agreed, "2" refused.
 */
public class AddFriendBean {
    private String id;
    private String stat;
    private UifBean uif;

    public String getId() {
        return id;
    }

    public String getStat() {
        return stat;
    }

    public UifBean getUif() {
        return uif;
    }

    /**
     * The other user of the request.
     */
    public static class UifBean {
        private String name;
        private String mpno;
        private String face;

        public String getName() {
            return name;
        }

        public String getMpno() {
            return mpno;
        }

        public String getFace() {
            return face;
        }
    }
}
