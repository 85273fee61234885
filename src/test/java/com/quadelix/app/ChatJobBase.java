package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadelix.app.backend.service.ChatService;
import com.quadelix.app.backend.service.PushService;
import com.quadelix.app.util.SparkApp;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import server.ChatStore;

/** Ana, the app's user, and Ben, who like each other up the spark levels on the server stand-in. */
public abstract class ChatJobBase extends JobTestBase {
    protected JsonObject ana, ben;
    protected String sparkId, dialogId;
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void freshProcess() {  // as on a device: no chat user left from an earlier test
        QBChatService.getInstance().destroy();
    }

    @After
    public void stopServices() {
        for (ServiceController<?> s : services) s.destroy();
    }

    protected void pair() throws Exception {
        ana = signUp("fb-ana", "Ana", "female", "1990-05-01T00:00:00.000Z");
        ben = signUp("fb-ben", "Ben", "male", "1988-03-02T00:00:00.000Z");
        logIn(ana);
    }

    /** Likes both ways: a spark at level ONE, then a level up per round; at THREE, a chat dialog. */
    protected void likeRound() throws Exception {
        call("POST", "/users/" + id(ben) + "/like", token(ana), json("{}"));
        JsonObject like = new Gson().fromJson(call("POST", "/users/" + id(ana) + "/like", token(ben), json("{}")), JsonObject.class);
        if (like.has("createdSparkd")) sparkId = like.getAsJsonObject("createdSparkd").get("_id").getAsString();
    }

    protected void match() throws Exception {
        pair();
        for (int i = 0; i < 3; i++) likeRound();
        dialogId = ChatStore.get().createPrivateDialog(qbId(ana), qbId(ben));  // the one the likes made
    }

    protected static int qbId(JsonObject auth) {
        return auth.getAsJsonObject("user").get("quickbloxId").getAsInt();
    }

    /** Runs the chat and push services the app started, as Android would. */
    @SuppressWarnings("unchecked")
    protected void runStartedServices() throws Exception {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<?> type = Class.forName(i.getComponent().getClassName());
            if (type == ChatService.class || type == PushService.class)
                services.add(Robolectric.buildService((Class<? extends Service>) type, i).create().startCommand(0, 0));
        }
    }

    protected void startChat() throws Exception {
        ChatService.newInstance();
        runStartedServices();
        waitFor(() -> SparkApp.getChat().isChatService());
    }

    /** Ben's voice message to the chat server: a file, its length (ms) as the attachment's name. */
    protected void sendVoice(long dateSent) {
        QBAttachment audio = new QBAttachment("audio");
        audio.setId(String.valueOf(ChatStore.get().addFile(new byte[]{'I', 'D', '3', 4})));
        audio.setName("2000");
        QBChatMessage message = new QBChatMessage();
        message.addAttachment(audio);
        message.setSaveToHistory(true);
        message.setDialogId(dialogId);
        message.setSenderId(qbId(ben));
        message.setDateSent(dateSent);
        ChatStore.get().send(message);
    }
}
