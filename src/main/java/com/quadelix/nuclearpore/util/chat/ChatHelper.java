/*
 * Lazily created singleton that wraps the QuickBlox REST and chat services for the screens. Dialog
 * creation and listing pass dialogs through initForChat before handing them to the caller. Only a
 * created dialog is also stored in QbDialogHolder. User and history lookups forward the caller's
 * callback directly. Connection listeners are passed on to QBChatService, and null ones are
 * ignored.
 */
package com.quadelix.nuclearpore.util.chat;

import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quadelix.nuclearpore.util.qb.QbDialogHolder;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Chat requests used by the screens: dialogs, their users and message history (pages of 100,
 * newest first), and dialog creation. Loaded dialogs are made ready for sending.
 */
public class ChatHelper {

    /**
     * Written into the caller's builder by getDialogs as the page size.
     */
    public static final int DIALOG_ITEMS_PER_PAGE = 100;
    public static final int CHAT_HISTORY_ITEMS_PER_PAGE = 100;
    /**
     * Sorted on this field in descending order, so history pages run newest first.
     */
    private static final String CHAT_HISTORY_ITEMS_SORT_FIELD = "date_sent";

    private static ChatHelper instance;

    /**
     * Synchronized so two threads asking at once cannot build two instances.
     */
    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public static QBUser getCurrentUser() {
        return QBChatService.getInstance().getUser();
    }

    private ChatHelper() {
    }

    /**
     * A null listener (a screen not set up yet) is ignored.
     */
    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            QBChatService.getInstance().addConnectionListener(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            QBChatService.getInstance().removeConnectionListener(listener);
        }
    }

    public void createDialogWithSelectedUsers(final ArrayList<QBUser> users,
                                              final QBEntityCallback<QBChatDialog> callback) {
        // Occupants are the ids of the given users, in list order.
        List<Integer> occupantIds = new ArrayList<>();
        for (QBUser user : users) {
            occupantIds.add(user.getId());
        }
        QBChatDialog dialog = new QBChatDialog();
        dialog.setType(QBDialogType.PRIVATE);
        dialog.setOccupantsIds(occupantIds);

        QBRestChatService.createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog dialog, Bundle bundle) {
                // Initialized and stored before the caller's callback runs, so the caller can
                // already find it in QbDialogHolder.
                dialog.initForChat(QBChatService.getInstance());
                QbDialogHolder.getInstance().addDialog(dialog);
                callback.onSuccess(dialog, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                // Errors are passed through unchanged.
                callback.onError(e);
            }
        });
    }

    public void getDialogs(QBRequestGetBuilder customObjectRequestBuilder,
                           final QBEntityCallback<ArrayList<QBChatDialog>> callback) {
        // Changes the caller's own builder: any limit it carried is overwritten with 100.
        customObjectRequestBuilder.setLimit(DIALOG_ITEMS_PER_PAGE);

        QBRestChatService.getChatDialogs(null, customObjectRequestBuilder).performAsync(
                new QBEntityCallback<ArrayList<QBChatDialog>>() {
                    @Override
                    public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {
                        for (QBChatDialog dialog : dialogs) {
                            // Each dialog is initialized for chat before the caller gets the list;
                            // none of them is stored in QbDialogHolder here.
                            dialog.initForChat(QBChatService.getInstance());
                        }
                        callback.onSuccess(dialogs, bundle);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        callback.onError(e);
                    }
                });
    }

    public void getUsersFromDialog(QBChatDialog dialog, final QBEntityCallback<ArrayList<QBUser>> callback) {
        // Users are looked up by the dialog's occupant ids, and the result goes straight to the
        // caller.
        QBUsers.getUsersByIDs(dialog.getOccupants()).performAsync(callback);
    }

    public void loadChatHistory(QBChatDialog dialog, int skipPagination,
                                final QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        // The skip counts messages from the newest: with 100 per page, a skip of 0 gives the
        // latest 100 and a skip of 100 gives the 100 before those.
        requestBuilder.setSkip(skipPagination);
        requestBuilder.setLimit(CHAT_HISTORY_ITEMS_PER_PAGE);
        requestBuilder.sortDesc(CHAT_HISTORY_ITEMS_SORT_FIELD);

        QBRestChatService.getDialogMessages(dialog, requestBuilder).performAsync(callback);
    }
}
