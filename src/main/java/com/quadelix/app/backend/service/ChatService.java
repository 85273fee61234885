/*
 * Background service that runs the QuickBlox chat connection for the session user and turns
 * incoming messages into local broadcasts and notifications. onStartCommand starts the chat with
 * the user's credentials and gets the outcome through qbChatSuccess or qbChatError, which add or
 * remove the message, system-message and dialog listeners. AllDialogsMessageListener broadcasts
 * each dialog message, may post a notification through sendPushMessage, and forwards messages from
 * other users to the DialogsManager. A local push receiver also triggers the broadcast while the
 * service exists.
 */
package com.quadelix.app.backend.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBIncomingMessagesManager;
import com.quickblox.chat.QBSystemMessagesManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quadelix.app.model.User;
import com.quadelix.app.presenter.fragment.ContactListPresenter;
import com.quadelix.app.util.NotificationsManager;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.constant.Broadcast;
import com.quadelix.app.util.constant.Key;
import com.quadelix.app.view.activity.ChatActivity;
import com.quadelix.nuclearpore.backend.manager.DialogsManager;
import com.quadelix.nuclearpore.backend.manager.NuclearPore;
import com.quadelix.nuclearpore.util.chat.ChatHelper;
import com.quadelix.nuclearpore.util.qb.callback.QbChatDialogMessageListenerImp;

public class ChatService extends Service implements NuclearPore.IChatServiceCallback, DialogsManager.ManagingDialogsCallbacks {

  public static final String TAG = ChatService.class.getSimpleName();
  /**
   * True from onStartCommand until onDestroy; isRunning() also requires the chat layer to report
   * that its service is active.
   */
  private static boolean isRunning;
  private DialogsManager dialogsManager;
  /**
   * These listener objects are created once and reused, so the remove calls in
   * unregisterQbChatListeners pass back the same instances that were added.
   */
  private QBChatDialogMessageListener allDialogsMessagesListener;
  private SystemMessagesListener systemMessagesListener;
  private QBSystemMessagesManager systemMessagesManager;
  private QBIncomingMessagesManager incomingMessagesManager;

  private User mUser;
  private QBRequestGetBuilder requestBuilder;
  private PushBroadcastReceiver pushBroadcastReceiver = new PushBroadcastReceiver();

  /**
   * Only asks the system to start the service; the return value is always false.
   */
  public static boolean newInstance() {
    SparkApp.getAppContext().startService(new Intent(SparkApp.getAppContext(), ChatService.class));
    return false;
  }

  /**
   * Stops the chat layer before the service itself; onDestroy then detaches the receiver and the
   * listeners.
   */
  public static void stop() {
    SparkApp.getChat().stopChatService();
    SparkApp.getAppContext().stopService(new Intent(SparkApp.getAppContext(), ChatService.class));
  }

