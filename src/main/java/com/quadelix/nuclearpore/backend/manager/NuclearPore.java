/*
 * Sets up the QuickBlox SDK, logs users into its REST session and chat service, finds or creates
 * chat dialogs, downloads files, and caches dialogs, users and messages as JSON in the private
 * SharedPreferences file nuclearDb. The static init must run first because it configures the
 * credentials, the chat connection and push subscription. instance() then builds one shared object
 * that registers logging listeners and wipes the cache. initChatService chains a REST session
 * login into a chat login. All cached data lives in one preferences file, which clearPreferences
 * and logout empty.
 */
package com.quadelix.nuclearpore.backend.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSessionParameters;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.content.QBContent;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.services.QBPushManager;
import com.quickblox.messages.services.SubscribeService;
import com.quickblox.users.model.QBUser;
import com.quadelix.nuclearpore.util.StringHelper;
import com.quadelix.nuclearpore.util.chat.ChatHelper;
import com.quadelix.nuclearpore.util.qb.QbDialogHolder;
import com.quadelix.nuclearpore.util.qb.callback.IFindOrCreateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Used as a singleton held in INSTANCE; static helpers such as createOrFindDialog and instance
 * methods such as getContext go through that stored instance rather than through this.
 */
public class NuclearPore {

    private static final String TAG = NuclearPore.class.getSimpleName();
    /**
     * Created lazily by instance(); createOrFindDialog and getContext read it directly, so
     * instance() has to be called before either of them.
     */
    private static NuclearPore INSTANCE = null;

    /**
     * Built once in loadListeners and kept so repeat calls reuse the same listener objects instead
     * of creating new ones.
     */
    private QBSessionManager.QBSessionListener mListenerSession;
    private ConnectionListener mListenerConnection;

    /**
     * Replaced on every instance() call with the latest caller's context; the storage methods
     * reach it through getContext().
     */
    private Context mContext;

    /**
     * Result of the REST session login; a successful login carries the user id taken from the
     * created session.
     */
    public interface ILoginCallback {
        void qbLoginSuccess(Integer userId);

        void qbLoginError();
    }

