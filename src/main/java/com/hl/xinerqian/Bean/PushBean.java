package com.hl.xinerqian.Bean;

/**
 * Extra of a push notification. data.pt picks the screen to open (10, 20, 30, 40, 50), data.type
 * is the message type and data.tid the IOU or complaint id.
 */
public class PushBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int pt;
        private String tid;

        public int getType() {
            return type;
        }

        public int getPt() {
            return pt;
        }

        public String getTid() {
            return tid;
        }
    }
}
