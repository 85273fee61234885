package com.quadelix.nuclearpore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.quickblox.users.model.QBUser;

/**
 * Chat account of an app user, as the server sends it inside the user ("quickbloxCredentials").
 * userId is the chat user id, filled in after the first chat login.
 */
public class QuickbloxCredentials implements Parcelable {
    private String login;
    private String password;
    private Integer userId;

    public QuickbloxCredentials() {
    }

    protected QuickbloxCredentials(Parcel in) {
        login = in.readString();
        password = in.readString();
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<QuickbloxCredentials> CREATOR = new Creator<QuickbloxCredentials>() {
        @Override
        public QuickbloxCredentials createFromParcel(Parcel in) {
            return new QuickbloxCredentials(in);
        }

        @Override
        public QuickbloxCredentials[] newArray(int size) {
            return new QuickbloxCredentials[size];
        }
    };

    /**
     * The chat user to sign in with: login and password, and the id when it is already known.
     */
    public QBUser toQBUser() {
        QBUser user = new QBUser(userId);
        user.setLogin(login);
        user.setPassword(password);
        return user;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeString(password);
        dest.writeValue(userId);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