  public static boolean isRunning() {
    return isRunning && SparkApp.getChat().isChatService();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    isRunning = false;
    dialogsManager = new DialogsManager();
    requestBuilder = new QBRequestGetBuilder();
    // Registered here and removed in onDestroy, so push events are relayed for the service's
    // lifetime.
    LocalBroadcastManager.getInstance(this).registerReceiver(pushBroadcastReceiver, new IntentFilter(Key.ACTION_NEW_GCM_EVENT));
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    // Set before the user check, so it is true even when the branch below stops the service.
    isRunning = true;

    mUser = SessionManager.getInstance().getUser();
    if (mUser != null && !TextUtils.isEmpty(mUser.getId())) {
      // Passes this service as the callback; the chat layer reports back through qbChatSuccess or
      // qbChatError.
      SparkApp.getChat().initChatService(this, mUser.getQuickbloxCredentials().toQBUser());
    } else {
      // With no session user or an empty id there is nothing to log in with, so the chat and the
      // service are stopped.
      stop();
    }
    // START_STICKY asks the system to recreate the service after it is killed, which runs this
    // user check again.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    isRunning = false;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(pushBroadcastReceiver);
    unregisterQbChatListeners();
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Any bind attempt fails with this exception; callers use newInstance and stop instead.
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  public void qbChatSuccess(Integer userId) {
    // A null or zero id is not stored, but the listeners are still registered below.
    if (userId != null && userId != 0) {
      SessionManager.getInstance().setQBUserId(userId);
      SparkApp.registerInBackground();
    }
    registerQbChatListeners();
  }

  @Override
  public void qbChatError() {
    unregisterQbChatListeners();
  }

  private void registerQbChatListeners() {
    incomingMessagesManager = QBChatService.getInstance().getIncomingMessagesManager();
    systemMessagesManager = QBChatService.getInstance().getSystemMessagesManager();

    if(incomingMessagesManager != null){
      incomingMessagesManager.addDialogMessageListener(
              allDialogsMessagesListener != null ? allDialogsMessagesListener
                      : (allDialogsMessagesListener = new AllDialogsMessageListener()));
    }
    if(systemMessagesManager != null){
      systemMessagesManager.addSystemMessageListener(systemMessagesListener != null ? systemMessagesListener
              : (systemMessagesListener = new SystemMessagesListener()));
    }
    if (dialogsManager != null) {
      dialogsManager.addManagingDialogsCallbackListener(this);
    }
  }

  private void unregisterQbChatListeners() {
    if (incomingMessagesManager != null) {
      incomingMessagesManager.removeDialogMessageListrener(allDialogsMessagesListener);
    }
    if (systemMessagesManager != null){
      systemMessagesManager.removeSystemMessageListener(systemMessagesListener);
    }
    if (dialogsManager != null) {
      dialogsManager.removeManagingDialogsCallbackListener(this);
    }
  }

  @Override
  public void onDialogCreated(QBChatDialog chatDialog) {
  }

  @Override
  public void onDialogUpdated(String chatDialog) {

  }

  @Override
  public void onNewDialogLoaded(QBChatDialog chatDialog) {

  }

  private class SystemMessagesListener implements QBSystemMessageListener {
    @Override
    public void processMessage(QBChatMessage qbChatMessage) {
      dialogsManager.onSystemMessageReceived(qbChatMessage);
    }

    @Override
    public void processError(QBChatException e, QBChatMessage qbChatMessage) {

    }
  }

  /**
   * BroadcastReceiver that logs received push messages and rebroadcasts them
   */
  private class PushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String message = intent.getStringExtra("message");
      Log.d(TAG, "Received broadcast " + intent.getAction() + " with data: " + message);
      Broadcast.sendMessage();
    }
  }

  /**
   * QBChatDialogMessageListener for global listening messages from all dialogs
   */
  private class AllDialogsMessageListener extends QbChatDialogMessageListenerImp {
    @Override
    public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
      Log.d(TAG, "processMessage");
      Broadcast.sendMessage();
      // Called for every incoming message, including those sent by the current user.
      sendPushMessage(dialogId);

      // Only messages from other users reach the DialogsManager; the user's own messages stop
      // after the broadcast and the notification check.
      if (!senderId.equals(ChatHelper.getCurrentUser().getId())) {
        dialogsManager.onGlobalMessageReceived(dialogId, qbChatMessage);
      }

    }
  }

  /**
   * Decides whether a message for the given dialog id needs a notification. A logged-out session
   * stops the chat service instead, and nothing is posted when that dialog is the one ChatActivity
   * shows or while ContactListPresenter.alive is set.
   */
  public static void sendPushMessage(String id) {
    if (!SessionManager.getInstance().isLoggedIn()) {
      stop();
    } else if (!ChatActivity.ID.equals(id)) {
      if (!ContactListPresenter.alive) {
        final String dialogId = id;
        // The notification is posted on both paths, so a failed dialog fetch does not suppress it;
        // on success the dialog is first prepared for chat.
        SparkApp.getChat().getChatById(dialogId, new QBEntityCallback<QBChatDialog>() {
          @Override
          public void onSuccess(QBChatDialog chatDialog, Bundle bundle) {
            chatDialog.initForChat(QBChatService.getInstance());
            NotificationsManager.notifyNewMessage(dialogId, SparkApp.getAppContext());
          }

          @Override
          public void onError(QBResponseException e) {
            NotificationsManager.notifyNewMessage(dialogId, SparkApp.getAppContext());
          }
        });
      }
    }
  }
}
