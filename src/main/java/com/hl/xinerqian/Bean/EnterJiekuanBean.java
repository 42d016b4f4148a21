/*
 * Carries twelve string values for one record and passes them between Android components as a
 * Parcelable. An empty public constructor lets code fill a fresh instance through the setters, and
 * the protected Parcel constructor, called here by CREATOR, restores one from a Parcel.
 * writeToParcel and that constructor must list the fields in the same order: type, name, cash,
 * rate, usageid, amortization, date0, date1, flag, benxihe, usage, fenqi. Parcel entries carry no
 * field names, so only that order matches a value to its field.
 */
package com.hl.xinerqian.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterJiekuanBean implements Parcelable {
    /**
     * type :
     * name :
     * cash :
     * rate :
     * usage :
     * amortization :
     * date0 :
     * date1 :
     */
    private String type;
    private String name;
    private String cash;
    private String rate;
    /**
     * usageid and usage are two separate fields, each with its own getter, setter and slot in the
     * parcel.
     */
    private String usageid;
    private String amortization;
    private String date0;
    private String date1;
    /**
     * flag, benxihe, usage and fenqi are parceled after date1, so any field added later must take
     * the same position in both the constructor and writeToParcel.
     */
    private String flag;
    private String benxihe;
    private String usage;
    private String fenqi;
    public EnterJiekuanBean() {
    }

    /**
     * Each readString call consumes the next entry, so reading out of step with writeToParcel
     * shifts every later value; a field written as null comes back as null.
     */
    protected EnterJiekuanBean(Parcel in) {
        type = in.readString();
        name = in.readString();
        cash = in.readString();
        rate = in.readString();
        usageid = in.readString();
        amortization = in.readString();
        date0 = in.readString();
        date1 = in.readString();
        flag = in.readString();
        benxihe = in.readString();
        usage = in.readString();
        fenqi = in.readString();
    }


    public static final Creator<EnterJiekuanBean> CREATOR = new Creator<EnterJiekuanBean>() {
        @Override
        public EnterJiekuanBean createFromParcel(Parcel in) {
            return new EnterJiekuanBean(in);
        }

        @Override
        public EnterJiekuanBean[] newArray(int size) {
            return new EnterJiekuanBean[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUsageid() {
        return usageid;
    }

    public void setUsageid(String usageid) {
        this.usageid = usageid;
    }

    public String getAmortization() {
        return amortization;
    }

    public void setAmortization(String amortization) {
        this.amortization = amortization;
    }

    public String getDate0() {
        return date0;
    }

    public void setDate0(String date0) {
        this.date0 = date0;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBenxihe() {
        return benxihe;
    }

    public void setBenxihe(String benxihe) {
        this.benxihe = benxihe;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getFenqi() {
        return fenqi;
    }

    public void setFenqi(String fenqi) {
        this.fenqi = fenqi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as strings in the order the Parcel constructor expects. Null fields are
     * written as null rather than dropped, which keeps later entries aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(cash);
        dest.writeString(rate);
        dest.writeString(usageid);
        dest.writeString(amortization);
        dest.writeString(date0);
        dest.writeString(date1);
        dest.writeString(flag);
        dest.writeString(benxihe);
        dest.writeString(usage);
        dest.writeString(fenqi);
    }
}
