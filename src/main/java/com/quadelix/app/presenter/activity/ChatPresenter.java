/*
 * Drives a one-to-one chat screen: it resolves the dialog named in the launching intent, loads its
 * users and message history, shows live messages, records and sends voice notes, and files reports
 * or unmatches the other user through the app's backend. The dialog comes from the shared dialog
 * holder or, when it is not there, from a server lookup whose result arrives in onSuccess. Both
 * paths attach a message listener, build the connection listener and call initChat, which
 * continues only for private dialogs. History pages move through skipPagination and are shown from
 * the local cache first, then from the server. onResume and onPause add and remove the connection
 * listener that init or onSuccess builds, so they depend on init having run.
 */
package com.quadelix.app.presenter.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.ReportResponse;
import com.quadelix.app.backend.response.listener.SparkResponse;
import com.quadelix.app.backend.service.ChatService;
import com.quadelix.app.model.Report;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Notification;
import com.quadelix.app.presenter.interfaces.iview.activity.IChatView;
import com.quadelix.app.util.FileUtils;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.view.activity.ChatActivity;
import com.quadelix.nuclearpore.util.Util;
import com.quadelix.nuclearpore.util.chat.ChatHelper;
import com.quadelix.nuclearpore.util.qb.QbDialogHolder;
import com.quadelix.nuclearpore.util.qb.QbDialogUtils;
import com.quadelix.nuclearpore.util.qb.callback.PaginationHistoryListener;
import com.quadelix.nuclearpore.util.qb.callback.QbChatDialogMessageListenerImp;
import com.quadelix.nuclearpore.util.qb.callback.VerboseQbChatConnectionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Implements four callback interfaces, so the presenter itself receives pagination events, report
 * results, the dialog lookup result and the unmatch result.
 */
