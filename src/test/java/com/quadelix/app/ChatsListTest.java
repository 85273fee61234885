package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.quadelix.app.view.activity.LevelThreeActivity;
import com.quadelix.app.view.activity.LevelsActivity;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.junit.Test;

import server.ChatStore;

/** Job 17 (with job 16's new-message mark): the chats list shows the dialogs from the chat server; a tap opens the chat. */
public class ChatsListTest extends LevelsJobBase {

    @Test
    public void dialogsShowAndOpenTheChat() throws Exception {
        me = user("Ana", "female");
        JsonObject dee = user("Dee", "female");
        spark(dee, 3);
        // Dee writes through her own chat login.
        JsonObject creds = dee.getAsJsonObject("user").getAsJsonObject("quickbloxCredentials");
        QBUser deeChat = new QBUser(creds.get("userId").getAsInt());
        deeChat.setPassword(creds.get("password").getAsString());
        QBChatService other = new QBChatService();
        other.login(deeChat, new QBEntityCallback<Void>() {
            public void onSuccess(Void v, Bundle b) {}
            public void onError(QBResponseException e) {}
        });
        QBChatDialog dialog = ChatStore.get().dialogs(deeChat.getId(), null, 0, 1).get(0);
        dialog.initForChat(other);
        dialog.sendMessage(voice());

        LevelsActivity levels = openLevels();
        assertEquals("Dee", text(row(levels, 0, 0), R.id.tvName));
        assertEquals("Audio", text(row(levels, 0, 0), R.id.tvSubtitle));
        assertEquals("1", text(row(levels, 0, 0), R.id.tvNotification));
        assertTrue(text(row(levels, 0, 0), R.id.tvTime).matches("Just now|\\d+ seconds ago"));

        ((ViewPager) levels.findViewById(R.id.pager)).setCurrentItem(1);
        dialog.sendMessage(voice());
        waitFor(() -> "2".equals(text(row(levels, 0, 0), R.id.tvNotification)));
        assertEquals("CONTACTS \u2022", text(levels, R.id.tvTitle));

        // A tap opens the chat; its profile button opens Dee's profile (job 19) by user id: no location known.
        row(levels, 0, 0).performClick();
        Activity chat = next();
        assertEquals(dialog.getDialogId(), chat.getIntent().getStringExtra("dialogId"));
        waitFor(() -> chat.findViewById(R.id.ivAvatar).performClick());
        LevelThreeActivity three = (LevelThreeActivity) next();
        waitFor(() -> text(three, R.id.tvDistance).equals("Very close to you"));
        assertEquals("English", text(three, R.id.tvLanguages));
        report(three);
    }

    /** A voice message as the app sends it: the uploaded file as an "audio" attachment named by its length. */
    private static QBChatMessage voice() {
        QBAttachment audio = new QBAttachment("audio");
        int file = ChatStore.get().addFile("dee's voice".getBytes());
        audio.setId(String.valueOf(file));
        audio.setName("3000");
        audio.setUrl(ChatStore.fileUrl(file));
        QBChatMessage m = new QBChatMessage();
        m.addAttachment(audio);
        m.setSaveToHistory(true);
        return m;
    }
}
