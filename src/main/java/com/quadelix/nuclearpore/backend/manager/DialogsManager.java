/*
 * Keeps QbDialogHolder current as chat traffic arrives and fans the results out to registered
 * ManagingDialogsCallbacks. A chat message in a held dialog is applied in place and reported as an
 * update. A message for an unknown dialog, or a system message that names a dialog, leads to a
 * fetch of that dialog. The fetched dialog is initialized for chat and stored in the holder before
 * listeners hear of it as loaded or created.
 */
package com.quadelix.nuclearpore.backend.manager;

import android.os.Bundle;
import android.util.Log;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quadelix.nuclearpore.util.qb.QbDialogHolder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps QbDialogHolder in step with incoming chat traffic and tells its listeners: a message in a
 * held dialog updates it, a message in an unknown dialog loads that dialog, and a system message
 * about a dialog loads it as newly created.
 */
public class DialogsManager {
    private static final String TAG = DialogsManager.class.getSimpleName();

    /**
     * The copy-on-write set lets listeners register or unregister, even from inside a callback,
     * without breaking a running loop; adding the same listener twice keeps one entry.
     */
    private final Set<ManagingDialogsCallbacks> managingDialogsCallbackListener = new CopyOnWriteArraySet<>();

    public interface ManagingDialogsCallbacks {
        void onDialogCreated(QBChatDialog chatDialog);

        void onDialogUpdated(String chatDialog);

        void onNewDialogLoaded(QBChatDialog chatDialog);
    }

    public void addManagingDialogsCallbackListener(ManagingDialogsCallbacks listener) {
        managingDialogsCallbackListener.add(listener);
    }

    public void removeManagingDialogsCallbackListener(ManagingDialogsCallbacks listener) {
        managingDialogsCallbackListener.remove(listener);
    }

    public void onGlobalMessageReceived(final String dialogId, QBChatMessage chatMessage) {
        QBChatDialog dialog = QbDialogHolder.getInstance().getChatDialogById(dialogId);
        if (dialog != null) {
            // The held dialog is changed in place, so every screen reading it from the holder sees
            // the new last message.
            dialog.setLastMessage(chatMessage.getBody());
            dialog.setLastMessageDateSent(chatMessage.getDateSent());
            dialog.setLastMessageUserId(chatMessage.getSenderId());
            Integer unread = dialog.getUnreadMessageCount();
            // A missing count is treated as 0, so null becomes 1 and 3 becomes 4.
            dialog.setUnreadMessageCount(unread == null ? 1 : unread + 1);
            for (ManagingDialogsCallbacks listener : managingDialogsCallbackListener) {
                listener.onDialogUpdated(dialogId);
            }
        } else {
            // The message itself is not applied here; listeners hear onNewDialogLoaded only when
            // the fetch succeeds.
            loadDialog(dialogId, false);
        }
    }

    public void onSystemMessageReceived(QBChatMessage systemMessage) {
        // System messages that carry no dialog id are dropped.
        if (systemMessage.getDialogId() != null) {
            loadDialog(systemMessage.getDialogId(), true);
        }
    }

    private void loadDialog(String dialogId, final boolean created) {
        QBRestChatService.getChatDialogById(dialogId).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog dialog, Bundle bundle) {
                // Initialized before it is stored, so dialogs in the holder are ready for sending.
                dialog.initForChat(QBChatService.getInstance());
                // A dialog with the same id already in the holder is replaced.
                QbDialogHolder.getInstance().addDialog(dialog);
                for (ManagingDialogsCallbacks listener : managingDialogsCallbackListener) {
                    if (created) {
                        listener.onDialogCreated(dialog);
                    } else {
                        listener.onNewDialogLoaded(dialog);
                    }
                }
            }

            @Override
            public void onError(QBResponseException e) {
                // Failures are only logged; listeners hear nothing, and the dialog stays out of
                // the holder until another message triggers a new fetch.
                Log.e(TAG, "loadDialog: " + e);
            }
        });
    }
}
