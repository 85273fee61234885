/*
 * Logs every Smack XMPP connection event at info level under one tag and acts on none of them, so
 * a subclass overrides only the events it must handle and keeps logging for the rest.
 */
package com.quadelix.nuclearpore.util.qb.callback;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Chat connection listener that logs every event; subclasses override what they act on.
 */
public class VerboseQbChatConnectionListener implements ConnectionListener {
    private static final String TAG = VerboseQbChatConnectionListener.class.getSimpleName();

    @Override
    public void connected(XMPPConnection connection) {
        Log.i(TAG, "connected()");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        // resumed is not logged, so a resumed stream and a fresh login look the same in the log.
        Log.i(TAG, "authenticated()");
    }

    @Override
    public void connectionClosed() {
        Log.i(TAG, "connectionClosed()");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // Logs only the exception's localized message, so no stack trace reaches the log.
        Log.i(TAG, "connectionClosedOnError(): " + e.getLocalizedMessage());
    }

    @Override
    public void reconnectingIn(int seconds) {
        // seconds is the delay Smack reports before its next reconnection attempt.
        Log.i(TAG, "reconnectingIn(): " + seconds);
    }

    @Override
    public void reconnectionSuccessful() {
        Log.i(TAG, "reconnectionSuccessful()");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        // As on close, only the localized message is kept.
        Log.i(TAG, "reconnectionFailed(): " + e.getLocalizedMessage());
    }
}
