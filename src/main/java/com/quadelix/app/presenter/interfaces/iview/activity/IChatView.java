/*
 * Chat screen contract: title and avatar, and a message list with footers added or removed at a
 * position. It also takes a flag marking a batch of messages as older, and offers scrolling
 * control and a microphone animation. It navigates to login, contacts or splash, and getIntent
 * exposes the intent that opened the screen.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import android.content.Intent;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;

import java.util.ArrayList;

public interface IChatView extends IBaseView {

    void setTitle(String name);
    void setAvatar(String url);
    void clearAdapter();
    void removeFooter(int position);
    void addFooter(int position);
    void setMessage(ArrayList<QBChatMessage> messages, QBChatDialog chatDialog, boolean older);
    void showMessage(QBChatMessage message);
    void setQbChatDialog(QBChatDialog chatDialog);
    void scrollEnable(boolean enable);
    void smoothScrollToPosition(int position);
    void initAnimMic();
    void stopAnimMic();
    int getCount();
    void goToLogin();
    void goToContact();
    void goToSplash();
    boolean isOlder();

    Intent getIntent();
    void onBackPressed();
}