public class ChatPresenter
        implements PaginationHistoryListener,
        ReportResponse.CreateReport,
        QBEntityCallback<QBChatDialog>,
        SparkResponse.UpdateSpark {

    /**
     * Custom message property that sendChatMessage sets to "1" on each outgoing voice message.
     */
    public static final String PROPERTY_SAVE_TO_HISTORY = "save_to_history";
    /**
     * Key for the dialog id: init reads it from the intent extras, and the save and restore
     * methods use it on the state bundle.
     */
    public static final String EXTRA_DIALOG_ID = "dialogId";

    private static final String TAG = ChatPresenter.class.getSimpleName();
    private static final int REQUEST_CODE_SELECT_PEOPLE = 752;
    private static final int REQUEST_CODE_ATTACHMENT = 721;

    private AsyncTask<Void, Void, Void> mAsync;
    /**
     * Signed-in user, read once from the session when the presenter is built.
     */
    private final User mUser;
    // String variable to save the path for the recorded file.
    private String audioFileName, outputFile = null;
    /**
     * Recorder that is live between record and stopAndSend; it is null when idle, and onDestroy
     * and stopAndSend test that before releasing it.
     */
    private MediaRecorder myAudioRecorder;

    private IChatView mView;
    private ConnectionListener chatConnectionListener;
    private String mDialogId;
    /**
     * Current dialog; null until it is found in the holder or returned by the server lookup, and
     * sendChatMessage checks it again before sending.
     */
    private QBChatDialog qbChatDialog;
    private String mAvatarCounterPart;
    /**
     * Other participant of the private dialog, picked by setUsers; getAvatar dereferences it, so
     * it needs users to be loaded first.
     */
    private QBUser qbUserCounterPart;
    private ChatMessageListener chatMessageListener;
    private QBChatMessage lastMessage;

    /**
     * Only reads the session and, when chat sign-in fails, sends the view to login; loading the
     * dialog waits for init.
     */
    public ChatPresenter(IChatView view) {
        Log.d(TAG, "Init");
        isRecord = false;
        mView = view;
        mUser = SessionManager.getInstance().getUser();

        if (!SparkApp.getChat().checkSignIn()) {
            mView.goToLogin();
        }
    }

    public void init() {
        // When neither sign-in nor the chat service is present, the service is restarted and the
        // screen goes to splash instead of loading a dialog.
        if (!SparkApp.getChat().checkSignIn() && !SparkApp.getChat().isChatService()) {
            ChatService.newInstance();
            mView.goToSplash();
            return;
        }

        ChatHelper.getInstance();
        // The launching intent must carry extras with the dialog id.
        mDialogId = mView.getIntent().getExtras().getString(EXTRA_DIALOG_ID);
        Log.d(TAG, "init: mDialogId = " + mDialogId);

        Notification.findAndDelete(mView.getContext(), mDialogId);

        qbChatDialog = QbDialogHolder.getInstance().getChatDialogById(mDialogId);
        // Not cached: progress is shown and the dialog is fetched by id; this presenter's
        // onSuccess or onError carries on with setup, so init stops here.
        if (qbChatDialog == null) {
            mView.showProgress("");
            SparkApp.getChat().getChatById(mDialogId, this);
            return;
        }

        chatMessageListener = new ChatMessageListener();
        qbChatDialog.addMessageListener(chatMessageListener);
        ChatActivity.ID = String.valueOf(mDialogId);

        // The connection listener has to exist before onResume registers it.
        initChatConnectionListener();

        initChat();
    }

    /**
     * Called by sendChatMessage when the dialog is null; it repeats init's steps of attaching the
     * message listener, building the connection listener and calling initChat, and also hands the
     * dialog to the view.
     */
    private void restoreDialog() {
        qbChatDialog = QbDialogHolder.getInstance().getChatDialogById(mDialogId);
        // Not in the holder either: the caller sends the screen to splash.
        if (qbChatDialog == null) return;

        chatMessageListener = new ChatMessageListener();
        qbChatDialog.addMessageListener(chatMessageListener);

        mView.setQbChatDialog(qbChatDialog);

        initChatConnectionListener();

        initChat();
    }

    public void onResume() {
        if (!SparkApp.getChat().checkSignIn() && !SparkApp.getChat().isChatService()) {
            ChatService.newInstance();
            mView.goToSplash();
            return;
        }
        // The history reloads on reconnection only while the screen is resumed, because onPause
        // removes this listener.
        ChatHelper.getInstance().addConnectionListener(chatConnectionListener);
    }

    public void onPause() {
        ChatHelper.getInstance().removeConnectionListener(chatConnectionListener);
    }

    public void onDestroy() {
        if (mAsync != null) mAsync.cancel(true);
        // The dialog is shared through the holder, so this screen's listener leaves with it.
        if (qbChatDialog != null) qbChatDialog.removeMessageListrener(chatMessageListener);
        // A recording still running when the screen closes is dropped.
        if (timer != null) timer.cancel();
        if (myAudioRecorder != null) recorderReset();
    }

    private void initChatConnectionListener() {
        // On reconnection the offset goes back to 0 and history reloads with clear set, so a
        // non-empty first page replaces the list.
        chatConnectionListener = new VerboseQbChatConnectionListener() {
            @Override
            public void reconnectionSuccessful() {
                super.reconnectionSuccessful();
                skipPagination = 0;
                Log.d(TAG, "reconnectionSuccessful: loadChatHistory()");
                loadChatHistory(true);
            }
        };
    }

    private void initChat() {
        // Only private dialogs go on to load users; any other type closes the screen.
        switch (qbChatDialog.getType()) {
            case PRIVATE:
                loadDialogUsers();
                break;
            default:
                Log.d(TAG, "initChat: chat_unsupported_type" + qbChatDialog.getType().name());
                mView.finish();
                break;
        }
    }

    private void loadDialogUsers() {
        // Cached users are shown only when the list's first entry is non-null; the server fetch
        // then calls setUsers again and refreshes the cache.
        ArrayList<QBUser> users = SparkApp.getChat().getUsers(mDialogId);
        if (!users.isEmpty() && users.get(0) != null)
            setUsers(users);

        ChatHelper.getInstance()
                .getUsersFromDialog(qbChatDialog, new QBEntityCallback<ArrayList<QBUser>>() {
                    @Override
                    public void onSuccess(ArrayList<QBUser> users, Bundle bundle) {
                        setUsers(users);
                        SparkApp.getChat().saveUsers(users, mDialogId);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.e(TAG, "onError: chat_load_users_error", e);
                    }
                });
    }

    private void setUsers(ArrayList<QBUser> users) {
        // Without a current chat user the chat service is restarted and the screen goes to splash.
        if (ChatHelper.getCurrentUser() == null) {
            ChatService.newInstance();
            mView.goToSplash();
            return;
        }

        // The counterpart is chosen from the dialog's users, and the avatar and title are set
        // before history loads.
        qbUserCounterPart = QbDialogUtils.getCounter(users);
        setViewUser();

        Log.d(TAG, "loadDialogUsers: loadChatHistory()");
        // Cached users and then the server's both get here: each load starts from the newest page.
        skipPagination = 0;
        loadChatHistory(true);
    }

    private void setViewUser() {
        mAvatarCounterPart = Util.getAvatar(qbUserCounterPart.getCustomData());
        mView.setAvatar(mAvatarCounterPart);
        mView.setTitle(QbDialogUtils.getDialogName(qbChatDialog));
    }

    /**
     * Offset into the server history and the page size. It advances by 100 per request, drops by
     * 100 when a request fails, and goes back to 0 when the users are set or the chat reconnects.
     * For example, the first load skips 0 and leaves 100.
     */
    private int skipPagination = 0;

    /**
     * Shows cached messages when the list is empty, then requests one server page at the current
     * offset and moves the offset forward at once, without waiting for the reply. For example,
     * with 0 it requests from message 0 and leaves 100; if that request fails, onError subtracts
     * 100 back to 0, so the next call asks for the same page. The clear flag empties the adapter
     * only when the server returned at least one message.
     */
    private synchronized void loadChatHistory(final boolean clear) {
        if (mView.getCount() == 0) {
            ArrayList<QBChatMessage> chat = SparkApp.getChat().getChat(mDialogId);
            if (!chat.isEmpty())
                setMessages(chat, true);
        }

        ChatHelper.getInstance()
                .loadChatHistory(qbChatDialog, skipPagination, new QBEntityCallback<ArrayList<QBChatMessage>>() {
                    @Override
                    public synchronized void onSuccess(ArrayList<QBChatMessage> messages, Bundle args) {
                        if (!messages.isEmpty()) {
                            if (clear) mView.clearAdapter();

                            // After a clear the count is 0, so a fresh first page is saved to the
                            // cache; later pages are saved only when the view reports older
                            // paging.
                            if (mView.getCount() == 0 || mView.isOlder())
                                SparkApp.getChat().saveChat(messages, mDialogId);

                            setMessages(messages, false);
                        } else {
                            // An empty reply reaches the view only when the list is empty;
                            // otherwise it changes nothing.
                            if (mView.getCount() == 0)
                                setMessages(messages, false);
                        }
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        mView.hideProgress();
                        skipPagination -= ChatHelper.CHAT_HISTORY_ITEMS_PER_PAGE;
                    }
                });

        // Because this runs before the reply arrives, a downloadMore call made while a request is
        // pending asks for the following page.
        skipPagination += ChatHelper.CHAT_HISTORY_ITEMS_PER_PAGE;
    }

    private void setMessages(ArrayList<QBChatMessage> messageList, boolean older) {
        Log.d(TAG, "setMessages: " + messageList.size() + " older = " + older);
        mView.setMessage(messageList, qbChatDialog, older);
    }

    private boolean isRecord;
    private long startTime = 0;
    private Timer timer;

    /**
     * Ignored while already recording. It takes a timestamp as the file name, creates the output
     * path, vibrates for 80 ms and starts the mic animation and the recorder. isRecord is set
     * before the recorder starts, so if prepare fails, stopAndSend still clears the flag and skips
     * the null recorder.
     */
    public synchronized void record() {
        if (!isRecord) {
            long audioId = System.currentTimeMillis();
            audioFileName = String.valueOf(audioId);
            outputFile = FileUtils.createAudioFileStr("");

            Vibrator v = (Vibrator) mView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(80);

            isRecord = true;
            mView.initAnimMic();

            recAudio();

            startTime = SystemClock.uptimeMillis();
            timer = new Timer();
        }
    }

    /**
     * A failed prepare releases the half-built recorder and skips start, which leaves
     * myAudioRecorder null.
     */
    private void recAudio() {
        try {
            recorderPrepare();
        } catch (IOException e) {
            recorderReset();
            return;
        }

        recordStart();
    }

    // Method to start the audio recording.
    private void recordStart() {
        myAudioRecorder.start();
    }

    /*
     * Resets and releases the MediaRecorder when preparing or stopping it failed, or when the
     * screen closes while it records
     */
    private void recorderReset() {
        myAudioRecorder.reset();
        myAudioRecorder.release();
        myAudioRecorder = null;
    }

    /**
     * The calls go in MediaRecorder's required order (source, output format, encoder, output file,
     * prepare); in another order the setters throw IllegalStateException.
     */
    private void recorderPrepare() throws IOException {
        myAudioRecorder = new MediaRecorder();
        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        myAudioRecorder.setOutputFile(outputFile);
        myAudioRecorder.prepare();
    }

    /**
     * Stops the recording and hands the file to sendAudioFileToLayer. The recorder is released and
     * nulled before the send, so an exception thrown while sending reaches the catch with a null
     * recorder and only vibrates. If stop itself throws, as MediaRecorder does when no valid audio
     * was captured, the recorder is still held and gets reset.
     */
    public synchronized void stopAndSend() {
        if (isRecord) {
            isRecord = false;
            if (timer != null) timer.cancel();

            mView.stopAnimMic();

            try {
                if (myAudioRecorder != null) {
                    myAudioRecorder.stop();
                    myAudioRecorder.release();
                    myAudioRecorder = null;

                    sendAudioFileToLayer();
                }
            } catch (Exception e) {
                // A recorder whose stop threw is still held, and is released here.
                if (myAudioRecorder != null) recorderReset();
                Vibrator v = (Vibrator) mView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(80);
            }
        }
    }

    /**
     * Footer shown while a voice note uploads; removeLoading takes it away when the upload or the
     * send fails.
     */
    private void loading() {
        mView.addFooter(1);
    }

    public void removeLoading() {
        mView.removeFooter(1);
    }

    private void sendAudioFileToLayer() {
        // The duration is read by building a temporary MediaPlayer on the recorded file, which is
        // released straight away.
        MediaPlayer player = MediaPlayer.create(mView.getContext(), Uri.parse(outputFile));
        int audioLength = player.getDuration();
        player.release();

        // Recordings of one second or less are dropped with a vibration: 1000 ms is rejected and
        // 1001 ms is uploaded.
        if (audioLength > 1000) {
            loading();

            sendAudioMessage(audioLength);
        } else {
            Vibrator v = (Vibrator) mView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(80);
        }
    }

    /**
     * Uploads the file as public, tagged with its duration in milliseconds as a string. On success
     * the file's id, its public URL and that duration string go into an audio attachment that
     * sendChatMessage sends; on failure the loading footer is removed.
     */
    private void sendAudioMessage(int audioLength) {
        File myFile = new File(outputFile);
        Log.d(TAG, "sendAudioMessage: -------------------------------------------------------------- " + outputFile);
        final String tags = String.valueOf(audioLength);

        QBContent.uploadFileTask(myFile, true, tags, new QBProgressCallback() {
            @Override
            public void onProgressUpdate(int i) {

            }
        }).performAsync(new QBEntityCallback<QBFile>() {
            @Override
            public void onSuccess(QBFile qbFile, Bundle bundle) {
                QBChatMessage chatMessage = new QBChatMessage();
                chatMessage.setSaveToHistory(true);
                QBAttachment attachment = new QBAttachment("audio");
                attachment.setId(qbFile.getId().toString());
                attachment.setName(tags);
                attachment.setUrl(qbFile.getPublicUrl());
                chatMessage.addAttachment(attachment);

                sendChatMessage(attachment);
            }

            @Override
            public void onError(QBResponseException e) {
                Log.d(TAG, "onError: ", e);
                removeLoading();
            }
        });
    }

    /**
     * Builds a markable message carrying the attachment and the history property, with the send
     * time in whole seconds (12345678 ms becomes 12345).
     */
    private void sendChatMessage(QBAttachment attachment) {
        QBChatMessage chatMessage = new QBChatMessage();
        chatMessage.addAttachment(attachment);
        chatMessage.setProperty(PROPERTY_SAVE_TO_HISTORY, "1");
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        chatMessage.setMarkable(true);
        try {
            // A null dialog is first restored from the holder; if it is still null, the chat
            // service restarts and the screen goes to splash without sending.
            if (qbChatDialog == null) {
                restoreDialog();
            }

            if (qbChatDialog == null) {
                ChatService.newInstance();
                mView.goToSplash();
                return;
            }

            qbChatDialog.sendMessage(chatMessage);
            // For private dialogs the sent message is also added to the view directly.
            if (QBDialogType.PRIVATE.equals(qbChatDialog.getType())) {
                mView.showMessage(chatMessage);
            }
        } catch (Exception e) {
            ChatService.newInstance();
            removeLoading();
            Log.w(TAG, e);
        }
    }

    public String getCounterPartId() {
        return User.getIdSpark(qbUserCounterPart);
    }

    public String getAvatar() {
        return Util.getAvatar(qbUserCounterPart.getCustomData());
    }

    @Override
    public void downloadMore() {
        Log.d(TAG, "downloadMore: loadChatHistory()");
        loadChatHistory(false);
    }

    @Override
    public void scrollEnabled(boolean enable) {
        mView.scrollEnable(enable);
    }

    @Override
    public void error() {
        ChatService.newInstance();
        mView.goToSplash();
    }

    @Override
    public String getAvatarCounter() {
        return mAvatarCounterPart;
    }

    private boolean isLastItem(int position) {
        return position == mView.getCount() - 1;
    }

    /**
     * Only the dialog id is saved; onRestoreInstanceState looks the dialog up again in the holder.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (qbChatDialog != null) {
            outState.putString(EXTRA_DIALOG_ID, qbChatDialog.getDialogId());
        }
    }

    /**
     * Restores only when no dialog is loaded; whatever the holder returns, null included, is
     * passed to the view.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (qbChatDialog == null) {
            String dialogId = savedInstanceState.getString(EXTRA_DIALOG_ID);
            qbChatDialog =
                    QbDialogHolder.getInstance().getChatDialogById(dialogId);
            mView.setQbChatDialog(qbChatDialog);
        }
    }

    /**
     * Forwards each incoming message on the dialog to the view; init, onSuccess or restoreDialog
     * attach it, and onDestroy removes it.
     */
    public class ChatMessageListener extends QbChatDialogMessageListenerImp {
        @Override
        public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
            mView.showMessage(qbChatMessage);
        }
    }

    public String getDialogId() {
        // Empty string until a dialog is loaded.
        return qbChatDialog == null ? "" : qbChatDialog.getDialogId();
    }

    /**
     * Reports the counterpart, so users must be loaded first; the result comes back through
     * onCreateReportSuccess or onCreateReportFailed.
     */
    public void createReport(Constant.REPORT_TYPE reportType) {
        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        Report.asHttp(mView.getContext()).create(new Report(reportType), getCounterPartId(), this);
    }

    @Override
    public void onCreateReportSuccess() {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.message_success_report));
    }

    @Override
    public void onCreateReportFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void unauthorized() {
        mView.goToSplash();
    }

    @Override
    public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
        mView.hideProgress();
        this.qbChatDialog = qbChatDialog;

        if (qbChatDialog == null) {
            onError(null);
            return;
        }

        chatMessageListener = new ChatMessageListener();
        this.qbChatDialog.addMessageListener(chatMessageListener);
        ChatActivity.ID = String.valueOf(mDialogId);

        initChatConnectionListener();

        initChat();
    }

    @Override
    public void onError(QBResponseException e) {
        Log.e(TAG, "onError: ", e);
        mView.hideProgress();
        mView.goToContact();
    }

    /**
     * Sends the Sparkout value for this dialog id; the update callbacks either go to contacts or
     * show an error toast.
     */
    public void unmatch() {
        mView.showProgress(ResourceUtils.getString(R.string.unmatching));
        Sparkd.asHttp(mView.getContext()).putSpark(mDialogId, Sparkd.Sparkout(), this);
    }

    public String getNameCounterPart() {
        return QbDialogUtils.getDialogName(qbChatDialog);
    }

    @Override
    public void onUpdateSparkSuccess(Sparkd result) {
        mView.hideProgress();
        mView.goToContact();
    }

    @Override
    public void onUpdateSparkFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(ResourceUtils.getString(R.string.title_internal_error)
                + ". "
                + ResourceUtils.getString(R.string.message_internal_error));
    }

    /**
     * Needs a loaded dialog, unlike getDialogId, which falls back to an empty string.
     */
    public String getName() {
        return qbChatDialog.getName();
    }
}
