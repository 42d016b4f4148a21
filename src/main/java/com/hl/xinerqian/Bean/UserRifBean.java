package com.hl.xinerqian.Bean;

/**
 * Real-name data of a user (UserBean.rif): name, ID number and e-mail.
 */
public class UserRifBean {
    private String name;
    private String idno;
    private String mail;

    public String getName() {
        return name;
    }

    public String getIdno() {
        return idno;
    }

    public String getMail() {
        return mail;
    }
}
