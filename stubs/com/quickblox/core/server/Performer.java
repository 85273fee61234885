// Stand-in for the QuickBlox SDK's Performer: a request run by perform(), or by performAsync() with its result posted to the main thread.
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public abstract class Performer<T> {

    public abstract T perform() throws QBResponseException;

    public void performAsync(final QBEntityCallback<T> callback) {
        T result = null;
        QBResponseException error = null;
        try {
            result = perform();
        } catch (QBResponseException e) {
            error = e;
        }
        final T r = result;
        final QBResponseException err = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (err != null) callback.onError(err);
                else callback.onSuccess(r, new Bundle());
            }
        });
    }
}
