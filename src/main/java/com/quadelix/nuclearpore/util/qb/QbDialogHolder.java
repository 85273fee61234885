/*
 * Process-wide, thread-safe store of chat dialogs keyed by dialog id. Every method locks the
 * single instance. Dialogs are kept in the order they were first added, and adding one with an
 * existing id replaces it. Readers get copies of the list, but the dialog objects themselves are
 * shared.
 */
package com.quadelix.nuclearpore.util.qb;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory dialogs of the signed-in user, by dialog id, in the order they were loaded.
 */
public class QbDialogHolder {

    private static QbDialogHolder instance;
    /**
     * In a LinkedHashMap, putting an existing key replaces the value but keeps its original
     * position, so a reloaded dialog does not move.
     */
    private final Map<String, QBChatDialog> dialogsMap = new LinkedHashMap<>();

    public static synchronized QbDialogHolder getInstance() {
        if (instance == null) {
            instance = new QbDialogHolder();
        }
        return instance;
    }

    private QbDialogHolder() {
    }

    public synchronized List<QBChatDialog> getDialogs() {
        // Callers get a snapshot they can iterate or change without holding the lock.
        return new ArrayList<>(dialogsMap.values());
    }

    public synchronized QBChatDialog getChatDialogById(String dialogId) {
        return dialogsMap.get(dialogId);
    }

    public synchronized void clear() {
        dialogsMap.clear();
    }

    public synchronized void addDialog(QBChatDialog dialog) {
        if (dialog != null) {
            // Null dialogs are ignored.
            dialogsMap.put(dialog.getDialogId(), dialog);
        }
    }

    public synchronized void addDialogs(List<QBChatDialog> dialogs) {
        // The whole batch is added under one hold of the lock, because the lock is reentrant
        // across the addDialog calls.
        for (QBChatDialog dialog : dialogs) {
            addDialog(dialog);
        }
    }

    public synchronized boolean hasPrivateDialogWithUser(QBUser user) {
        return getPrivateDialogWithUser(user) != null;
    }

    /**
     * The held PRIVATE dialog whose occupants include the user, or null.
     */
    public synchronized QBChatDialog getPrivateDialogWithUser(QBUser user) {
        // Linear scan in load order that returns the first match.
        for (QBChatDialog dialog : dialogsMap.values()) {
            if (QBDialogType.PRIVATE.equals(dialog.getType())
                    && dialog.getOccupants() != null
                    && dialog.getOccupants().contains(user.getId())) {
                return dialog;
            }
        }
        return null;
    }
}
