/*
 * Parcelable record of one shop or service hall, twelve strings followed by two coordinates, so a
 * whole record can travel between pages in an Intent. The Parcel constructor and writeToParcel
 * must list the fields in the same order.
 */
package com.weltemex.citizencard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop or service hall; passed to the details page as the extra "detail". imageS holds the
 * opening hours and remark1 the parking note (as the details page shows them).
 */
public class StoreAppList implements Parcelable {
    private String name;
    private String address;
    private String phone;
    private String type;
    private String imageL;
    private String imageS;
    private String imageDetail1;
    private String summary;
    private String activity;
    private String activityUrl;
    private String remark1;
    private String traffic;
    /**
     * Coordinates are doubles, so a record without them holds 0.0, not null; check for that before
     * using them as a position.
     */
    private double latitude;
    private double longitude;

    /**
     * Protected, with no other constructor, so outside code gets records only from a Parcel
     * through CREATOR or from reflection-based parsing.
     */
    protected StoreAppList(Parcel in) {
        name = in.readString();
        address = in.readString();
        phone = in.readString();
        type = in.readString();
        imageL = in.readString();
        imageS = in.readString();
        imageDetail1 = in.readString();
        summary = in.readString();
        activity = in.readString();
        activityUrl = in.readString();
        remark1 = in.readString();
        traffic = in.readString();
        // The doubles come last, after all the strings, matching writeToParcel; reading them
        // earlier would misread string data.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(type);
        dest.writeString(imageL);
        dest.writeString(imageS);
        dest.writeString(imageDetail1);
        dest.writeString(summary);
        dest.writeString(activity);
        dest.writeString(activityUrl);
        dest.writeString(remark1);
        dest.writeString(traffic);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static field, under exactly this name, to rebuild records from a
     * Parcel.
     */
    public static final Creator<StoreAppList> CREATOR = new Creator<StoreAppList>() {
        @Override
        public StoreAppList createFromParcel(Parcel in) {
            return new StoreAppList(in);
        }

        @Override
        public StoreAppList[] newArray(int size) {
            return new StoreAppList[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getImageL() {
        return imageL;
    }

    public String getImageS() {
        return imageS;
    }

    public String getImageDetail1() {
        return imageDetail1;
    }

    public String getSummary() {
        return summary;
    }

    public String getActivity() {
        return activity;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getTraffic() {
        return traffic;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
