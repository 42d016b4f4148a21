/*
 * Collects custom login settings: a login type, a provider code, hide and editable flags held as
 * strings, and a map of extra login parameters. The setters and the add and remove helpers return
 * the same instance, so calls can be chained. toJson turns the settings into a JSONObject, and the
 * Parcelable methods pass them between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.ralvetec.client.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.proguard.annotation.NotProguard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 构造自定义参数
 *
 */
@NotProguard
public class MxLoginCustom implements Parcelable {


    public static final String LOGIN_TYPE_V_DEBITCARD = "DEBITCARD";  //借记卡登陆方式
    public static final String LOGIN_TYPE_V_CREDITCARD = "CREDITCARD";

    public static final String LOGIN_PARAMS_BANK_K_IDCARD = "IDCARD"; //银行登陆k 身份证
    public static final String LOGIN_PARAMS_BANK_K_CARDNO = "CARDNO"; //银行登陆K 卡号
    public static final String LOGIN_PARAMS_BANK_K_MOBILE = "MOBILE";//银行登陆K 手机号

    private String loginType = ""; //k：登陆方式
    private String loginCode = ""; //k：服务商编码
    /**
     * Both flags are strings defaulting to "0", not booleans.
     */
    private String loginOthersHide = "0"; //k：其他登陆方式是否隐藏
    private String editable = "0"; //k：是否可编辑
    private Map<String, Object> loginParams = new HashMap<>();//k：登陆参数.
    public static final String LOGIN_PARAMS_K_SELECTED = "selected";

    public MxLoginCustom() {
    }

    protected MxLoginCustom(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them, so reordering either
        // side shifts every value; readMap fills the map already created by the field initializer.
        this.loginType = in.readString();
        this.loginCode = in.readString();
        this.loginOthersHide = in.readString();
        this.editable = in.readString();
        in.readMap(this.loginParams, HashMap.class.getClassLoader());
    }

    /**
     * loginOthersHide is not set here and keeps its default; the passed map is stored itself, so
     * later changes to it are visible here, and a null map is accepted.
     */
    public MxLoginCustom(String loginType, String loginCode, Map<String, Object> loginParams, String editable) {
        this.loginType = loginType;
        this.loginCode = loginCode;
        this.loginParams = loginParams;
        this.editable = editable;
    }

    public String getLoginType() {
        return loginType;
    }

    public MxLoginCustom setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public MxLoginCustom setLoginCode(String loginCode) {
        this.loginCode = loginCode;
        return this;
    }

    public String isLoginOthersHide() {
        return loginOthersHide;
    }

    public MxLoginCustom setLoginOthersHide(String loginOthersHide) {
        this.loginOthersHide = loginOthersHide;
        return this;
    }

    public String getEditable() {
        return editable;
    }

    public MxLoginCustom setEditable(String editable) {
        this.editable = editable;
        return this;
    }

    public Map<String, Object> getLoginParams() {
        return loginParams;
    }

    /**
     * Accepts null; addLoginParams and removeLoginParams then replace it with an empty map.
     */
    public MxLoginCustom setLoginParams(Map<String, Object> loginParams) {
        this.loginParams = loginParams;
        return this;
    }

    /**
     * A null or empty key is ignored without error, and a repeated key overwrites its earlier
     * value.
     */
    public MxLoginCustom addLoginParams(String loginParamsKey, Object value) {
        if (this.loginParams == null) {
            this.loginParams = new HashMap<>();
        }
        if (!TextUtils.isEmpty(loginParamsKey)) {
            this.loginParams.put(loginParamsKey, value);
        }
        return this;
    }

    public MxLoginCustom removeLoginParams(String loginParamsKey) {
        // When the map is null it is only replaced by an empty map and nothing is removed; an
        // absent key is a no-op.
        if (this.loginParams == null) {
            this.loginParams = new HashMap<>();
        } else {
            if (!TextUtils.isEmpty(loginParamsKey) && this.loginParams.containsKey(loginParamsKey)) {
                this.loginParams.remove(loginParamsKey);
            }
        }

        return this;
    }

    /**
     * Empty string fields are left out and editable is never written, so a default object gives
     * only loginOthersHide "0" and an empty loginParams. A JSONException is printed and the partly
     * filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(loginCode)) {
                jsonObject.put("loginCode", loginCode);
            }
            if (!TextUtils.isEmpty(loginType)) {
                jsonObject.put("loginType", loginType);
            }
            if (!TextUtils.isEmpty(loginOthersHide)) {
                jsonObject.put("loginOthersHide", loginOthersHide);
            }
            if (loginParams != null) {
                jsonObject.put("loginParams", new JSONObject(loginParams));
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loginType);
        dest.writeString(this.loginCode);
        dest.writeString(this.loginOthersHide);
        dest.writeString(this.editable);
        // The map goes last, matching the read order in the Parcel constructor.
        dest.writeMap(this.loginParams);
    }


    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<MxLoginCustom> CREATOR = new Parcelable.Creator<MxLoginCustom>() {
        @Override
        public MxLoginCustom createFromParcel(Parcel source) {
            return new MxLoginCustom(source);
        }

        @Override
        public MxLoginCustom[] newArray(int size) {
            return new MxLoginCustom[size];
        }
    };
}
