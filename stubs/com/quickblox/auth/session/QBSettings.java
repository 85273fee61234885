// Stand-in for the QuickBlox SDK's QBSettings: keeps the application credentials it is given.
package com.quickblox.auth.session;

import android.content.Context;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();

    private Context context;
    private String applicationId;
    private String authorizationKey;
    private String authorizationSecret;
    private String accountKey;
    private boolean enablePushNotification;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the values, which nothing here reads, whereas QuickBlox uses them to create its
     * REST sessions.
     */
    public QBSettings init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        this.context = context;
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
        return this;
    }

    public QBSettings setAccountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }

    public QBSettings setEnablePushNotification(boolean enable) {
        this.enablePushNotification = enable;
        return this;
    }
}
