/*
 * Holds the user's notification switches and distance unit, whose constants carry Gson names, and
 * passes them between Android components as a Parcelable. The flags are boxed so an absent value
 * stays null; each getter and writeToParcel treat null as true, so an unset flag reads as on and
 * stays on after a parcel round trip. The parcel constructor must read in the order writeToParcel
 * writes.
 */
package com.quadelix.app.model.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class Settings implements Parcelable{
    private Boolean notifyNewMatches;
    private Boolean notifyLevel2;
    private Boolean notifyLevel3;
    private Boolean notifyNewMessage;
    private DistanceUnit distanceUnit;

    /**
     * Gson reads and writes these constants as the strings miles and kilometers.
     */
    public enum DistanceUnit {
        @SerializedName("miles") MILES, @SerializedName("kilometers") KILOMETERS
    }

    private static final String TAG = Settings.class.getSimpleName();

    public Settings() {

    }

    /**
     * Reads four flag bytes, then the unit, matching writeToParcel; any nonzero byte reads as
     * true, so the four flags are never null afterward.
     */
    protected Settings(Parcel in) {
        notifyNewMatches = in.readByte() != 0;
        notifyLevel2 = in.readByte() != 0;
        notifyLevel3 = in.readByte() != 0;
        notifyNewMessage = in.readByte() != 0;
        distanceUnit = (DistanceUnit) in.readSerializable();
    }

    public static final Creator<Settings> CREATOR = new Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    /**
     * A Settings built with the no-arg constructor returns true here until the setter stores a
     * value.
     */
    public Boolean getNotifyNewMatches() {
        if (notifyNewMatches == null)
            return true;
        return notifyNewMatches;
    }

    public void setNotifyNewMatches(Boolean notifyNewMatches) {
        this.notifyNewMatches = notifyNewMatches;
    }

    public Boolean getNotifyLevel2() {
        Log.d(TAG, "notifyLevel2: " + this.notifyLevel2);
        if (notifyLevel2 == null)
            return true;
        return notifyLevel2;
    }

    public void setNotifyLevel2(Boolean notifyLevel2) {
        this.notifyLevel2 = notifyLevel2;
    }

    public Boolean getNotifyLevel3() {
        if (notifyLevel3 == null)
            return true;
        return notifyLevel3;
    }

    public void setNotifyLevel3(Boolean notifyLevel3) {
        this.notifyLevel3 = notifyLevel3;
    }

    public Boolean getNotifyNewMessage() {
        if (notifyNewMessage == null)
            return true;
        return notifyNewMessage;
    }

    public void setNotifyNewMessage(Boolean notifyNewMessage) {
        this.notifyNewMessage = notifyNewMessage;
    }

    /**
     * There is no default here: an unset unit returns null, which the settings screen shows as
     * kilometers.
     */
    public DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // unset flags are written with the same default (true) the getters report
        parcel.writeByte((byte) ((notifyNewMatches == null || notifyNewMatches) ? 1 : 0));
        parcel.writeByte((byte) ((notifyLevel2 == null || notifyLevel2) ? 1 : 0));
        parcel.writeByte((byte) ((notifyLevel3 == null || notifyLevel3) ? 1 : 0));
        parcel.writeByte((byte) ((notifyNewMessage == null || notifyNewMessage) ? 1 : 0));
        // An enum is Serializable; a null unit is written as null and read back as null.
        parcel.writeSerializable(distanceUnit);
    }
}
