/*
 * Models a nested record with top-level strings id, mpno, nickname, profile, face and name, plus
 * three nested objects, iif, rif and creditaut_report. IifBean and RifBean carry the same eighteen
 * string fields, while CreditautReportBean carries three. The doc comment above the fields shows
 * the expected key layout, and each field name matches its key there. Unlike the other beans in
 * this package, this class is not Parcelable, so it cannot be put in an Intent or Bundle as a
 * Parcelable.
 */
package com.hl.xinerqian.Bean;

/**
 * Every accessor reads or writes one field directly, with no validation, conversion or defaults,
 * so each value is null until set.
 */
public class FriendInfoBean {


    /**
     * id :
     * mpno :
     * nickname :
     * profile :
     * face :
     * iif : {"debt0":"","debt1":"","debt_7d":"","debt_cnt":"","debt_delay":"","debt_delay_cnt":"",
     * "debt_p_cnt":"","id":"","loan0":"","loan1":"","loan_7d":"","loan_cnt":"","loan_p_cnt":"",
     * "loan_r_cnt":"","od_cnt0":"","od_cnt1":"","overdue0":"","overdue1":""}
     * name :
     * creditaut_report : {"aid0":"","aid1":"","sid":""}
     * rif : {"debt0":"","debt1":"","debt_7d":"","debt_cnt":"","debt_delay":"","debt_delay_cnt":"",
     * "debt_p_cnt":"","id":"","loan0":"","loan1":"","loan_7d":"","loan_cnt":"","loan_p_cnt":"",
     * "loan_r_cnt":"","od_cnt0":"","od_cnt1":"","overdue0":"","overdue1":""}
     */

    private String id;
    private String mpno;
    private String nickname;
    private String profile;
    private String face;
    /**
     * iif and rif point to distinct nested classes even though both have the same fields, so an
     * IifBean cannot be assigned to rif.
     */
    private IifBean iif;
    private String name;
    /**
     * creditaut_report keeps its underscore name in both the field and its accessors, matching the
     * key in the doc comment.
     */
    private CreditautReportBean creditaut_report;
    private RifBean rif;

    public String getId() {
        return id;
    }

