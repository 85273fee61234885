/*
 * Subclasses the QuickBlox GCM instance-ID service so that every token refresh is logged and
 * followed by a new push subscription.
 */
package com.quadelix.app.backend.manager;

import com.quickblox.core.helper.Lo;
import com.quickblox.messages.services.SubscribeService;

public class QBGcmPushInstanceIDService extends com.quickblox.messages.services.gcm.QBGcmPushInstanceIDService {
    private static final String TAG = QBGcmPushInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        Lo.g("QBGcmPushInstanceIDService: Refreshed token");

        // Register for push when the token is updated
        SubscribeService.subscribeToPushes(this, true);
    }
}