    /**
     * Must run before instance() and any chat call, since it sets the QBSettings credentials and
     * the connection builder that QBChatService uses when it connects.
     */
    public static void init(Context context, String appId,
                            String authKey, String authSecret, String accountKey) {

        QBSettings.getInstance().init(context, appId, authKey, authSecret);
        QBSettings.getInstance().setAccountKey(accountKey);

        QBSettings.getInstance().setEnablePushNotification(true);

        QBChatService.setDebugEnabled(false);
        QBChatService.setDefaultAutoSendPresenceInterval(60);

        QBChatService.ConfigurationBuilder chatServiceConfigurationBuilder = new QBChatService.ConfigurationBuilder();
        chatServiceConfigurationBuilder.setSocketTimeout(60); //Sets chat socket's read timeout in seconds
        chatServiceConfigurationBuilder.setKeepAlive(true); //Sets connection socket's keepAlive option.
        chatServiceConfigurationBuilder.setUseTls(true); //Sets the TLS security mode used when making the connection.

        QBChatService.setConfigurationBuilder(chatServiceConfigurationBuilder);

        //enabling push :
        QBPushManager.getInstance().addListener(new QBPushManager.QBSubscribeListener() {
            @Override
            public void onSubscriptionCreated() {
            }

            @Override
            public void onSubscriptionError(Exception e, int resultCode) {
                // A non-negative result code is logged as a Google Play services problem; with a
                // negative code only the exception message is logged.
                if (resultCode >= 0) {
                    Log.d(TAG, "Google play service exception" + resultCode);
                }
                Log.d(TAG, "onSubscriptionError " + e.getMessage());
            }
        });

        // The subscription outcome is delivered to the listener added above, so that listener has
        // to be registered before this call.
        SubscribeService.subscribeToPushes(context, false);
    }
    /**
     * On the first call it builds the singleton and wipes the nuclearDb cache, so dialogs, users
     * and messages cached by an earlier process are dropped. Later calls only swap in the given
     * context.
     */
    public static NuclearPore instance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NuclearPore(context);
            clearPreferences(context);
        }

        INSTANCE.mContext = context;

        return INSTANCE;
    }

    /**
     * Registers the session and connection listeners, then restores a session from a fixed token
     * string whose expiry is the current time. A BaseServiceException is only printed, so
     * construction still succeeds.
     */
    public NuclearPore(Context context) {
        this.loadListeners();

        Date expirationDateForToken = new Date();

        mContext = context;
        try {
            QBAuth.createFromExistentToken("YOUR_QB_SESSION_TOKEN",
                    expirationDateForToken);
        } catch (BaseServiceException e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates a REST session for the user asynchronously and reports the session's user id. Any
     * response error becomes qbLoginError, and no details are passed on.
     */
    private void login(final QBUser user, final ILoginCallback listener) {
        QBAuth.createSession(user).performAsync(new QBEntityCallback<QBSession>() {

            @Override
            public void onSuccess(QBSession session, Bundle args) {
                listener.qbLoginSuccess(session.getUserId());
            }

            @Override
            public void onError(QBResponseException errors) {
                listener.qbLoginError();
            }
        });
    }

    /**
     * qbChatSuccess receives null when chat was already logged in, and otherwise the id from the
     * newly created session.
     */
    public interface IChatServiceCallback {
        void qbChatSuccess(Integer userId);

        void qbChatError();
    }

    /**
     * Runs a two-stage login. If chat is already logged in, it reports success at once with a null
     * id. Otherwise it creates a REST session, writes the returned id into user, and then logs the
     * chat service in with that user. A failure at either stage ends in qbChatError.
     */
    public void initChatService(final IChatServiceCallback listener, final QBUser user) {
        QBChatService chatService = QBChatService.getInstance();
        if (chatService.isLoggedIn()) {
            listener.qbChatSuccess(null);
        } else {
            this.login(user, new ILoginCallback() {
                @Override
                public void qbLoginSuccess(final Integer userId) {
                    // The chat login needs the user's id, which is only known once the session
                    // exists, so the id is copied onto the caller's QBUser object here.
                    user.setId(userId);
                    chatService.login(user, new QBEntityCallback() {
                        @Override
                        public void onSuccess(Object o, Bundle bundle) {
                            listener.qbChatSuccess(userId);
                        }

                        @Override
                        public void onError(QBResponseException errors) {
                            listener.qbChatError();
                        }
                    });
                }

                @Override
                public void qbLoginError() {
                    listener.qbChatError();
                }
            });
        }
    }

    /**
     * Destroys the chat service singleton; any exception is logged and swallowed, so callers never
     * see it.
     */
    public void stopChatService() {
        try {
            QBChatService chatService = QBChatService.getInstance();
            chatService.destroy();
        } catch (Exception e) {
            Log.e(TAG, "stopChatService: ", e);
        }
    }

    /**
     * Hands dialog creation to ChatHelper and reports only the new dialog id through created, or
     * onError with no detail.
     */
    public void createDialog(final ArrayList<QBUser> selectedUsers, final IFindOrCreateDialog listener) {
        ChatHelper.getInstance().createDialogWithSelectedUsers(selectedUsers,
                new QBEntityCallback<QBChatDialog>() {
                    @Override
                    public void onSuccess(QBChatDialog dialog, Bundle args) {
                        listener.created(dialog.getDialogId());

                    }

                    @Override
                    public void onError(QBResponseException e) {
                        listener.onError();
                    }
                });
    }

    /**
     * Creates each listener only if it is still absent. Both listeners are then added to the
     * session manager and the chat service on every call. They only log events.
     */
    private NuclearPore loadListeners() {
        if (mListenerSession == null) {
            mListenerSession = new QBSessionManager.QBSessionListener() {
                @Override
                public void onSessionCreated(QBSession qbSession) {
                    Log.d(TAG, "onSessionCreated");
                }

                @Override
                public void onSessionUpdated(QBSessionParameters qbSessionParameters) {
                    Log.d(TAG, "onSessionUpdated");
                }

                @Override
                public void onSessionDeleted() {
                    Log.d(TAG, "onSessionDeleted");
                }

                @Override
                public void onSessionRestored(QBSession qbSession) {
                    Log.d(TAG, "onSessionRestored");
                }

                @Override
                public void onSessionExpired() {
                    Log.d(TAG, "onSessionExpired");
                }
            };
        }

        if (mListenerConnection == null) {
            mListenerConnection = new ConnectionListener() {
                @Override
                public void connected(XMPPConnection connection) {
                    Log.d(TAG, "connected");
                }

                @Override
                public void authenticated(XMPPConnection connection, boolean b) {
                    Log.d(TAG, "authenticated");
                }

                @Override
                public void connectionClosed() {
                    Log.d(TAG, "connectionClosed");
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                    Log.d(TAG, "connectionClosedOnError");
                }

                @Override
                public void reconnectionSuccessful() {
                    Log.d(TAG, "reconnectionSuccessful");
                }

                @Override
                public void reconnectingIn(int i) {
                    Log.d(TAG, "reconnectingIn");
                }

                @Override
                public void reconnectionFailed(Exception e) {
                    Log.d(TAG, "reconnectionFailed");
                }
            };
        }


        QBSessionManager.getInstance().addListener(mListenerSession);
        // Connection
        QBChatService.getInstance().addConnectionListener(mListenerConnection);

        return INSTANCE;
    }

    /**
     * True only when an active session exists and its token is still valid; a missing session
     * short-circuits before isValidToken is called.
     */
    public boolean checkSignIn() {

        return QBSessionManager.getInstance().getActiveSession() != null &&
                QBSessionManager.getInstance().getActiveSession().isValidToken();


    }

    /**
     * Clears the local cache first. It then starts an asynchronous chat logout and deletes the
     * REST session without waiting for the logout result. Both outcomes are only logged.
     */
    public void logout() {
        clearPreferences(getContext());
        QBChatService.getInstance()
                .logout(new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void avoid, Bundle b) {
                        // success
                        Log.d(TAG, "logout onSuccess");
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        // error
                        Log.e(TAG, "logout onError", e);
                    }
                });

        QBAuth.deleteSession();
    }

    /**
     * Removes every key in nuclearDb, including all entries for dialogs, users and messages. It is
     * static so that instance() can call it, and apply writes the change asynchronously.
     */
    public static synchronized void clearPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "nuclearDb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Builds a two-element list in argument order, for example the current user followed by a
     * peer; null arguments are added as they are.
     */
    public static ArrayList<QBUser> users(QBUser q1, QBUser q2) {
        ArrayList<QBUser> qbUsers = new ArrayList<>();
        qbUsers.add(q1);
        qbUsers.add(q2);
        return qbUsers;
    }

    /**
     * Works on a copy, so the caller's list is left alone. It drops the current user and returns
     * true only when exactly one other user remains and the holder already has a private dialog
     * with them. Example: [me, bob] becomes [bob], so the answer depends on the holder; [me, bob,
     * ann] leaves two users and gives false.
     */
    public static boolean isPrivateDialogExist(ArrayList<QBUser> selectedUsers) {
        ArrayList<QBUser> users = new ArrayList<>();
        users.addAll(selectedUsers);
        users.remove(ChatHelper.getCurrentUser());
        return users.size() == 1 && QbDialogHolder.getInstance().hasPrivateDialogWithUser(users.get(0));
    }

    /**
     * Reuses a known private dialog and reports it through found. Otherwise it creates a dialog
     * through INSTANCE, so instance() must have run first.
     */
    public static void createOrFindDialog(ArrayList<QBUser> selectedUsers, final IFindOrCreateDialog listener) {
        if (isPrivateDialogExist(selectedUsers)) {
            // Unlike isPrivateDialogExist, this removes the current user from the caller's own
            // list, so the lookup below reads the remaining peer at index 0.
            selectedUsers.remove(ChatHelper.getCurrentUser());

            QBChatDialog existingPrivateDialog = QbDialogHolder.getInstance().getPrivateDialogWithUser(selectedUsers.get(0));
            // A null lookup result is reported through onError, so found is only ever called with
            // an actual dialog id.
            if ( existingPrivateDialog == null) {
                listener.onError();
            } else {
                listener.found(existingPrivateDialog.getDialogId());
            }

        } else {
            INSTANCE.createDialog(selectedUsers, listener);
        }
    }


    /**
     * Returns the singleton's context rather than this object's field; instance() refreshes that
     * context on each call.
     */
    public Context getContext() {
        return INSTANCE.mContext;
    }

    /**
     * Parses fileId with Integer.parseInt, so a non-numeric id throws NumberFormatException before
     * any request is made. It downloads the file asynchronously and ignores progress updates, then
     * copies the stream to the output path on an AsyncTask so the file I/O runs on a background
     * thread.
     */
    public void download(String fileId, final String output, final IDownloadCallback listener) {
        QBContent.downloadFileById(Integer.parseInt(fileId), new QBProgressCallback() {
            @Override
            public void onProgressUpdate(int i) {
            }
        }).performAsync(new QBEntityCallback<InputStream>() {
            @Override
            public void onSuccess(final InputStream inputStream, Bundle bundle) {
                new AsyncTask<InputStream, Void, File>(){

                    @Override
                    protected File doInBackground(InputStream... params) {
                        // try-with-resources closes both the downloaded stream and the output
                        // file, even when copying fails partway.
                        try (InputStream inputStream = params[0]; // The InputStream with the data.
                             OutputStream outputStream = new FileOutputStream(output)) {
                            int read = 0;
                            // Copies in 1024-byte chunks and writes only the bytes actually read.
                            // A 2500-byte file, for example, is written as 1024, 1024 and then 452
                            // bytes, with no stale buffer data.
                            byte[] bytes = new byte[1024];
                            File file = new File(output);
                            while ((read = inputStream.read(bytes)) != -1) {
                                outputStream.write(bytes, 0, read);
                            }
                            return file;
                        } catch (IOException e) {
                            Log.e(TAG, "doInBackground: ", e);
                        }
                        // Reached only after an IOException; the null result tells onPostExecute
                        // to report failure.
                        return  null;
                    }

                    @Override
                    protected void onPostExecute(File file) {
                        if (file == null) {
                            listener.onDownloadedFailed();
                        } else {
                            listener.onDownloadedSuccess(file);
                        }

                    }
                }.execute(inputStream);

            }

            @Override
            public void onError(QBResponseException e) {
                listener.onDownloadedFailed();
            }
        });

    }

    public interface IDownloadCallback {
        void onDownloadedSuccess(File result);

        void onDownloadedFailed();
    }


    /**
     * Serializes the whole list with StringHelper under the single key dialogs, replacing any
     * earlier list. getDialogs parses it back with Gson, so the stored text has to be
     * Gson-readable JSON.
     */
    public synchronized void saveDialogs(ArrayList<QBChatDialog> dialogs) {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "nuclearDb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dialogs", StringHelper.toString(dialogs));
        editor.apply();
    }

    public synchronized ArrayList<QBChatDialog> getDialogs() {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "nuclearDb", Context.MODE_PRIVATE);
        // A missing key gives null, and the method then returns an empty list rather than null.
        String list = prefs.getString("dialogs", null);
        List<QBChatDialog> result = new ArrayList<>();
        if (list != null) {
            Type collectionType = new TypeToken<Collection<QBChatDialog>>(){}.getType();
            result = new Gson().fromJson(list, collectionType);
        }
        // Wrapping the result in a new ArrayList gives callers an ArrayList whatever collection
        // type Gson produced.
        return new ArrayList<>(result);
    }

    /**
     * The key is users followed by id, so each id keeps its own list; id 42, for example, is
     * stored under users42.
     */
    public void saveUsers ( ArrayList<QBUser> users, String id) {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "nuclearDb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("users"+id, StringHelper.toString(users));
        editor.apply();
    }

    /**
     * Reads the list saved by saveUsers for the same id and returns an empty list when that key
     * has never been written.
     */
    public synchronized ArrayList<QBUser> getUsers(String id) {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "nuclearDb", Context.MODE_PRIVATE);
        String list = prefs.getString("users"+id, null);
        List<QBUser> result = new ArrayList<>();
        if (list != null) {
            Type collectionType = new TypeToken<Collection<QBUser>>(){}.getType();
            result = new Gson().fromJson(list, collectionType);
        }
        return new ArrayList<>(result);
    }

    /**
     * Stores one message list per id under messages followed by id; id 7, for example, is stored
     * under messages7, and a later save replaces it.
     */
    public void saveChat ( ArrayList<QBChatMessage> messages, String id) {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "nuclearDb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("messages"+id, StringHelper.toString(messages));
        editor.apply();
    }

    /**
     * Reads the messages saved by saveChat for the same id, or returns an empty list when nothing
     * is stored for it.
     */
    public synchronized ArrayList<QBChatMessage> getChat(String id) {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "nuclearDb", Context.MODE_PRIVATE);
        String list = prefs.getString("messages"+id, null);
        List<QBChatMessage> result = new ArrayList<>();
        if (list != null) {
            Type collectionType = new TypeToken<Collection<QBChatMessage>>(){}.getType();
            result = new Gson().fromJson(list, collectionType);
        }
        return new ArrayList<>(result);
    }

    /**
     * True only when the chat singleton exists and reports a logged-in connection; it never
     * attempts a login itself.
     */
    public boolean isChatService() {
        return QBChatService.getInstance() != null && QBChatService.getInstance().isLoggedIn();
    }

    /**
     * Fetches one dialog by id over REST and passes the given SDK callback through unchanged, so
     * both success and errors reach the caller directly.
     */
    public void getChatById(final String dialogId, final QBEntityCallback<QBChatDialog> listener) {
        QBRestChatService.getChatDialogById(dialogId).performAsync(listener);
    }
}
