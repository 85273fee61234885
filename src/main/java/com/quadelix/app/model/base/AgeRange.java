/*
 * Two strings that make a Parcel round trip in a fixed order, min then max, and print as Gson
 * JSON. Null values survive because writeString and readString handle null.
 */
package com.quadelix.app.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * An age range with min and max kept as strings, as they are sent in queries and JSON.
 */
public class AgeRange implements Parcelable {
    /**
     * Preferences rebuilds its nested age range through this CREATOR when it reads its Parcel.
     */
    public static final Creator<AgeRange> CREATOR = new Creator<AgeRange>() {
        @Override
        public AgeRange createFromParcel(Parcel in) {
            return new AgeRange(in);
        }

        @Override
        public AgeRange[] newArray(int size) {
            return new AgeRange[size];
        }
    };

    private String min;
    private String max;

    public AgeRange(String min, String max) {
        this.min = min;
        this.max = max;
    }

    /**
     * The order must match writeToParcel; swapping the reads would swap min and max.
     */
    protected AgeRange(Parcel in) {
        min = in.readString();
        max = in.readString();
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(min);
        dest.writeString(max);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
