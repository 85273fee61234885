/*
 * A filter of sparks by level and status with a result limit, passed between Android components as
 * a Parcelable.
 */
package com.quadelix.app.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadelix.app.model.Sparkd;

public class SparkFilter implements Parcelable{
    protected Sparkd.SparkStatus status;
    protected Sparkd.SparkLevel level;
    /**
     * Boxed Integer, though both constructors set it.
     */
    protected Integer limit;

    public SparkFilter(Sparkd.SparkLevel level, Sparkd.SparkStatus status) {
        this.level = level;
        this.status = status;
        // Each filter built here starts with a limit of 200; setLimit can change it later.
        this.limit = 200;
    }

    /**
     * Reads status, level, then limit, the same order writeToParcel writes them; changing one side
     * alone shifts every later field.
     */
    protected SparkFilter(Parcel in) {
        status = (Sparkd.SparkStatus) in.readSerializable();
        level = (Sparkd.SparkLevel) in.readSerializable();
        limit = in.readInt();
    }

    public static final Creator<SparkFilter> CREATOR = new Creator<SparkFilter>() {
        @Override
        public SparkFilter createFromParcel(Parcel in) {
            return new SparkFilter(in);
        }

        @Override
        public SparkFilter[] newArray(int size) {
            return new SparkFilter[size];
        }
    };

    public Sparkd.SparkLevel getLevel() {
        return level;
    }

    public void setLevel(Sparkd.SparkLevel level) {
        this.level = level;
    }

    public Sparkd.SparkStatus getStatus() {
        return status;
    }

    public void setStatus(Sparkd.SparkStatus status) {
        this.status = status;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(this.status);
        parcel.writeSerializable(this.level);
        // Written as a plain int, so the value read back is a boxed int and not null.
        parcel.writeInt(this.limit);
    }
}
