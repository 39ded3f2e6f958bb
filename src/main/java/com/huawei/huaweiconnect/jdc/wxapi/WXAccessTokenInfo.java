package com.huawei.huaweiconnect.jdc.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The WeChat OAuth access token answer (filled by Gson from its JSON; field names are the JSON keys),
 * handed on in a Bundle under "data" and used for the WeChat login.
 */
public class WXAccessTokenInfo implements Parcelable {

    public String access_token;

    public String openid;

    public String unionid;

    public WXAccessTokenInfo() {
    }

    protected WXAccessTokenInfo(Parcel in) {
        access_token = in.readString();
        openid = in.readString();
        unionid = in.readString();
    }

    public static final Creator<WXAccessTokenInfo> CREATOR = new Creator<WXAccessTokenInfo>() {
        @Override
        public WXAccessTokenInfo createFromParcel(Parcel in) {
            return new WXAccessTokenInfo(in);
        }

        @Override
        public WXAccessTokenInfo[] newArray(int size) {
            return new WXAccessTokenInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(openid);
        dest.writeString(unionid);
    }
}