    /**
     * setId replaces only the top-level id; the nested ids inside iif and rif are unaffected.
     */
    public void setId(String id) {
        this.id = id;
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

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * Returns the stored IifBean itself, so changes made through it are seen by every holder of
     * this FriendInfoBean; it is null if never set.
     */
    public IifBean getIif() {
        return iif;
    }

    public void setIif(IifBean iif) {
        this.iif = iif;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null until a CreditautReportBean is set, so check it before reading aid0, aid1 or
     * sid.
     */
    public CreditautReportBean getCreditaut_report() {
        return creditaut_report;
    }

    public void setCreditaut_report(CreditautReportBean creditaut_report) {
        this.creditaut_report = creditaut_report;
    }

    public RifBean getRif() {
        return rif;
    }

    /**
     * setRif stores the given reference as is, so passing null clears the nested object.
     */
    public void setRif(RifBean rif) {
        this.rif = rif;
    }

    /**
     * Holds eighteen strings whose names pair up: debt0 and debt1, loan0 and loan1, od_cnt0 and
     * od_cnt1, overdue0 and overdue1, plus debt_7d, loan_7d and several _cnt fields. All are kept
     * as text, so any value used as a number must be parsed by the caller, and parsing fails on
     * text that is not a number.
     */
    public static class IifBean {
        /**
         * debt0 :
         * debt1 :
         * debt_7d :
         * debt_cnt :
         * debt_delay :
         * debt_delay_cnt :
         * debt_p_cnt :
         * id :
         * loan0 :
         * loan1 :
         * loan_7d :
         * loan_cnt :
         * loan_p_cnt :
         * loan_r_cnt :
         * od_cnt0 :
         * od_cnt1 :
         * overdue0 :
         * overdue1 :
         */

        private String debt0;
        /**
         * The accessors below are declared in a different order from these fields, and that order
         * has no effect on behaviour.
         */
        private String debt1;
        private String debt_7d;
        private String debt_cnt;
        private String debt_delay;
        private String debt_delay_cnt;
        private String debt_p_cnt;
        private String id;
        private String loan0;
        private String loan1;
        private String loan_7d;
        private String loan_cnt;
        private String loan_p_cnt;
        private String loan_r_cnt;
        private String od_cnt0;
        private String od_cnt1;
        private String overdue0;
        private String overdue1;

        /**
         * This id belongs to the nested object and is independent of FriendInfoBean's own id.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * overdue0 and overdue1 are two separate values with no link between them in this class.
         */
        public String getOverdue0() {
            return overdue0;
        }

        public void setOverdue0(String overdue0) {
            this.overdue0 = overdue0;
        }

        public String getOverdue1() {
            return overdue1;
        }

        public void setOverdue1(String overdue1) {
            this.overdue1 = overdue1;
        }

        public String getOd_cnt0() {
            return od_cnt0;
        }

        public void setOd_cnt0(String od_cnt0) {
            this.od_cnt0 = od_cnt0;
        }

        public String getOd_cnt1() {
            return od_cnt1;
        }

        public void setOd_cnt1(String od_cnt1) {
            this.od_cnt1 = od_cnt1;
        }

        public String getDebt_cnt() {
            return debt_cnt;
        }

        public void setDebt_cnt(String debt_cnt) {
            this.debt_cnt = debt_cnt;
        }

        /**
         * debt_p_cnt and debt_cnt are independent, so setting one leaves the other untouched.
         */
        public String getDebt_p_cnt() {
            return debt_p_cnt;
        }

        public void setDebt_p_cnt(String debt_p_cnt) {
            this.debt_p_cnt = debt_p_cnt;
        }

        public String getDebt0() {
            return debt0;
        }

        public void setDebt0(String debt0) {
            this.debt0 = debt0;
        }

        public String getDebt1() {
            return debt1;
        }

        public void setDebt1(String debt1) {
            this.debt1 = debt1;
        }

        public String getDebt_7d() {
            return debt_7d;
        }

        public void setDebt_7d(String debt_7d) {
            this.debt_7d = debt_7d;
        }

        public String getLoan_cnt() {
            return loan_cnt;
        }

        public void setLoan_cnt(String loan_cnt) {
            this.loan_cnt = loan_cnt;
        }

        public String getLoan_p_cnt() {
            return loan_p_cnt;
        }

        public void setLoan_p_cnt(String loan_p_cnt) {
            this.loan_p_cnt = loan_p_cnt;
        }

        public String getLoan0() {
            return loan0;
        }

        public void setLoan0(String loan0) {
            this.loan0 = loan0;
        }

        public String getLoan1() {
            return loan1;
        }

        public void setLoan1(String loan1) {
            this.loan1 = loan1;
        }

        public String getLoan_7d() {
            return loan_7d;
        }

        public void setLoan_7d(String loan_7d) {
            this.loan_7d = loan_7d;
        }

        public String getLoan_r_cnt() {
            return loan_r_cnt;
        }

        public void setLoan_r_cnt(String loan_r_cnt) {
            this.loan_r_cnt = loan_r_cnt;
        }

        /**
         * debt_delay and debt_delay_cnt come last among the accessors here and are stored as
         * independent strings.
         */
        public String getDebt_delay() {
            return debt_delay;
        }

        public void setDebt_delay(String debt_delay) {
            this.debt_delay = debt_delay;
        }

        public String getDebt_delay_cnt() {
            return debt_delay_cnt;
        }

        public void setDebt_delay_cnt(String debt_delay_cnt) {
            this.debt_delay_cnt = debt_delay_cnt;
        }
    }

    /**
     * Holds three strings, aid0, aid1 and sid, reached through creditaut_report. As a static
     * nested class it has no reference back to the enclosing object.
     */
    public static class CreditautReportBean {
        /**
         * aid0 :
         * aid1 :
         * sid :
         */

        private String aid0;
        private String aid1;
        private String sid;

        public String getAid0() {
            return aid0;
        }

        public void setAid0(String aid0) {
            this.aid0 = aid0;
        }

        public String getAid1() {
            return aid1;
        }

        public void setAid1(String aid1) {
            this.aid1 = aid1;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    /**
     * Has the same eighteen fields and accessors as IifBean but is a separate static class. Any
     * change to one, such as adding a field, must be repeated in the other if the two are to stay
     * alike.
     */
    public static class RifBean {
        /**
         * debt0 :
         * debt1 :
         * debt_7d :
         * debt_cnt :
         * debt_delay :
         * debt_delay_cnt :
         * debt_p_cnt :
         * id :
         * loan0 :
         * loan1 :
         * loan_7d :
         * loan_cnt :
         * loan_p_cnt :
         * loan_r_cnt :
         * od_cnt0 :
         * od_cnt1 :
         * overdue0 :
         * overdue1 :
         */

        private String debt0;
        private String debt1;
        private String debt_7d;
        private String debt_cnt;
        private String debt_delay;
        private String debt_delay_cnt;
        private String debt_p_cnt;
        /**
         * Like IifBean's id, this one is separate from the top-level id.
         */
        private String id;
        private String loan0;
        private String loan1;
        private String loan_7d;
        private String loan_cnt;
        private String loan_p_cnt;
        private String loan_r_cnt;
        private String od_cnt0;
        private String od_cnt1;
        private String overdue0;
        private String overdue1;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * overdue0 and overdue1 here are independent of the fields with the same names in IifBean.
         */
        public String getOverdue0() {
            return overdue0;
        }

        public void setOverdue0(String overdue0) {
            this.overdue0 = overdue0;
        }

        public String getOverdue1() {
            return overdue1;
        }

        public void setOverdue1(String overdue1) {
            this.overdue1 = overdue1;
        }

        public String getOd_cnt0() {
            return od_cnt0;
        }

        public void setOd_cnt0(String od_cnt0) {
            this.od_cnt0 = od_cnt0;
        }

        public String getOd_cnt1() {
            return od_cnt1;
        }

        public void setOd_cnt1(String od_cnt1) {
            this.od_cnt1 = od_cnt1;
        }

        public String getDebt_cnt() {
            return debt_cnt;
        }

        public void setDebt_cnt(String debt_cnt) {
            this.debt_cnt = debt_cnt;
        }

        public String getDebt_p_cnt() {
            return debt_p_cnt;
        }

        public void setDebt_p_cnt(String debt_p_cnt) {
            this.debt_p_cnt = debt_p_cnt;
        }

        public String getDebt0() {
            return debt0;
        }

        public void setDebt0(String debt0) {
            this.debt0 = debt0;
        }

        public String getDebt1() {
            return debt1;
        }

        public void setDebt1(String debt1) {
            this.debt1 = debt1;
        }

        public String getDebt_7d() {
            return debt_7d;
        }

        public void setDebt_7d(String debt_7d) {
            this.debt_7d = debt_7d;
        }

        public String getLoan_cnt() {
            return loan_cnt;
        }

        public void setLoan_cnt(String loan_cnt) {
            this.loan_cnt = loan_cnt;
        }

        public String getLoan_p_cnt() {
            return loan_p_cnt;
        }

        public void setLoan_p_cnt(String loan_p_cnt) {
            this.loan_p_cnt = loan_p_cnt;
        }

        public String getLoan0() {
            return loan0;
        }

        public void setLoan0(String loan0) {
            this.loan0 = loan0;
        }

        public String getLoan1() {
            return loan1;
        }

        public void setLoan1(String loan1) {
            this.loan1 = loan1;
        }

        public String getLoan_7d() {
            return loan_7d;
        }

        public void setLoan_7d(String loan_7d) {
            this.loan_7d = loan_7d;
        }

        /**
         * loan_r_cnt is the only r_cnt field; like the rest it is plain text, set and returned
         * unchanged.
         */
        public String getLoan_r_cnt() {
            return loan_r_cnt;
        }

        public void setLoan_r_cnt(String loan_r_cnt) {
            this.loan_r_cnt = loan_r_cnt;
        }

        public String getDebt_delay() {
            return debt_delay;
        }

        public void setDebt_delay(String debt_delay) {
            this.debt_delay = debt_delay;
        }

        /**
         * The last accessor pair, for debt_delay_cnt, mirrors IifBean's, and both classes keep
         * matching getter and setter names for each field.
         */
        public String getDebt_delay_cnt() {
            return debt_delay_cnt;
        }

        public void setDebt_delay_cnt(String debt_delay_cnt) {
            this.debt_delay_cnt = debt_delay_cnt;
        }
    }
}
