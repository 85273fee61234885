// Stand-in for the QuickBlox SDK's QBChatService: the chat login of one user against the in-memory chat server
// (server.ChatStore), which pushes that user's incoming messages here; listeners are called on the main thread.
package com.quickblox.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import server.ChatStore;

public class QBChatService {
    private static QBChatService instance;
    private static boolean debugEnabled;
    private static int autoSendPresenceInterval;
    private static ConfigurationBuilder configurationBuilder;

    private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final QBIncomingMessagesManager incomingMessagesManager = new QBIncomingMessagesManager();
    private final QBSystemMessagesManager systemMessagesManager = new QBSystemMessagesManager();
    private volatile QBUser user;
    private volatile boolean loggedIn;

    private final ChatStore.Inbox inbox = new ChatStore.Inbox() {
        @Override
        public void receive(final QBChatMessage message, final boolean system) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (system) systemMessagesManager.dispatch(message);
                    else incomingMessagesManager.dispatch(message);
                }
            });
        }
    };

    /**
     * Its values, like the debug and presence settings below, are kept but never applied, since no
     * socket or TLS connection is opened.
     */
    public static class ConfigurationBuilder {
        private int socketTimeout;
        private boolean keepAlive;
        private boolean useTls;

        public ConfigurationBuilder setSocketTimeout(int seconds) {
            socketTimeout = seconds;
            return this;
        }

        public ConfigurationBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public ConfigurationBuilder setUseTls(boolean useTls) {
            this.useTls = useTls;
            return this;
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setDefaultAutoSendPresenceInterval(int seconds) {
        autoSendPresenceInterval = seconds;
    }

    public static void setConfigurationBuilder(ConfigurationBuilder builder) {
        configurationBuilder = builder;
    }

    public static synchronized QBChatService getInstance() {
        if (instance == null) instance = new QBChatService();
        return instance;
    }

    /** Public so that a test can log a second chat user in within the same process. */
    public QBChatService() {
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public QBUser getUser() {
        return user;
    }

    public QBIncomingMessagesManager getIncomingMessagesManager() {
        return incomingMessagesManager;
    }

    public QBSystemMessagesManager getSystemMessagesManager() {
        return systemMessagesManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        if (listener != null) connectionListeners.remove(listener);
    }

    /** The user needs the id and password of a chat user on the server. */
    public void login(final QBUser qbUser, final QBEntityCallback<Void> callback) {
        if (qbUser.getId() == null || !ChatStore.get().checkUser(qbUser.getId(), qbUser.getPassword())) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new QBResponseException("Unauthorized"));
                }
            });
            return;
        }
        if (loggedIn) ChatStore.get().disconnect(user.getId(), inbox);
        user = qbUser;
        loggedIn = true;
        ChatStore.get().connect(qbUser.getId(), inbox);
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener l : connectionListeners) {
                    // Passes null for the connection, unlike Smack under QuickBlox, which hands
                    // listeners the live XMPP connection, so a listener here must not use that
                    // argument.
                    l.connected(null);
                    l.authenticated(null, false);
                }
                callback.onSuccess(null, new Bundle());
            }
        });
    }

    public void logout(final QBEntityCallback<Void> callback) {
        disconnect();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, new Bundle());
            }
        });
    }

    public void destroy() {
        disconnect();
    }

    private synchronized void disconnect() {
        if (!loggedIn) return;
        loggedIn = false;
        ChatStore.get().disconnect(user.getId(), inbox);
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener l : connectionListeners) l.connectionClosed();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
