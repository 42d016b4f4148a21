/*
 * Carries eighteen string values for one record and moves them between Android components as a
 * Parcelable, with a toString that prints every field. The Parcel constructor, reached through
 * CREATOR, and writeToParcel must handle the fields in the same order, id through date1 and then
 * stat, since a Parcel holds only the values and not their names. An empty public constructor
 * allows an instance to be built up through the setters instead.
 */
package com.hl.xinerqian.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MainJietiaoBean implements Parcelable {
    /**
     * id :
     * type :
     * type_str :
     * name :
     * days :
     * cash :
     * rate :
     * amortization :
     * countdown :
     * name0 :
     * date :
     * interest :
     * usage :
     * sid :
     * name1 :
     * date0 :
     * date1 :
     */

    private String id;
    private String type;
    private String type_str;
    private String name;
    private String days;
    private String cash;
    private String rate;
    private String amortization;
    private String countdown;
    private String name0;
    private String date;
    private String interest;
    private String usage;
    private String sid;
    private String name1;
    private String date0;
    private String date1;
    /**
     * stat comes last in the Parcel constructor, in writeToParcel and in toString, after date1.
     */
    private String stat;

    public MainJietiaoBean() {
    }

    /**
     * Reads eighteen strings in the same order writeToParcel writes them. Every entry is a string,
     * so an out-of-step read raises no error and just shifts values into the wrong fields.
     */
    protected MainJietiaoBean(Parcel in) {
        id = in.readString();
        type = in.readString();
        type_str = in.readString();
        name = in.readString();
        days = in.readString();
        cash = in.readString();
        rate = in.readString();
        amortization = in.readString();
        countdown = in.readString();
        name0 = in.readString();
        date = in.readString();
        interest = in.readString();
        usage = in.readString();
        sid = in.readString();
        name1 = in.readString();
        date0 = in.readString();
        date1 = in.readString();
        stat = in.readString();
    }

    /**
     * Lets the platform rebuild instances: createFromParcel runs the Parcel constructor, and
     * newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<MainJietiaoBean> CREATOR = new Creator<MainJietiaoBean>() {
        @Override
        public MainJietiaoBean createFromParcel(Parcel in) {
            return new MainJietiaoBean(in);
        }

        @Override
        public MainJietiaoBean[] newArray(int size) {
            return new MainJietiaoBean[size];
        }
    };

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * type and type_str are stored separately, so setting one does not change the other.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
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

    public String getAmortization() {
        return amortization;
    }

    public void setAmortization(String amortization) {
        this.amortization = amortization;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    /**
     * name, name0 and name1 are three independent fields, as are date, date0 and date1.
     */
    public String getName0() {
        return name0;
    }

    public void setName0(String name0) {
        this.name0 = name0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * interest and rate are both kept as text exactly as set; nothing here computes one from the
     * other or from cash.
     */
    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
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

    @Override
    public int describeContents() {
        // Returns 0 since no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes the fields in declaration order, which is also the read order of the Parcel
     * constructor. A null field is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(type_str);
        dest.writeString(name);
        dest.writeString(days);
        dest.writeString(cash);
        dest.writeString(rate);
        dest.writeString(amortization);
        dest.writeString(countdown);
        dest.writeString(name0);
        dest.writeString(date);
        dest.writeString(interest);
        dest.writeString(usage);
        dest.writeString(sid);
        dest.writeString(name1);
        dest.writeString(date0);
        dest.writeString(date1);
        dest.writeString(stat);
    }

    /**
     * Builds a brace-wrapped list of name='value' pairs in declaration order, and a null field
     * prints as the text null. For example, an instance with only id set to 7 begins {id='7',
     * type='null', type_str='null' and ends stat='null'}.
     */
    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", type_str='" + type_str + '\'' +
                ", name='" + name + '\'' +
                ", days='" + days + '\'' +
                ", cash='" + cash + '\'' +
                ", rate='" + rate + '\'' +
                ", amortization='" + amortization + '\'' +
                ", countdown='" + countdown + '\'' +
                ", name0='" + name0 + '\'' +
                ", date='" + date + '\'' +
                ", interest='" + interest + '\'' +
                ", usage='" + usage + '\'' +
                ", sid='" + sid + '\'' +
                ", name1='" + name1 + '\'' +
                ", date0='" + date0 + '\'' +
                ", date1='" + date1 + '\'' +
                ", stat='" + stat + '\'' +
                '}';
    }
}
