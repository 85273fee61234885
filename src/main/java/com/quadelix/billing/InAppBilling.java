/*
 * Wraps the Play in-app billing service for a single monthly subscription SKU. initialize binds to
 * the service. When the service connects, a background task checks billing support and existing
 * purchases, then reports a BillingResult and marks the object initialized. subscribe fetches a
 * buy intent in the background and launches it from the activity; the host must forward
 * onActivityResult so the purchase outcome reaches the subscription listener. The host also
 * forwards onPause, onResume and onDestroy, which unregister or re-register a purchases-updated
 * receiver and unbind the service.
 */
package com.quadelix.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class InAppBilling {
    private static final String TAG = "TAG_" + InAppBilling.class.getSimpleName();

    /**
     * The only product this class looks for among owned purchases and the one it asks to buy.
     */
    private static final String SKU_INFINITE_USERS_MONTHLY = "infinite_users_monthly";
    private static final String ITEM_PURCHASE_TYPE = "subs";

    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    /**
     * onActivityResult ignores any result whose request code differs from this one.
     */
    private static final int REQUEST_CODE = 1001;

    private final String mPackageName;
    private Activity mActivity;
    private final Context mContext;
    /**
     * Set by the initializer task once the service connects and cleared on disconnect; the
     * subscription launcher relies on it being present.
     */
    private IInAppBillingService mBillingService;
    private InAppBillingServiceConnection mServiceConnection;
    private InitializerFinishedListener mInitializerFinishedListener;
    private SubscriptionFinishedListener mSubscriptionFinishedListener;
    private InAppBillingBroadcastReceiver mBroadcastReceiver;
    /**
     * Becomes true only when the initializer task finishes, not when initialize is called.
     */
    private boolean initialized;

    public interface InitializerFinishedListener {
        void onInitializerFinished(BillingResult result);
    }

    public interface SubscriptionFinishedListener {
        void onSubscriptionFinished(BillingResult result);
    }

    public InAppBilling(Activity activity) {
        this.mActivity = activity;
        // Binding and receivers use the application context; the activity is kept only to launch
        // the purchase flow.
        this.mContext = mActivity.getApplicationContext();
        this.mPackageName = mContext.getPackageName();
    }

    public void initialize(InitializerFinishedListener listener) {
        Log.d(TAG, "initialize");
        // Rejects a new initialization once the initializer task has finished.
        if (initialized) {
            throw new IllegalStateException("InAppBilling is already initialized.");
        }
        mInitializerFinishedListener = listener;
        mServiceConnection = new InAppBillingServiceConnection();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        // Checks that something resolves the explicit Play billing intent before binding to it.
        List<ResolveInfo> intentServices = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);

        // When nothing resolves, the connection is dropped so onDestroy skips unbinding, and the
        // initializer listener is not called.
        if (intentServices != null && !intentServices.isEmpty()) {
            Log.d(TAG, "bind service");
            // The listener is called later, from the initializer task that onServiceConnected
            // starts.
            mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            // Billing service not available on this device, e.g. no Google Play
            mServiceConnection = null;
        }
    }

    public void subscribe(SubscriptionFinishedListener listener) {
        mSubscriptionFinishedListener = listener;
        // Expects initialization to have completed, because the launcher reads mBillingService;
        // any failure there ends in REMOTE_ERROR.
        new SubscriptionLauncher().execute();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            BillingResult result;
            if (resultCode == Activity.RESULT_OK) {
                // A missing response code defaults to 0.
                int responseCode = data.getIntExtra(RESPONSE_CODE, 0);
                String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
                String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
                if (RespondeCode.isOK(responseCode)) {
                    Subscription subs = new Subscription(purchaseData, signature);
                    result = new BillingResult(BillingResult.SUBSCRIBED, responseCode, subs);
                } else {
                    result = new BillingResult(BillingResult.NOT_SUBSCRIBED, responseCode);
                }
            } else {
                // Any result other than RESULT_OK, including the user backing out of the flow, is
                // reported as CANCELED.
                result = new BillingResult(BillingResult.CANCELED);
            }
            mSubscriptionFinishedListener.onSubscriptionFinished(result);
        }
    }

    public void onDestroy() {
        if (mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
        }
    }

    private class BillingServiceInitializer extends AsyncTask<IBinder, Void, BillingResult> {

        @Override
        protected BillingResult doInBackground(IBinder... params) {
            // Stores the binder as the service interface so that later subscribe calls can use it.
            mBillingService = IInAppBillingService.Stub.asInterface(params[0]);
            BillingResult result;
            try {
                int responseCode = mBillingService.isBillingSupported(3, mPackageName, ITEM_PURCHASE_TYPE);
                if (RespondeCode.isOK(responseCode)) {
                    Bundle purchases = mBillingService.getPurchases(3, mPackageName,
                            ITEM_PURCHASE_TYPE, null);
                    responseCode = purchases.getInt(RESPONSE_CODE, 0);
                    if (RespondeCode.isOK(responseCode)) {
                        ArrayList<String> ownedSkus = purchases.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
                        // Only the known SKU counts; owning other items still gives
                        // NOT_SUBSCRIBED.
                        if (ownedSkus != null && ownedSkus.contains(SKU_INFINITE_USERS_MONTHLY)) {
                            // Found a subscription to this item
                            ArrayList<String>  signatureList = purchases.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                            ArrayList<String> dataList = purchases.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);

                            // Takes the first entry of the signature and data lists as the
                            // subscription's record.
                            String signature = signatureList.get(0);
                            String data = dataList.get(0);
                            Subscription subs = new Subscription(data, signature);
                            result = new BillingResult(BillingResult.SUBSCRIBED, responseCode, subs);
                        } else {
                            result = new BillingResult(BillingResult.NOT_SUBSCRIBED, responseCode);
                        }
                        // The receiver is registered only after a successful purchases query;
                        // failed checks return without registering it.
                        registerBroadcast();
                    } else {
                        result = new BillingResult(BillingResult.PURCHASES_ERROR, responseCode);
                    }
                } else {
                    result = new BillingResult(BillingResult.BILLING_NOT_SUPPORTED, responseCode);
                }

            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage());
                // Remote failures carry no response code, so it stays 0.
                result = new BillingResult(BillingResult.REMOTE_ERROR);
            }
            return result;
        }

        @Override
        protected void onPostExecute(BillingResult result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground, so the flag is set there and the
            // listener is called there.
            initialized = true;
            mInitializerFinishedListener.onInitializerFinished(result);
        }
    }

    private class InAppBillingServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Log.d(TAG, "Google play billing service connected");
            // The service calls run off the main thread, inside this task.
            new BillingServiceInitializer().execute(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "Google play billing service disconnected");
            // Any later subscribe then fails inside the launcher and reports REMOTE_ERROR.
            mBillingService = null;
        }
    }

    private class SubscriptionLauncher extends AsyncTask<Void, Void, Bundle> {

        @Override
        protected Bundle doInBackground(Void... params) {
            String developerPayload = "";
            Bundle buyIntent;
            try {
                buyIntent = mBillingService.getBuyIntent(3, mPackageName,
                        SKU_INFINITE_USERS_MONTHLY, ITEM_PURCHASE_TYPE, developerPayload);
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: ", e);
                // A null bundle tells onPostExecute that the buy intent could not be obtained.
                buyIntent = null;
            }
            return buyIntent;
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);
            if (bundle == null) {
                BillingResult result = new BillingResult(BillingResult.REMOTE_ERROR);
                mSubscriptionFinishedListener.onSubscriptionFinished(result);
            } else {
                PendingIntent pendingIntent = bundle.getParcelable(RESPONSE_BUY_INTENT);
                try {
                    // The flow's result comes back through the activity with REQUEST_CODE, and
                    // onActivityResult handles it.
                    mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            REQUEST_CODE, new Intent(), 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    BillingResult sResult = new BillingResult(BillingResult.SEND_INTENT_ERROR);
                    mSubscriptionFinishedListener.onSubscriptionFinished(sResult);
                }
            }
        }
    }

    public void onPause() {
        // Checking for a held receiver avoids unregistering twice, which the platform rejects with
        // an exception.
        if(mBroadcastReceiver != null) {
            unregisterBroadcast();
        }
    }

    public void onResume() {
        // Registers only after the initializer has finished and only if no receiver is held, so
        // resuming after a pause restores it without duplicates.
        if (initialized && mBroadcastReceiver == null) {
            registerBroadcast();
        }
    }

    private void unregisterBroadcast() {
        mContext.unregisterReceiver(mBroadcastReceiver);
        // Clearing the field lets onResume register a fresh receiver.
        mBroadcastReceiver = null;
    }

    private void registerBroadcast() {
        Log.d(TAG, "register broadcast");
        mBroadcastReceiver = new InAppBillingBroadcastReceiver(new InAppBillingBroadcastReceiver.InAppBillingBroadcastListener() {
            @Override
            public void receivedBroadcast(Intent intent) {

            }
        });
        // Listens for the Play action announcing that purchases have changed.
        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
