/*
 * Holds six string values and moves them between Android components through the Parcelable
 * mechanism. The Parcel constructor and writeToParcel handle the fields in one fixed order: mpno,
 * name, idno, age, overdue, overdueMaxDays. CREATOR links the two so the platform can rebuild an
 * instance from a Parcel. Getters and setters give plain access to each field.
 */
package com.hl.xinerqian.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscreditInquiryBean implements Parcelable {
    /**
     * mpno :
     * name :
     * idno :
     * age :
     * overdue :
     * overdueMaxDays :
     */
    private String mpno;
    private String name;
    private String idno;
    private String age;
    private String overdue;
    private String overdueMaxDays;


    /**
     * Reads the six strings back in exactly the order writeToParcel wrote them. Every entry is a
     * string, so swapping two reads raises no error and just puts each value in the other's field.
     */
    protected DiscreditInquiryBean(Parcel in) {
        mpno = in.readString();
        name = in.readString();
        idno = in.readString();
        age = in.readString();
        overdue = in.readString();
        overdueMaxDays = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mpno);
        dest.writeString(name);
        dest.writeString(idno);
        dest.writeString(age);
        dest.writeString(overdue);
        dest.writeString(overdueMaxDays);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special contents flag is
        // needed.
        return 0;
    }

    public static final Creator<DiscreditInquiryBean> CREATOR = new Creator<DiscreditInquiryBean>() {
        @Override
        public DiscreditInquiryBean createFromParcel(Parcel in) {
            return new DiscreditInquiryBean(in);
        }

        @Override
        public DiscreditInquiryBean[] newArray(int size) {
            return new DiscreditInquiryBean[size];
        }
    };

    public String getMpno() {
        return mpno;
    }

    public void setMpno(String mpno) {
        this.mpno = mpno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getOverdueMaxDays() {
        return overdueMaxDays;
    }

    public void setOverdueMaxDays(String overdueMaxDays) {
        this.overdueMaxDays = overdueMaxDays;
    }
}
