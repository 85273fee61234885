package com.quadelix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.quadelix.app.R;
import com.quadelix.app.util.ResourceUtils;

import java.util.ArrayList;

/**
 * A language code with its display name. The select flag is picker state only, so it is not sent
 * or stored as JSON.
 */
public class Language implements Parcelable {
    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    String code;
    String name;
    private transient boolean select;

    public Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    protected Language(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.select = in.readByte() != 0;
    }

    /**
     * Pairs names[i] with codes[i], as the two resource arrays are ordered alike.
     */
    public static ArrayList<Language> create(String[] names, String[] codes) {
        ArrayList<Language> languages = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            languages.add(new Language(codes[i], names[i]));
        }
        return languages;
    }

    /**
     * Marks the entry with the given code (the device language) as selected and returns the same
     * list.
     */
    public static ArrayList<Language> select(String code, ArrayList<Language> languages) {
        for (Language language : languages) {
            if (language.getCode().equals(code)) {
                language.setSelect(true);
            }
        }
        return languages;
    }

    /**
     * Looks the code up in the resource arrays. An unknown code gives a Language named by its code,
     * never null.
     */
    public static Language find(String code, String[] codes, String[] names) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                return new Language(codes[i], names[i]);
            }
        }
        return new Language(code, code);
    }

    public static Language es() {
        return find("es", ResourceUtils.getArrayString(R.array.code), ResourceUtils.getArrayString(R.array.language));
    }

    public static Language en() {
        return find("en", ResourceUtils.getArrayString(R.array.code), ResourceUtils.getArrayString(R.array.language));
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.select ? 1 : 0));
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
