/*
 * Gson serialises this profile into JSON from the private fields. It is filled in one of two ways:
 * the full constructor, which takes facebookId and ageRange but not googleId, or the no-argument
 * constructor plus setters. The setters cover googleId but have no facebookId or ageRange. Fields
 * left null are omitted by Gson's default settings, so the two paths send different key sets.
 */
package com.quadelix.app.model;

import com.google.gson.Gson;
import com.quadelix.app.model.base.AgeRange;

/**
 * Body of the user creation request, filled from the Facebook or Google profile. gender is the
 * provider's plain string (e.g. "male").
 */
public class UserData {
    private String avatar;
    private String firstName;
    private String lastName;
    private String facebookId;
    private String googleId;
    private String email;
    private AgeRange ageRange;
    private String gender;
    private String birthdate;

    /**
     * Leaves every field null, for the setter-based path.
     */
    public UserData() {
    }

    /**
     * googleId stays null on this path.
     */
    public UserData(String avatar, String firstName, String lastName, String facebookId, String email,
                    AgeRange ageRange, String gender, String birthdate) {
        this.avatar = avatar;
        this.firstName = firstName;
        this.lastName = lastName;
        this.facebookId = facebookId;
        this.email = email;
        this.ageRange = ageRange;
        this.gender = gender;
        this.birthdate = birthdate;
    }

    /**
     * avatar is the only field that can be read back; every other field is write-only here.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
