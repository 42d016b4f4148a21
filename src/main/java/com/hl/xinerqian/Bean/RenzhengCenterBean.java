/*
 * Holds an end_time string and five lists. Of these, yys and tongdun have typed elements, each
 * with an id and an ok_time, while emergency_contact, job and housings are List<?> with no element
 * type. Getters and setters return and store the lists themselves.
 */
package com.hl.xinerqian.Bean;

import java.util.List;

public class RenzhengCenterBean {
    /**
     * end_time :
     * yys : []
     * tongdun : []
     * emergency_contact : []
     * job : []
     * housings : []
     */

    private String end_time;
    private List<YysBean> yys;
    private List<TongdunBean> tongdun;
    /**
     * With List<?> the element type is unknown, so callers can read these entries only as Object
     * and cannot add anything but null.
     */
    private List<?> emergency_contact;
    private List<?> job;
    private List<?> housings;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<YysBean> getYys() {
        return yys;
    }

    public void setYys(List<YysBean> yys) {
        this.yys = yys;
    }

    public List<TongdunBean> getTongdun() {
        return tongdun;
    }

    public void setTongdun(List<TongdunBean> tongdun) {
        this.tongdun = tongdun;
    }

    public List<?> getEmergency_contact() {
        return emergency_contact;
    }

    public void setEmergency_contact(List<?> emergency_contact) {
        this.emergency_contact = emergency_contact;
    }

    /**
     * getJos and setJos are the accessors for the job field.
     */
    public List<?> getJos() {
        return job;
    }

    public void setJos(List<?> job) {
        this.job = job;
    }

    public List<?> getHousings() {
        return housings;
    }

    public void setHousings(List<?> housings) {
        this.housings = housings;
    }

    /**
     * YysBean and TongdunBean have the same two string fields but are separate types, so a YysBean
     * cannot go into the tongdun list.
     */
    public static class YysBean {
        /**
         * id :
         * ok_time :
         */

        private String id;
        private String ok_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOk_time() {
            return ok_time;
        }

        public void setOk_time(String ok_time) {
            this.ok_time = ok_time;
        }
    }

    public static class TongdunBean {
        /**
         * id :
         * ok_time :
         */

        private String id;
        private String ok_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOk_time() {
            return ok_time;
        }

        public void setOk_time(String ok_time) {
            this.ok_time = ok_time;
        }
    }
}
