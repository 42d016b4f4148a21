/*
 * Holds one contact record that Gson can fill from JSON, LitePal can store through DataSupport,
 * and Android can pass between components as a Parcelable. The Parcel constructor and
 * writeToParcel move the seven string fields in one fixed order. CREATOR rebuilds instances
 * through that constructor, so the two methods must always change together.
 */
package com.hl.xinerqian.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class UifBean extends DataSupport implements Parcelable {
	/**
	 * The JSON key "id" is read into idS, and getId and setId expose it under the shorter name.
	 */
	@SerializedName("id")
	private String idS;
	private String mpno;
	private String name;
	private String face;//头像路径/图片链接
	private String phonebookLabel;//标签
	private String pinyin;//拼音
	private String nickname;

	public UifBean() {
	}


	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
	 * shifts each value into the wrong field: for example, the second string written, mpno, would
	 * end up in name.
	 */
	protected UifBean(Parcel in) {
		idS = in.readString();
		mpno = in.readString();
		name = in.readString();
		face = in.readString();
		phonebookLabel = in.readString();
		pinyin = in.readString();
		nickname = in.readString();
	}

	public static final Creator<UifBean> CREATOR = new Creator<UifBean>() {
		@Override
		public UifBean createFromParcel(Parcel in) {
			return new UifBean(in);
		}

		@Override
		public UifBean[] newArray(int size) {
			return new UifBean[size];
		}
	};

	public String getId() {
		return idS;
	}

	public void setId(String idS) {
		this.idS = idS;
	}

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

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getPhonebookLabel() {
		return phonebookLabel;
	}

	public void setPhonebookLabel(String phonebookLabel) {
		this.phonebookLabel = phonebookLabel;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only plain strings are written, with no file descriptors in the
		// Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idS);
		dest.writeString(mpno);
		dest.writeString(name);
		dest.writeString(face);
		dest.writeString(phonebookLabel);
		dest.writeString(pinyin);
		dest.writeString(nickname);
	}
}
