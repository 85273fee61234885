// Stand-in for the QuickBlox SDK's QBAuth: REST sessions checked against the in-memory chat server (server.ChatStore).
package com.quickblox.auth;

import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.Date;

import server.ChatStore;

public class QBAuth {
    private static final long SESSION_MILLIS = 2 * 60 * 60 * 1000L;

    public static void createFromExistentToken(String token, Date expirationDate) throws BaseServiceException {
        QBSession session = new QBSession(token, ChatStore.get().sessionUser(token), expirationDate);
        QBSessionManager.getInstance().setActiveSession(session, true);
    }

    public static Performer<QBSession> createSession(final QBUser user) {
        return new Performer<QBSession>() {
            @Override
            public QBSession perform() throws QBResponseException {
                String token = ChatStore.get().createSession(user.getLogin(), user.getPassword());
                if (token == null) throw new QBResponseException("Unauthorized");
                QBSession session = new QBSession(token, ChatStore.get().sessionUser(token),
                        new Date(System.currentTimeMillis() + SESSION_MILLIS));
                QBSessionManager.getInstance().setActiveSession(session, false);
                return session;
            }
        };
    }

    public static Performer<Void> deleteSession() {
        return new Performer<Void>() {
            @Override
            public Void perform() throws QBResponseException {
                QBSession session = QBSessionManager.getInstance().getActiveSession();
                if (session != null) ChatStore.get().deleteSession(session.getToken());
                QBSessionManager.getInstance().setActiveSession(null, false);
                return null;
            }
        };
    }
}
