// Stand-in for the QuickBlox SDK's QBRestChatService: dialogs and message history on the in-memory chat server
// (server.ChatStore), seen as the user of the active session.
package com.quickblox.chat;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.Performer;

import java.util.ArrayList;

import server.ChatStore;

public class QBRestChatService {

    public static Performer<QBChatDialog> getChatDialogById(final String dialogId) {
        return new Performer<QBChatDialog>() {
            @Override
            public QBChatDialog perform() throws QBResponseException {
                QBChatDialog dialog = ChatStore.get().dialog(dialogId, QBSessionManager.getInstance().requireUserId());
                if (dialog == null) throw new QBResponseException("Dialog not found");
                return dialog;
            }
        };
    }

    /** The user's dialogs of that type (null: all), most recently active first. */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(final QBDialogType type, final QBRequestGetBuilder builder) {
        return new Performer<ArrayList<QBChatDialog>>() {
            @Override
            public ArrayList<QBChatDialog> perform() throws QBResponseException {
                QBRequestGetBuilder b = builder != null ? builder : new QBRequestGetBuilder();
                return ChatStore.get().dialogs(QBSessionManager.getInstance().requireUserId(), type, b.getSkip(), b.getLimit());
            }
        };
    }

    /** Saved messages, oldest first, or newest first when the builder sorts desc on "date_sent". */
    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog, final QBRequestGetBuilder builder) {
        return new Performer<ArrayList<QBChatMessage>>() {
            @Override
            public ArrayList<QBChatMessage> perform() throws QBResponseException {
                QBSessionManager.getInstance().requireUserId();
                QBRequestGetBuilder b = builder != null ? builder : new QBRequestGetBuilder();
                return ChatStore.get().messages(dialog.getDialogId(), b.getSkip(), b.getLimit(), "date_sent".equals(b.getSortDesc()));
            }
        };
    }

    /** The session user joins the occupants; a private dialog the pair already has is returned instead. */
    public static Performer<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new Performer<QBChatDialog>() {
            @Override
            public QBChatDialog perform() throws QBResponseException {
                int me = QBSessionManager.getInstance().requireUserId();
                QBDialogType type = dialog.getType() != null ? dialog.getType() : QBDialogType.PRIVATE;
                String id = ChatStore.get().createDialog(type, dialog.getName(), dialog.getPhoto(), dialog.getOccupants(), me);
                return ChatStore.get().dialog(id, me);
            }
        };
    }
}
