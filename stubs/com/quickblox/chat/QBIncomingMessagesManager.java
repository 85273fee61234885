// Stand-in for the QuickBlox SDK's QBIncomingMessagesManager: hands incoming messages to all-dialog and per-dialog listeners.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBIncomingMessagesManager {
    private final Set<QBChatDialogMessageListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<String, Set<QBChatDialogMessageListener>> dialogListeners = new ConcurrentHashMap<>();

    public void addDialogMessageListener(QBChatDialogMessageListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeDialogMessageListrener(QBChatDialogMessageListener listener) {
        if (listener != null) listeners.remove(listener);
    }

    /** Listener of one dialog (QBChatDialog.addMessageListener). */
    public void addDialogListener(String dialogId, QBChatDialogMessageListener listener) {
        Set<QBChatDialogMessageListener> set = dialogListeners.get(dialogId);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            dialogListeners.put(dialogId, set);
        }
        set.add(listener);
    }

    public void removeDialogListener(String dialogId, QBChatDialogMessageListener listener) {
        Set<QBChatDialogMessageListener> set = dialogListeners.get(dialogId);
        if (set != null) set.remove(listener);
    }

    void dispatch(QBChatMessage message) {
        for (QBChatDialogMessageListener l : listeners) {
            l.processMessage(message.getDialogId(), message, message.getSenderId());
        }
        Set<QBChatDialogMessageListener> set = dialogListeners.get(message.getDialogId());
        if (set != null) {
            for (QBChatDialogMessageListener l : set) {
                l.processMessage(message.getDialogId(), message, message.getSenderId());
            }
        }
    }
}
