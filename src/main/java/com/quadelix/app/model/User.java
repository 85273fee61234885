/*
 * Holds one user's profile. Android passes it between components as a Parcelable, and Gson turns
 * it into JSON with toString and back into a User with toObject. Helpers build resized avatar URLs
 * by inserting a size segment after the last "upload" in the stored URL. Coordinates are stored
 * longitude first, and the language list is refreshed from string resources each time it is read.
 * The nested Body class is the HTTP request payload, and the two enums set the lowercase strings
 * Gson writes for gender and status.
 */
package com.quadelix.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quickblox.users.model.QBUser;
import com.quadelix.app.R;
import com.quadelix.app.backend.request.firebase.user.UserFirebase;
import com.quadelix.app.backend.request.http.user.UserHttp;
import com.quadelix.app.model.base.AgeRange;
import com.quadelix.app.model.base.Subscription;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SparkApp;
import com.quadelix.nuclearpore.model.QuickbloxCredentials;
import com.quadelix.nuclearpore.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class User implements Parcelable {

    private static final String TAG = User.class.getSimpleName();
    /**
     * Android calls this to rebuild a User from a Parcel; the work is done by the protected Parcel
     * constructor, which must read fields in writeToParcel's order.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    /**
     * Gson reads and writes this field under the JSON key "_id" instead of "id".
     */
    @SerializedName("_id")
    protected String id;
    protected String firstName;
    protected String lastName;
    protected String avatar;
    protected String publicAvatar;
    protected String email;
    protected String message;
    protected String facebookId;
    protected String question;
    protected String answer;
    protected String birthdate;

    /**
     * This is a primitive, so it defaults to 0 when the JSON has no distance, and getDistance
     * never returns null.
     */
    protected double distance;

    protected AgeRange ageRange;
    protected ArrayList<Language> languages;
    protected Preferences preferences;

    protected UserStatus status;
    protected UserGender gender;
    /**
     * Holds [longitude, latitude], the order getLatitude, getLongitude and location() all assume.
     */
    protected List<Double> coordinates;
    private QuickbloxCredentials quickbloxCredentials;
    private Subscription subscription;
    /**
     * Nullable boxed id, written with writeValue so that a null survives parceling.
     */
    private Integer quickbloxId;

    /**
     * Builds the names separated by " - ", with no separator after the last one; [English, French]
     * gives "English - French". A null or empty list gives "". It goes through getLanguages, so
     * the entries are first replaced by their resource-matched versions.
     */
    public String getLanguagesWithHyphen(){
        String s ="";

        if(languages !=null){

            ArrayList<Language> languageAux = getLanguages();

            for (int i= 0; i<languageAux.size();i++){

                if (i==languageAux.size()-1){
                    s = s + languageAux.get(i).getName();
                }else{
                    s =  s + languageAux.get(i).getName() + " - ";
                }
            }

        }

        return s;
    }

    /**
     * Returns a User with only message set; every other field stays null, and distance stays 0.
     */
    public static User saveMessage(String namePath){
        User user = new User();
        user.setMessage(namePath);
        return user;
    }

    /**
     * Compares codes with case-sensitive equals and stops at the first match; a null list gives
     * false.
     */
    public boolean containsLanguage(String mycodeLanguage){
        boolean content = false;
        if (languages == null) return false;
        for ( Language language: languages){

            if(language.getCode().equals(mycodeLanguage)){
                content = true;
                break;
            }
        }
        return content;
    }

    /**
     * A null user or empty custom data gives ""; otherwise the custom data string goes to
     * Util.getId.
     */
    public static String getIdSpark(QBUser qbUserCounterPart)
    {
        if (qbUserCounterPart == null) return "";
        return TextUtils.isEmpty(qbUserCounterPart.getCustomData()) ? "" : Util.getId(qbUserCounterPart.getCustomData());
    }

    public Integer getQuickbloxId() {
        return quickbloxId;
    }


    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only would shift every later value.
     */
    protected User(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.avatar = in.readString();
        this.publicAvatar = in.readString();
        this.email = in.readString();
        this.message = in.readString();
        this.facebookId = in.readString();
        this.question = in.readString();
        this.answer = in.readString();
        this.birthdate = in.readString();
        this.distance = in.readDouble();
        this.ageRange = in.readParcelable(AgeRange.class.getClassLoader());
        // Gives null when a null list was written, so languages keeps its null-versus-empty
        // meaning.
        this.languages = in.createTypedArrayList(Language.CREATOR);
        this.preferences = in.readParcelable(Preferences.class.getClassLoader());
        this.status = (UserStatus) in.readSerializable();
        this.gender = (UserGender) in.readSerializable();
        // readList fills an existing list and cannot create one, and a freshly built object has no
        // list yet.
        if (this.coordinates == null) {
            this.coordinates = new ArrayList<>();
        }
        in.readList(this.coordinates, Double.class.getClassLoader());

        this.quickbloxCredentials = in.readParcelable(QuickbloxCredentials.class.getClassLoader());
        this.subscription = in.readParcelable(Subscription.class.getClassLoader());
        // Gives back null when a null id was written.
        this.quickbloxId = (Integer) in.readValue(Integer.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are parceled.
        return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.avatar);
        dest.writeString(this.publicAvatar);
        dest.writeString(this.email);
        dest.writeString(this.message);
        dest.writeString(this.facebookId);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeString(this.birthdate);
        dest.writeDouble(this.distance);
        dest.writeParcelable(this.ageRange, flags);
        dest.writeTypedList(this.languages);
        dest.writeParcelable(this.preferences, flags);
        dest.writeSerializable(this.status);
        dest.writeSerializable(this.gender);
        dest.writeList(this.coordinates);
        dest.writeParcelable(this.quickbloxCredentials, flags);
        dest.writeParcelable(this.subscription, flags);
        dest.writeValue(this.quickbloxId);
    }

    public QuickbloxCredentials getQuickbloxCredentials() {
        return quickbloxCredentials;
    }

    public void setQuickbloxCredentials(QuickbloxCredentials quickbloxCredentials) {
        this.quickbloxCredentials = quickbloxCredentials;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * The index lands just past the last "upload" (6 is its length), and "/w_W,h_H" is inserted
     * there. For ".../upload/v1/a.png" with 100 and 200 the result is
     * ".../upload/w_100,h_200/v1/a.png". The avatar must be non-null.
     */
    public String getAvatarForSize(int width, int height) {
        int index = avatar.lastIndexOf("upload") + 6;
        Log.d(TAG, "AVATAR: " + avatar.substring(0, index) + "/w_" + width + ",h_" + height + avatar.substring(index));
        return avatar.substring(0, index) + "/w_" + width + ",h_" + height + avatar.substring(index);
    }

    /**
     * Uses the same insertion point as getAvatarForSize but adds only "/w_W"; for
     * ".../upload/v1/a.png" with 80 the result is ".../upload/w_80/v1/a.png".
     */
    public String getAvatarForWidth(int width) {
        int index = avatar.lastIndexOf("upload") + 6;
        Log.d(TAG, "AVATAR: " + avatar.substring(0, index) + "/w_" + width + avatar.substring(index));
        return avatar.substring(0, index) + "/w_" + width + avatar.substring(index);
    }

    /**
     * Uses the same insertion point but adds only "/h_H".
     */
    public String getAvatarForHeight(int height) {
        int index = avatar.lastIndexOf("upload") + 6;
        Log.d(TAG, "AVATAR: " + avatar.substring(0, index) + "/h_" + height + avatar.substring(index));
        return avatar.substring(0, index) + "/h_" + height + avatar.substring(index);
    }

    /**
     * Does the getAvatarForSize insertion on publicAvatar, which must be non-null.
     */
    public String getPublicAvatarForSize(int width, int height) {
        int index = publicAvatar.lastIndexOf("upload") + 6;
        Log.d(TAG, "AVATAR: " + publicAvatar.substring(0, index) + "/w_" + width + ",h_" + height + publicAvatar.substring(index));
        return publicAvatar.substring(0, index) + "/w_" + width + ",h_" + height + publicAvatar.substring(index);
    }

    public AgeRange getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(AgeRange ageRange) {
        this.ageRange = ageRange;
    }

    public UserGender getGender() {
        return gender;
    }

    /**
     * Returns a User with only preferences set; the other fields stay unset.
     */
    public static User withPreferences(Preferences preferences) {
        User user = new User();
        user.setPreferences(preferences);
        return user;
    }

    /**
     * true sets ON and false sets OFF, so the status is never null here.
     */
    public static User withPreferences(Preferences preferences, boolean status) {
        User user = withPreferences(preferences);
        user.setStatus(status ? UserStatus.ON : UserStatus.OFF);
        return user;
    }

    // Getters and Setters

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    /**
     * A null status counts as not on.
     */
    public boolean isOn() {
        return this.status != null && this.status.equals(UserStatus.ON);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * A null list or one with fewer than two entries gives 0, the same value location() treats as
     * no location.
     */
    public double getLatitude() {
        //Posiciones: [longitud, latitud]
        return this.coordinates != null && this.coordinates.size() >= 2 ? this.coordinates.get(1) : 0;
    }

    /**
     * Reads index 0, with the same 0 fallback as getLatitude.
     */
    public double getLongitude() {
        //Posiciones: [longitud, latitud]
        return this.coordinates != null && this.coordinates.size() >= 2 ? this.coordinates.get(0) : 0;
    }

    /**
     * Replaces each stored entry in place with the result of Language.find, passing its code and
     * the parallel code and name resource arrays. This changes the held list. Inside the if block
     * a local array shadows the field, so the field is reached through this.languages, and the
     * final return gives the field.
     */
    public ArrayList<Language> getLanguages() {

        if(languages!=null && !languages.isEmpty()){
            // Both resource arrays are loaded again on every call.
            String[] codes = ResourceUtils.getArrayString(R.array.code);
            String[] languages = ResourceUtils.getArrayString(R.array.language);
            for (int indexCode = 0; indexCode < this.languages.size(); indexCode++){
                this.languages.set(indexCode,Language.find(this.languages.get(indexCode).code,codes,languages));
            }
        }
        return languages;
    }


    public void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
    }

    public void setGender(UserGender gender) {
        this.gender = gender;
    }

    public UserStatus getStatus() {
        return this.status;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isAnswer() {
        return answer != null && !answer.isEmpty();
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isQuestion() {
        return question != null && !question.isEmpty();
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Builds a QBUser from quickbloxId, with the first name as the full name. Its custom data is a
     * square avatar URL whose side is the size_image_list_levels dimension in pixels, truncated to
     * int. It needs a non-null avatar and the application context from SparkApp.
     */
    public QBUser getQBUserById (){
        QBUser user = new QBUser(quickbloxId);
        user.setFullName(getFirstName());
        String thumbnailUrl = User.this.getAvatarForSize((int)
                SparkApp.getAppContext().getResources().getDimension(R.dimen.size_image_list_levels),
                (int)SparkApp.getAppContext().getResources().getDimension(R.dimen.size_image_list_levels));
        user.setCustomData(thumbnailUrl);
        return user;
    }

    /**
     * Both values zero is treated as no location and gives null. Otherwise the map holds one
     * "coordinates" entry with the array in longitude, latitude order, as the getters read it.
     */
    public static Map<String, Object> location(double latitude, double longitude) {
        Map<String, Object> location;

        // A real point at exactly 0,0 is therefore sent as no location.
        if (latitude == 0 && longitude == 0) {
            location = null;
        } else {
            location = new ArrayMap<>();
            Double[] coordinates = {longitude, latitude};
            location.put("coordinates", coordinates);
        }

        return location;
    }

    /**
     * Returns a User filled with fixed sample values; nothing else is set.
     */
    public static User test() {
        User user = new User();
        user.setId("user0001");
        user.setFirstName("Alex");
        user.setLastName("Doe");
        user.setEmail("alex.doe@mail.example");
        user.setAvatar("https://images.example/1457726988624E1pmSfnhx-image.png");
        user.setMessage("https://www.youtube.com/watch?v=ibDstPTwBdw");
        return user;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPublicAvatar() {
        return publicAvatar;
    }

    public void setPublicAvatar(String publicAvatar) {
        this.publicAvatar = publicAvatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Counts an empty message the same as a missing one.
     */
    public boolean isMessage() {
        return message != null && !message.isEmpty();
    }

    /**
     * Gives the full Gson JSON of every field, in the same format toObject reads.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * @param mylanguages list of languages
     * @return list languages code
     */
    public static List<String> languageCreate(List<Language> mylanguages) {
        List<String> languages = new ArrayList<>();
        for (Language languagesCode : mylanguages) {
            // Keeps the input order, so the codes line up with the given languages.
            languages.add(languagesCode.getCode());
        }
        Log.d(TAG, "languageCreate: " + languages);
        return languages;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Field names, "_id", and the enum SerializedName strings must match the JSON for values to be
     * filled; fields absent from the JSON keep their defaults.
     */
    public static User toObject(String jsonUser) {
        return new Gson().fromJson(jsonUser, User.class);
    }

    /**
     * Returns a new UserHttp bound to the given context on each call.
     */
    public static UserHttp asHttp(Context context) {
        return new UserHttp(context);
    }

    /**
     * Returns a new UserFirebase bound to the given context on each call.
     */
    public static UserFirebase asFirebase(Context context) {
        return new UserFirebase(context);
    }

    // Http

    public static class Body {

        /**
         * Every field except message is fixed at construction; Gson's default serialization leaves
         * out null fields.
         */
        private final List<String> languages;
        private final String birthdate;
        private final UserGender gender;
        private final String email;
        private final String avatar;
        private String message;

        /**
         * Gender is set to null here, so this form of the body carries no gender in its JSON.
         */
        public Body(List<String> languages, String birthdate, String avatar, String email) {
            this.languages = languages;
            this.birthdate = birthdate;
            this.gender = null;
            this.email = email;
            this.avatar = avatar;
        }

        /**
         * Same as the four-argument form, but this one also sends gender.
         */
        public Body(List<String> languages, String birthdate, UserGender gender, String avatar,String email) {
            this.languages = languages;
            this.birthdate = birthdate;
            this.gender = gender;
            this.email = email;
            this.avatar = avatar;
        }

        /** Adds the voice intro's URL (left out of the JSON while null). */
        public Body withMessage(String message) {
            this.message = message;
            return this;
        }
    }

    /**
     * Gson writes and reads these as "female", "male" and "both".
     */
    public enum UserGender {
        @SerializedName("female")
        FEMALE,
        @SerializedName("male")
        MALE,
        @SerializedName("both")
        BOTH
    }

    /**
     * Gson writes and reads these as "on" and "off"; isOn is true only for ON.
     */
    public enum UserStatus {
        @SerializedName("on")
        ON,
        @SerializedName("off")
        OFF
    }
}
