// Stand-in for the chat server behind the QuickBlox SDK: in-memory users, sessions, dialogs, messages and files,
// shared in-process by the QuickBlox stand-in (com.quickblox.*) and the API server stand-in. Hands out copies.
package server;

import com.google.gson.Gson;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatStore {
    private static final ChatStore INSTANCE = new ChatStore();
    private static final Gson GSON = new Gson();

    /** Where a logged-in chat service gets the messages sent to its user. */
    public interface Inbox {
        void receive(QBChatMessage message, boolean system);
    }

    private final Map<Integer, QBUser> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, QBChatDialog> dialogs = new LinkedHashMap<>();
    private final List<QBChatMessage> messages = new ArrayList<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    private final Map<Integer, List<Inbox>> inboxes = new HashMap<>();

    public static ChatStore get() {
        return INSTANCE;
    }

    public static String fileUrl(int fileId) {
        return "http://127.0.0.1:18080/qb/files/" + fileId;
    }

    // Users and sessions

    public synchronized int createUser(String login, String password, String fullName, String customData) {
        QBUser user = new QBUser(users.size() + 1);
        user.setLogin(login);
        user.setPassword(password);
        user.setFullName(fullName);
        user.setCustomData(customData);
        users.put(user.getId(), user);
        return user.getId();
    }

    public synchronized boolean checkUser(int id, String password) {
        QBUser user = users.get(id);
        return user != null && user.getPassword() != null && user.getPassword().equals(password);
    }

    /** A new session token for these credentials, or null when they are wrong. */
    public synchronized String createSession(String login, String password) {
        for (QBUser user : users.values()) {
            if (user.getLogin() != null && user.getLogin().equals(login)
                    && user.getPassword() != null && user.getPassword().equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user.getId());
                return token;
            }
        }
        return null;
    }

    public synchronized Integer sessionUser(String token) {
        return sessions.get(token);
    }

    public synchronized void deleteSession(String token) {
        sessions.remove(token);
    }

    /** The users with these ids, in that order, without passwords. */
    public synchronized ArrayList<QBUser> users(Collection<Integer> ids) {
        ArrayList<QBUser> result = new ArrayList<>();
        for (Integer id : ids) {
            QBUser user = users.get(id);
            if (user == null) continue;
            QBUser copy = copy(user, QBUser.class);
            copy.setPassword(null);
            result.add(copy);
        }
        return result;
    }

    // Dialogs

    public synchronized String createPrivateDialog(int userA, int userB) {
        return createDialog(QBDialogType.PRIVATE, null, null, Arrays.asList(userA, userB), 0);
    }

    /**
     * Returns the dialog id; for a private dialog the pair already has, that one. A new dialog is announced by a
     * system message (carrying its dialog id) to every occupant but the creator (creator 0: the server itself).
     */
    public synchronized String createDialog(QBDialogType type, String name, String photo, Collection<Integer> occupantIds, int creator) {
        LinkedHashSet<Integer> occupants = new LinkedHashSet<>(occupantIds);
        if (creator != 0) occupants.add(creator);
        if (type == QBDialogType.PRIVATE) {
            for (QBChatDialog d : dialogs.values()) {
                if (d.getType() == QBDialogType.PRIVATE && new HashSet<>(d.getOccupants()).equals(occupants)) {
                    return d.getDialogId();
                }
            }
        }
        QBChatDialog dialog = new QBChatDialog();
        dialog.setDialogId(QBChatMessage.newId());
        dialog.setType(type);
        dialog.setName(name);
        dialog.setPhoto(photo);
        dialog.setOccupantsIds(new ArrayList<>(occupants));
        dialog.setUpdatedAt(new Date());
        dialogs.put(dialog.getDialogId(), dialog);

        QBChatMessage notice = new QBChatMessage();
        notice.setDialogId(dialog.getDialogId());
        notice.setSenderId(creator == 0 ? null : creator);
        notice.setDateSent(System.currentTimeMillis() / 1000);
        for (Integer occupant : occupants) {
            if (occupant != creator) deliver(occupant, notice, true);
        }
        return dialog.getDialogId();
    }

    /** Ends a dialog: it and its messages are gone. */
    public synchronized void deleteDialog(String dialogId) {
        dialogs.remove(dialogId);
        for (Iterator<QBChatMessage> it = messages.iterator(); it.hasNext(); ) {
            if (dialogId.equals(it.next().getDialogId())) it.remove();
        }
    }

    /** The dialog as this user sees it, or null. */
    public synchronized QBChatDialog dialog(String dialogId, int viewer) {
        QBChatDialog dialog = dialogs.get(dialogId);
        return dialog == null ? null : view(dialog, viewer);
    }

    /** The user's dialogs of that type (null: any), most recently active first. */
    public synchronized ArrayList<QBChatDialog> dialogs(int viewer, QBDialogType type, int skip, int limit) {
        ArrayList<QBChatDialog> mine = new ArrayList<>();
        for (QBChatDialog d : dialogs.values()) {
            if (d.getOccupants().contains(viewer) && (type == null || type == d.getType())) mine.add(d);
        }
        Collections.sort(mine, new Comparator<QBChatDialog>() {
            @Override
            public int compare(QBChatDialog a, QBChatDialog b) {
                return b.getUpdatedAt().compareTo(a.getUpdatedAt());
            }
        });
        ArrayList<QBChatDialog> page = new ArrayList<>();
        for (int i = skip; i < mine.size() && i < skip + limit; i++) page.add(view(mine.get(i), viewer));
        return page;
    }

    /** A copy with the viewer's unread count and, for an unnamed private dialog, the other occupant's name. */
    private QBChatDialog view(QBChatDialog dialog, int viewer) {
        QBChatDialog view = copy(dialog, QBChatDialog.class);
        int unread = 0;
        for (QBChatMessage m : messages) {
            if (dialog.getDialogId().equals(m.getDialogId()) && !Integer.valueOf(viewer).equals(m.getSenderId())
                    && !m.getReadIds().contains(viewer)) unread++;
        }
        view.setUnreadMessageCount(unread);
        if (view.getName() == null && view.getType() == QBDialogType.PRIVATE) {
            for (Integer occupant : dialog.getOccupants()) {
                QBUser other = users.get(occupant);
                if (occupant != viewer && other != null) view.setName(other.getFullName());
            }
        }
        return view;
    }

    // Messages

    /** Saved messages of the dialog, oldest first (or newest first), a page of them. */
    public synchronized ArrayList<QBChatMessage> messages(String dialogId, int skip, int limit, boolean newestFirst) {
        ArrayList<QBChatMessage> all = new ArrayList<>();
        for (QBChatMessage m : messages) {
            if (m.getDialogId().equals(dialogId)) all.add(m);
        }
        Collections.sort(all, new Comparator<QBChatMessage>() {
            @Override
            public int compare(QBChatMessage a, QBChatMessage b) {
                return Long.compare(a.getDateSent(), b.getDateSent());
            }
        });
        if (newestFirst) Collections.reverse(all);
        ArrayList<QBChatMessage> page = new ArrayList<>();
        for (int i = skip; i < all.size() && i < skip + limit; i++) page.add(copy(all.get(i), QBChatMessage.class));
        return page;
    }

    /**
     * Keeps the message when it is marked save_to_history (it then becomes the dialog's last message) and passes it
     * to the other occupants that are logged in to chat.
     */
    public synchronized void send(QBChatMessage message) {
        QBChatDialog dialog = dialogs.get(message.getDialogId());
        if (dialog == null) throw new IllegalStateException("No dialog " + message.getDialogId());
        QBChatMessage m = copy(message, QBChatMessage.class);
        if (!m.getReadIds().contains(m.getSenderId())) m.getReadIds().add(m.getSenderId());
        if (m.isSaveToHistory()) {
            messages.add(m);
            dialog.setLastMessage(m.getBody());
            dialog.setLastMessageDateSent(m.getDateSent());
            dialog.setLastMessageUserId(m.getSenderId());
            dialog.setUpdatedAt(new Date());
        }
        for (Integer occupant : dialog.getOccupants()) {
            if (!occupant.equals(m.getSenderId())) deliver(occupant, m, false);
        }
    }

    public synchronized void markRead(String messageId, int userId) {
        for (QBChatMessage m : messages) {
            if (m.getId().equals(messageId) && !m.getReadIds().contains(userId)) m.getReadIds().add(userId);
        }
    }

    public synchronized void connect(int userId, Inbox inbox) {
        List<Inbox> list = inboxes.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            inboxes.put(userId, list);
        }
        list.add(inbox);
    }

    public synchronized void disconnect(int userId, Inbox inbox) {
        List<Inbox> list = inboxes.get(userId);
        if (list != null) list.remove(inbox);
    }

    private void deliver(int userId, QBChatMessage message, boolean system) {
        List<Inbox> list = inboxes.get(userId);
        if (list == null) return;
        for (Inbox inbox : list) inbox.receive(copy(message, QBChatMessage.class), system);
    }

    // Files

    public synchronized int addFile(byte[] bytes) {
        int id = files.size() + 1;
        files.put(id, bytes);
        return id;
    }

    public synchronized byte[] fileBytes(int id) {
        return files.get(id);
    }

    private static <T> T copy(T object, Class<T> type) {
        return GSON.fromJson(GSON.toJson(object), type);
    }
}
