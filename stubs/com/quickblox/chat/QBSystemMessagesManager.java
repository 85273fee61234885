// Stand-in for the QuickBlox SDK's QBSystemMessagesManager: hands incoming system messages to its listeners.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatMessage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBSystemMessagesManager {
    private final Set<QBSystemMessageListener> listeners = new CopyOnWriteArraySet<>();

    public void addSystemMessageListener(QBSystemMessageListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeSystemMessageListener(QBSystemMessageListener listener) {
        if (listener != null) listeners.remove(listener);
    }

    void dispatch(QBChatMessage message) {
        for (QBSystemMessageListener l : listeners) {
            l.processMessage(message);
        }
    }
}
