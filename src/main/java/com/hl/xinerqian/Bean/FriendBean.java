/*
 * Holds an id, a creation time and a nested UifBean, and is both a LitePal model, through
 * DataSupport, and a Parcelable. Gson's SerializedName maps the JSON key id onto the idX field,
 * while getId and setId expose that field under the name id.
 */
package com.hl.xinerqian.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class FriendBean extends DataSupport implements Parcelable {

    /**
     * id :
     * create_time :
     * uif :
     */
    @SerializedName("id")
    private String idX;
    private String create_time;
    private UifBean uif;

    public FriendBean() {
    }

    /**
     * uif is read with UifBean's class loader so that the nested Parcelable's class can be found.
     * It must be read after the two strings because writeToParcel writes it last.
     */
    protected FriendBean(Parcel in) {
        idX = in.readString();
        create_time = in.readString();
        uif = in.readParcelable(UifBean.class.getClassLoader());
    }


    public static final Creator<FriendBean> CREATOR = new Creator<FriendBean>() {
        @Override
        public FriendBean createFromParcel(Parcel in) {
            return new FriendBean(in);
        }

        @Override
        public FriendBean[] newArray(int size) {
            return new FriendBean[size];
        }
    };

    public String getId() {
        return idX;
    }

    public void setId(String id) {
        this.idX = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public UifBean getUif() {
        return uif;
    }

    public void setUif(UifBean uif) {
        this.uif = uif;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idX);
        dest.writeString(create_time);
        dest.writeParcelable(uif, flags);
    }
}
