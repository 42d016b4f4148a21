/*
 * Holds the signed-in user's account and session data as parsed from JSON by Gson and storable
 * through LitePal's DataSupport. Besides identity fields it carries a nested UserRifBean, the
 * request token and IM token, debt and loan totals, a profile version value and the supplementary
 * flag. Every value is kept as a String, numeric ones included. The class only stores and returns
 * values and performs no checks of its own.
 */
package com.hl.xinerqian.Bean;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class UserBean extends DataSupport {
    /**
     * The JSON key "id" is read into idX. The getter is named getId, but the matching setter is
     * named setIdX.
     */
    @SerializedName("id")
    private String idX;
    /**
     * Nested object filled from the "rif" key; its shape is defined by UserRifBean.
     */
    private UserRifBean rif;
    private String jur;
    private String mpno;
    private String nickname;
    private String seal ; // 印章id
    private String face; //头像
    /**
     * Debt and loan amounts arrive as strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String debt0; //债务
    private String loan0; //债权
    private String token; //token
    private String imToken; //imtoken
    private String profile; //个人资料版本号
    /**
     * The flag is a String holding "1" or "0", so callers compare text rather than a boolean.
     */
    private String supplementary; //补全资料标识   1：是  0：否

    public String getId() {
        return idX;
    }

    public void setIdX(String idX) {
        this.idX = idX;
    }

    public UserRifBean getRif() {
        return rif;
    }

    public void setRif(UserRifBean rif) {
        this.rif = rif;
    }

    public String getJur() {
        return jur;
    }

    public void setJur(String jur) {
        this.jur = jur;
    }

    public String getMpno() {
        return mpno;
    }

    public void setMpno(String mpno) {
        this.mpno = mpno;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getDebt0() {
        return debt0;
    }

    public void setDebt0(String debt0) {
        this.debt0 = debt0;
    }

    public String getLoan0() {
        return loan0;
    }

    public void setLoan0(String loan0) {
        this.loan0 = loan0;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSupplementary() {
        return supplementary;
    }

    public void setSupplementary(String supplemaentary) {
        this.supplementary = supplemaentary;
    }
}
