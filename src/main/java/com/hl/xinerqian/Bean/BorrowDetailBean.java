/*
 * Holds one IOU as strings, with the two parties in nested UifBean objects and the instalments in
 * AmtInfoBean. AmtInfoBean is the only Parcelable part, so the instalment list can travel on its
 * own in a Bundle. Fields have only getters, so values are set when the object is built from the
 * response and this class never changes them afterwards.
 */
package com.hl.xinerqian.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One IOU as returned by IOUINFO. Amounts are in fen. type "0" means the current user lends;
 * uif0 is the lender and uif1 the borrower. amortization "0" is a one-off loan, otherwise
 * amt_info holds the instalments.
 */
public class BorrowDetailBean {
    private String id;
    private String no;
    private String type;
    private String stat;
    /**
     * Text in fen, so parse it before any arithmetic and divide by 100 to show yuan, e.g. "150000"
     * is 1500.00.
     */
    private String cash;
    private String rate;
    private String interest;
    private String date0;
    private String date1;
    private String time;
    private String usage;
    private String amortization;
    private String overdue0;
    private String overdue1;
    private String sid;
    private UifBean uif0;
    private UifBean uif1;
    // ArrayList, because the list goes into a Bundle with putParcelableArrayList.
    private ArrayList<AmtInfoBean> amt_info;

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getType() {
        return type;
    }

    public String getStat() {
        return stat;
    }

    public String getCash() {
        return cash;
    }

    public String getRate() {
        return rate;
    }

    public String getInterest() {
        return interest;
    }

    public String getDate0() {
        return date0;
    }

    public String getDate1() {
        return date1;
    }

    public String getTime() {
        return time;
    }

    public String getUsage() {
        return usage;
    }

    public String getAmortization() {
        return amortization;
    }

    public String getOverdue0() {
        return overdue0;
    }

    public String getOverdue1() {
        return overdue1;
    }

    public String getSid() {
        return sid;
    }

    public UifBean getUif0() {
        return uif0;
    }

    public UifBean getUif1() {
        return uif1;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it show up in this bean.
     */
    public ArrayList<AmtInfoBean> getAmt_info() {
        return amt_info;
    }

    /**
     * A party of the IOU.
     */
    public static class UifBean {
        private String name;
        private String idno;

        public String getName() {
            return name;
        }

        public String getIdno() {
            return idno;
        }
    }

    /**
     * One instalment. stat is a bit field: 1 repaid, 2 overdue.
     */
    public static class AmtInfoBean implements Parcelable {
        private String cash;
        private String date1;
        /**
         * Test with &: 3 (1 | 2) means repaid and overdue, 2 means overdue only, and 0 means
         * neither.
         */
        private int stat;

        /**
         * Declaring the Parcel constructor removes the default one, so this explicit empty
         * constructor is what lets an instalment be created without a Parcel.
         */
        public AmtInfoBean() {
        }

        /**
         * Reads cash, date1 and stat in the order writeToParcel writes them; reordering one side
         * without the other would shift every value read.
         */
        protected AmtInfoBean(Parcel in) {
            cash = in.readString();
            date1 = in.readString();
            stat = in.readInt();
        }

        /**
         * Parcelable needs this public static CREATOR so the framework can rebuild each
         * instalment, e.g. when the list is read back from a Bundle.
         */
        public static final Creator<AmtInfoBean> CREATOR = new Creator<AmtInfoBean>() {
            @Override
            public AmtInfoBean createFromParcel(Parcel in) {
                return new AmtInfoBean(in);
            }

            @Override
            public AmtInfoBean[] newArray(int size) {
                return new AmtInfoBean[size];
            }
        };

        public String getCash() {
            return cash;
        }

        public String getDate1() {
            return date1;
        }

        public int getStat() {
            return stat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor.
            dest.writeString(cash);
            dest.writeString(date1);
            dest.writeInt(stat);
        }
    }
}
