/*
 * Holds one spark record, read from JSON by Gson and passed between Android components as a
 * Parcelable. The enums map the JSON strings sparking, sparked and sparkout, and the levels 1 to
 * 4, onto constants; getValue returns that same string or integer. The pending flags read as false
 * when absent.
 */
package com.quadelix.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quadelix.app.backend.request.http.sparkd.SparkHttp;

public class Sparkd implements Parcelable {
    @SerializedName("_id")
    private String id;
    private SparkStatus status;
    private SparkLevel level;
    private User me;
    private User user;
    /**
     * Boxed so that a missing JSON field stays null; the is* getters turn null into false.
     */
    private Boolean questionPending;
    private Boolean answerPending;
    private Boolean likePending;
    public enum SparkStatus {
        @SerializedName("sparking")
        SPARKING("sparking"),
        @SerializedName("sparked")
        SPARKED("sparked"),
        @SerializedName("sparkout")
        SPARKOUT("sparkout");

        String value;
        SparkStatus(String v){
            value = v;
        }
        public String getValue(){
            return value;
        }
    }

    public enum SparkLevel {
        @SerializedName("1")
        ONE(1),
        @SerializedName("2")
        TWO(2),
        @SerializedName("3")
        THREE(3),
        @SerializedName("4")
        FOUR(4);

        Integer value;
        SparkLevel(Integer v){
            value = v;
        }
        public Integer getValue(){
            return value;
        }
    }

    public SparkStatus getStatus() {
        return status;
    }

    public void setStatus(SparkStatus status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SparkLevel getLevel() {
        return level;
    }

    public void setLevel(SparkLevel level) {
        this.level = level;
    }

    public User getMe() {
        return me;
    }

    public void setMe(User me) {
        this.me = me;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Boolean isQuestionPending() {
        return (questionPending != null && questionPending);
    }

    public void setQuestionPending(Boolean questionPending) {
        this.questionPending = questionPending;
    }

    public Boolean isAnswerPending() {
        return (answerPending != null && answerPending);
    }

    public void setAnswerPending(Boolean answerPending) {
        this.answerPending = answerPending;
    }

    /**
     * True only when both users have both a question and an answer. me and user must be non-null,
     * or this throws a NullPointerException.
     */
    public boolean isAllAudios(){
        return (user.isAnswer() && user.isQuestion()&&me.isQuestion() && me.isAnswer());
    }
    public boolean isLikePending(){
        return (likePending != null && likePending);
    }
    /**
     * Takes a primitive, so unlike the other two setters it can never put this flag back to null.
     */
    public void setLikePending(boolean pending){
        this.likePending = pending;
    }

    public Sparkd() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either side alone
     * shifts every later field. The flags come back as plain true or false, so a flag that was
     * null before parceling reads as false afterwards.
     */
    protected Sparkd(Parcel in) {
        id = in.readString();
        status = (SparkStatus) in.readSerializable();
        level = (SparkLevel) in.readSerializable();
        me = in.readParcelable(User.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        questionPending = in.readByte() != 0;
        answerPending = in.readByte() != 0;
        likePending = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The enums go through writeSerializable, which accepts null, so a missing status or level
        // survives the round trip as null.
        dest.writeSerializable(status);
        dest.writeSerializable(level);
        dest.writeParcelable(me, flags);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (isQuestionPending() ? 1 : 0));
        dest.writeByte((byte) (isAnswerPending() ? 1 : 0));
        dest.writeByte((byte) (isLikePending() ? 1 : 0));
    }

    public static final Parcelable.Creator<Sparkd> CREATOR = new Parcelable.Creator<Sparkd>() {
        @Override
        public Sparkd createFromParcel(Parcel in) {
            return new Sparkd(in);
        }

        @Override
        public Sparkd[] newArray(int size) {
            return new Sparkd[size];
        }
    };

    /**
     * Builds a record that carries only the SPARKOUT status; id, level, both users and the flags
     * stay null.
     */
    public static Sparkd Sparkout() {
        Sparkd sparkd = new Sparkd();
        sparkd.setStatus(SparkStatus.SPARKOUT);
        return sparkd;
    }

    /**
     * Creates a new SparkHttp bound to the given context on each call.
     */
    public static SparkHttp asHttp(Context context) {
        return new SparkHttp(context);
    }
}
