/*
 * Holds a purchase's JSON and its signature as two strings. It can pass between components as a
 * Parcel and prints as Gson JSON. The parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.quadelix.billing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A purchase as Google Play returns it: the purchase JSON and its signature, which the server
 * checks.
 */
public class Subscription implements Parcelable {
    private String purchaseData;
    private String signature;

    public Subscription(String purchaseData, String signature) {
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    /**
     * Reads purchaseData and then signature, the same order writeToParcel uses; swapping either
     * side would exchange the two values.
     */
    protected Subscription(Parcel in) {
        purchaseData = in.readString();
        signature = in.readString();
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(purchaseData);
        dest.writeString(signature);
    }

    @Override
    public String toString() {
        // Gson serializes the two fields by reflection, giving JSON with purchaseData and
        // signature keys.
        return new Gson().toJson(this);
    }
}
