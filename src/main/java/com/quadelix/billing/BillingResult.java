/*
 * Carries the outcome of one billing step: a result code from the constants below, the service's
 * response code, and a Subscription when a purchase was found or made. InAppBilling builds these
 * objects and passes them to its listeners.
 */
package com.quadelix.billing;

public class BillingResult {
    /**
     * Result codes run consecutively from 0 to 6, each one greater than the previous.
     */
    public static final int SUBSCRIBED = 0;
    public static final int NOT_SUBSCRIBED = SUBSCRIBED + 1;
    public static final int BILLING_NOT_SUPPORTED = NOT_SUBSCRIBED + 1;
    public static final int PURCHASES_ERROR = BILLING_NOT_SUPPORTED + 1;
    public static final int REMOTE_ERROR = PURCHASES_ERROR + 1;
    public static final int SEND_INTENT_ERROR = REMOTE_ERROR + 1;
    public static final int CANCELED = SEND_INTENT_ERROR + 1;
    private int mResultCode;
    private int mResponseCode;

    private Subscription mSubscription;

    /**
     * Used when there is no service response, such as a cancel or a remote failure; the response
     * code stays 0 and the subscription stays null.
     */
    public BillingResult(int resultCode) {
        mResultCode = resultCode;
    }

    public BillingResult(int resultCode, int responseCode) {
        mResultCode = resultCode;
        mResponseCode = responseCode;
    }

    public BillingResult(int resultCode, int responseCode, Subscription subscription){
        mResultCode = resultCode;
        mResponseCode = responseCode;
        mSubscription = subscription;
    }

    public Subscription getSubscription() {
        return mSubscription;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * True only when the service answered OK and the user holds no subscription, meaning a
     * purchase can be offered.
     */
    public boolean isBillingAvailable() {
        return RespondeCode.isOK(mResponseCode) && mResultCode == NOT_SUBSCRIBED;
    }

    @Override
    public String toString() {
        return "BillingResult{" +
                "mResultCode=" + mResultCode +
                ", mResponseCode=" + mResponseCode +
                ", subscription=" + mSubscription +
                '}';
    }

    public boolean isSubscribed() {
        return getResultCode() == SUBSCRIBED;
    }
}
