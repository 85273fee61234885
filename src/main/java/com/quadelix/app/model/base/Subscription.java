/*
 * Describes how a user's subscription was obtained, by Facebook, in-app purchase or free,
 * optionally holding the billing purchase and an allowed likes count. The Gson names on TYPE map
 * the JSON strings. The Parcelable methods carry purchase and type only, so allowedLikes is null
 * on a parceled copy. asHttp hands out the HTTP helper for subscription requests.
 */
package com.quadelix.app.model.base;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quadelix.app.backend.request.http.subscription.SubscriptionHttp;

public class Subscription implements Parcelable{
    private com.quadelix.billing.Subscription purchase;
    private TYPE type;
    private Integer allowedLikes;

    public enum TYPE {
        @SerializedName("fb") FACEBOOK, @SerializedName("inapp") IN_APP, @SerializedName("free") FREE
    }

    private static final String TAG = Subscription.class.getSimpleName();

    /**
     * Leaves type null, so isFb, isInApp and isFree all return false.
     */
    protected Subscription() {
        type = null;
    }

    protected Subscription(TYPE type) {
        this.type = type;
    }

    /**
     * Chains to the type constructor, then stores the purchase; inApp passes IN_APP here.
     */
    public Subscription(TYPE inApp, com.quadelix.billing.Subscription subscription) {
        this(inApp);
        this.purchase = subscription;
    }

    protected Subscription(Parcel in) {
        // readParcelable needs the billing class's loader to rebuild the purchase; the order,
        // purchase then type, matches writeToParcel.
        purchase = in.readParcelable(com.quadelix.billing.Subscription.class.getClassLoader());
        type = (TYPE) in.readSerializable();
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

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public Integer getAllowedLikes() {
        return allowedLikes;
    }

    public void setAllowedLikes(Integer allowedLikes) {
        this.allowedLikes = allowedLikes;
    }

    public com.quadelix.billing.Subscription getPurchase() {
        return purchase;
    }

    public void setPurchase(com.quadelix.billing.Subscription purchase) {
        this.purchase = purchase;
    }

    public static Subscription fb() {
        return new Subscription(TYPE.FACEBOOK);
    }

    public static Subscription free() {
        return new Subscription(TYPE.FREE);
    }

    public static Subscription inApp(com.quadelix.billing.Subscription subscription) {
        return new Subscription(TYPE.IN_APP, subscription);
    }

    /**
     * The null check comes first because the protected no-arg constructor leaves type unset.
     */
    public boolean isFb() {
        return type != null && type.equals(TYPE.FACEBOOK);
    }

    public boolean isInApp() {
        return type != null && type.equals(TYPE.IN_APP);
    }

    public boolean isFree() {
        return type != null && type.equals(TYPE.FREE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(purchase, flags);
        dest.writeSerializable(type);
    }

    public static SubscriptionHttp asHttp(Context context) {
        // Builds a new helper on each call; nothing is cached here.
        return new SubscriptionHttp(context);
    }
}
