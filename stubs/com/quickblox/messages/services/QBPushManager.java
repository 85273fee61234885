// Stand-in for the QuickBlox SDK's QBPushManager: listeners of the push subscription.
package com.quickblox.messages.services;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBPushManager {
    private static final QBPushManager INSTANCE = new QBPushManager();

    final Set<QBSubscribeListener> listeners = new CopyOnWriteArraySet<>();

    public interface QBSubscribeListener {
        void onSubscriptionCreated();

        void onSubscriptionError(Exception e, int resultCode);
    }

    public static QBPushManager getInstance() {
        return INSTANCE;
    }

    public void addListener(QBSubscribeListener listener) {
        listeners.add(listener);
    }
}
