/*
 * Moves between components as a Parcel and prints as Gson JSON. The parcel constructor must read
 * the three fields in the same order writeToParcel writes them, or values land in the wrong
 * fields. Null parts survive the round trip because the Parcel methods used here write and read
 * null markers.
 */
package com.quadelix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.quadelix.app.model.base.AgeRange;
import com.quadelix.app.model.base.Settings;

/**
 * Discovery and app preferences of a user. Unset parts stay null and are left out of the JSON.
 */
public class Preferences implements Parcelable {
    /**
     * Android needs this public static CREATOR to rebuild a Preferences from a Parcel, for example
     * inside an Intent extra.
     */
    public static final Parcelable.Creator<Preferences> CREATOR = new Parcelable.Creator<Preferences>() {
        @Override
        public Preferences createFromParcel(Parcel source) {
            return new Preferences(source);
        }

        @Override
        public Preferences[] newArray(int size) {
            return new Preferences[size];
        }
    };

    private User.UserGender sexInterest;
    private AgeRange ageInterest;
    private Settings settings;

    public Preferences() {
    }

    /**
     * Reads in the order writeToParcel writes: sex interest, age interest, settings.
     */
    protected Preferences(Parcel in) {
        this.sexInterest = (User.UserGender) in.readSerializable();
        // AgeRange's class loader lets the Parcel find the app class when it builds the nested
        // object.
        this.ageInterest = in.readParcelable(AgeRange.class.getClassLoader());
        this.settings = in.readParcelable(Settings.class.getClassLoader());
    }

    public User.UserGender getSexInterest() {
        return sexInterest;
    }

    public void setSexInterest(User.UserGender sexInterest) {
        this.sexInterest = sexInterest;
    }

    public AgeRange getAgeInterest() {
        return ageInterest;
    }

    public void setAgeInterest(AgeRange ageInterest) {
        this.ageInterest = ageInterest;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read at the same position in the Parcel
        // constructor.
        dest.writeSerializable(this.sexInterest);
        dest.writeParcelable(this.ageInterest, flags);
        dest.writeParcelable(this.settings, flags);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
