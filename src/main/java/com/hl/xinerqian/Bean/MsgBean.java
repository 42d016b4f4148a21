package com.hl.xinerqian.Bean;

/**
 * One message (MSGLST). type "0".."10" (0 system, 1 friend request, 2-8 IOU events, 9 and 10
 * complaints); stat "0" is unread; tid is the IOU or complaint id.
 */
public class MsgBean {
    private String id;
    private String tid;
    private String type;
    private String stat;
    private String icon;
    private String ctt;
    private String source;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public String getType() {
        return type;
    }

    public String getStat() {
        return stat;
    }

    public String getIcon() {
        return icon;
    }

    public String getCtt() {
        return ctt;
    }

    public String getSource() {
        return source;
    }

    public String getCreate_time() {
        return create_time;
    }
}
