package com.quadelix.nuclearpore.util.qb;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.users.model.QBUser;
import com.quadelix.nuclearpore.util.chat.ChatHelper;

import java.util.ArrayList;

public class QbDialogUtils {

    /**
     * The first occupant that is not the signed-in chat user, or null.
     */
    public static QBUser getCounter(ArrayList<QBUser> users) {
        Integer currentId = ChatHelper.getCurrentUser().getId();
        for (QBUser user : users) {
            if (user != null && !user.getId().equals(currentId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * A private dialog is named, and pictured, after the other occupant by the chat server.
     */
    public static String getDialogName(QBChatDialog dialog) {
        return dialog.getName();
    }

    public static String getDialogPhoto(QBChatDialog dialog) {
        return dialog.getPhoto();
    }
}
