// Stand-in for the QuickBlox SDK's QBChatDialog: a plain, Gson-friendly dialog; sending and reading go through the
// chat service it was initialised with (else the default one) to the in-memory chat server (server.ChatStore).
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.ChatStore;

public class QBChatDialog {
    private String dialogId;
    private String name;
    private String photo;
    private QBDialogType type;
    private ArrayList<Integer> occupantsIds = new ArrayList<>();
    private String lastMessage;
    private long lastMessageDateSent;
    private Integer lastMessageUserId;
    private Integer unreadMessageCount;
    private Date updatedAt;
    private transient QBChatService chatService;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = new ArrayList<>(occupantsIds);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** In seconds. */
    public long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void initForChat(QBChatService chatService) {
        this.chatService = chatService;
    }

    private QBChatService service() {
        return chatService != null ? chatService : QBChatService.getInstance();
    }

    public void addMessageListener(QBChatDialogMessageListener listener) {
        service().getIncomingMessagesManager().addDialogListener(dialogId, listener);
    }

    public void removeMessageListrener(QBChatDialogMessageListener listener) {
        service().getIncomingMessagesManager().removeDialogListener(dialogId, listener);
    }

    /** Stamps dialog, sender and date (if unset) on the message; the server keeps it if marked save_to_history. */
    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        QBChatService service = service();
        if (!service.isLoggedIn()) throw new SmackException.NotConnectedException();
        message.setDialogId(dialogId);
        message.setSenderId(service.getUser().getId());
        if (message.getDateSent() == 0) message.setDateSent(System.currentTimeMillis() / 1000);
        ChatStore.get().send(message);
    }

    public void readMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        QBChatService service = service();
        if (!service.isLoggedIn()) throw new SmackException.NotConnectedException();
        Integer me = service.getUser().getId();
        ChatStore.get().markRead(message.getId(), me);
        if (!message.getReadIds().contains(me)) message.getReadIds().add(me);
    }
}
