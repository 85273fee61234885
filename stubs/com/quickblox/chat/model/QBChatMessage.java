// Stand-in for the QuickBlox SDK's QBChatMessage: a plain, Gson-friendly chat message (date sent in seconds).
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

public class QBChatMessage {
    private static final String PROPERTY_SAVE_TO_HISTORY = "save_to_history";

    private String id;
    private String dialogId;
    private String body;
    private Integer senderId;
    private long dateSent;
    private boolean markable;
    private ArrayList<QBAttachment> attachments = new ArrayList<>();
    private HashMap<String, String> properties = new HashMap<>();
    private ArrayList<Integer> readIds = new ArrayList<>();

    public QBChatMessage() {
        id = newId();
    }

    /** A 24-hex-digit id, the form the server's ids have. */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    public String getId() {
        return id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getBody() {
        return body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    public void setSaveToHistory(boolean save) {
        if (save) properties.put(PROPERTY_SAVE_TO_HISTORY, "1");
        else properties.remove(PROPERTY_SAVE_TO_HISTORY);
    }

    public boolean isSaveToHistory() {
        return "1".equals(properties.get(PROPERTY_SAVE_TO_HISTORY));
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Collection<QBAttachment> getAttachments() {
        return attachments;
    }

    public void addAttachment(QBAttachment attachment) {
        attachments.add(attachment);
    }

    public Collection<Integer> getReadIds() {
        return readIds;
    }
}
