// Stand-in for the store's billing service: billing works, nothing is owned, and no purchase can be made here.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public class BillingServiceStandIn extends Service {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final IBinder binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return BILLING_RESPONSE_RESULT_OK;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return b;
        }

        // There is no store to pay in. InAppBilling reads BUY_INTENT without looking at
        // RESPONSE_CODE, so a bundle without one would crash it: the refusal is an exception.
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) throws RemoteException {
            throw new RemoteException("BILLING_UNAVAILABLE (" + BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                    + "): no store here to buy " + sku);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
