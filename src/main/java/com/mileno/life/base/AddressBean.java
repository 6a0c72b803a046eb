/*
 * Delivery address model that can be built from a server JSON object or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * because a Parcel carries no field names. Adding a field means changing both.
 */
package com.mileno.life.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A delivery address as listed by /api/address/queryAddress. Passed between screens as the
 * Parcelable extra "addressBean" / argument "address".
 */
public class AddressBean implements Parcelable {

    public int id;
    public String name = "";
    public String mobile = "";
    public String area = "";
    public String address = "";
    public String postcode = "";
    //服务器 flag: 1 默认地址, 2 非默认
    public boolean isDefault;
    public String lat = "";
    public String lon = "";

    public AddressBean() {
    }

    /**
     * optInt and optString do not throw: a missing key gives 0 or an empty string.
     */
    public AddressBean(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        mobile = json.optString("mobile");
        area = json.optString("area");
        address = json.optString("address");
        postcode = json.optString("postcode");
        // Any flag other than 1 leaves isDefault false, including a missing flag, which reads as
        // 0.
        isDefault = json.optInt("flag") == 1;
        lat = json.optString("lat");
        lon = json.optString("lon");
    }

    protected AddressBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        mobile = in.readString();
        area = in.readString();
        address = in.readString();
        postcode = in.readString();
        // The boolean travels as one byte, 1 or 0, mirroring writeToParcel.
        isDefault = in.readByte() != 0;
        lat = in.readString();
        lon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeString(postcode);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(lat);
        dest.writeString(lon);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and typed arrays on the
     * receiving side.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
