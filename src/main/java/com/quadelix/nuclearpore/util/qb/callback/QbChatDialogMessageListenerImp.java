/*
 * Gives QuickBlox dialog message listeners a do-nothing message handler and a logging error
 * handler, so a subclass overrides only what it needs.
 */
package com.quadelix.nuclearpore.util.qb.callback;

import android.util.Log;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

/**
 * Base dialog message listener: subclasses override processMessage; errors are logged.
 */
public class QbChatDialogMessageListenerImp implements QBChatDialogMessageListener {
    private static final String TAG = QbChatDialogMessageListenerImp.class.getSimpleName();

    /**
     * Empty by default: a listener registered without overriding this drops every incoming
     * message.
     */
    @Override
    public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
    }

    @Override
    public void processError(String dialogId, QBChatException e, QBChatMessage qbChatMessage, Integer senderId) {
        // Only logs the error at warning level; the failed message is neither retried nor passed
        // on.
        Log.w(TAG, "processError: " + dialogId, e);
    }
}
