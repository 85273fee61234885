// Stand-in for the QuickBlox SDK's QBSessionManager: holds the active REST session and tells its listeners.
package com.quickblox.auth.session;

import com.quickblox.core.exception.QBResponseException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import server.ChatStore;

public class QBSessionManager {
    private static final QBSessionManager INSTANCE = new QBSessionManager();

    private final Set<QBSessionListener> listeners = new CopyOnWriteArraySet<>();
    private volatile QBSession activeSession;

    public interface QBSessionListener {
        void onSessionCreated(QBSession session);

        void onSessionUpdated(QBSessionParameters parameters);

        void onSessionDeleted();

        void onSessionRestored(QBSession session);

        void onSessionExpired();
    }

    public static QBSessionManager getInstance() {
        return INSTANCE;
    }

    public void addListener(QBSessionListener listener) {
        listeners.add(listener);
    }

    public QBSession getActiveSession() {
        return activeSession;
    }

    /** Makes the session active (null: deleted) and tells the listeners; restored = taken from an existing token. */
    public void setActiveSession(QBSession session, boolean restored) {
        activeSession = session;
        for (QBSessionListener l : listeners) {
            if (session == null) l.onSessionDeleted();
            else if (restored) l.onSessionRestored(session);
            else l.onSessionCreated(session);
        }
    }

    /** The user of the valid active session, as the server sees its token; REST calls need one. */
    public int requireUserId() throws QBResponseException {
        QBSession session = activeSession;
        Integer id = session != null && session.isValidToken() ? ChatStore.get().sessionUser(session.getToken()) : null;
        if (id == null) throw new QBResponseException("Token is required");
        return id;
    }
}
