/*
 * Robolectric tests of the chat screen, run against the chat server that ChatStore holds in this
 * process. Each test first makes Ana and Ben a match, has Ben send voice messages, starts the chat
 * service and opens ChatActivity on the match's dialog. They check history paging in pages of 100,
 * download and playback, recording and sending while the mic is held, the menu's profile, report
 * and unmatch, delivery of an incoming message to an open chat versus the chats list and a
 * notification, and the release of recorders and media players. The helpers at the end build
 * polling conditions that the tests block on through waitFor.
 */
package com.quadelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.quadelix.app.model.AudioAttachment;
import com.quadelix.app.presenter.activity.ChatPresenter;
import com.quadelix.app.util.FileUtils;
import com.quadelix.app.view.activity.*;
import com.quadelix.app.view.helper.adapter.ChatAdapter;
import com.quadelix.app.view.helper.adapter.DialogsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ChatStore;

/** Jobs 20 and 21: the chat screen, and a message arriving from the other user. */
public class ChatTest extends ChatJobBase {

    @Test
    public void historyPagesPlayRecordProfileReportUnmatch() throws Exception {
        // Every prepared media source reports a 2000 ms length, the same as the "2000" name that
        // sendVoice gives its attachments, so the later check on mediaPlayerFinalTime can expect
        // 2000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        match();
        // 101 messages, one more than the first page holds, with dateSent rising from 1700000000
        // to 1700000100, so a single message is left for the second page.
        for (int i = 0; i < 101; i++) sendVoice(1700000000L + i);
        startChat();
        // setup() takes the activity through create, start and resume.
        ChatActivity chat = open().get();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.list_chat_messages);
        waitFor(count(list, 100));                       // the newest page
        list.scrollToPosition(99);                       // its oldest row shows: the next page loads
        waitFor(count(list, 101));

        list.scrollToPosition(0);                        // the newest voice message downloads, and plays
        AudioAttachment newest = ((ChatAdapter) list.getAdapter()).getItem(0);
        // Waits for both the download and a bound view holder, because clicking before row 0 is
        // laid out would find no holder.
        waitFor(() -> newest.isDownloaded() && list.findViewHolderForAdapterPosition(0) != null);
        // Asserts that the downloaded file is no longer open in this process, so the download has
        // closed its stream before playback reads the file.
        assertFalse(heldOpen(FileUtils.createAudioFileStr(newest.getMessage().getId())));
        ((ChatAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).imagePlay.performClick();
        waitFor(() -> newest.mediaPlayerFinalTime == 2000);  // prepared from the file, and started

        View mic = chat.findViewById(R.id.ivMic);        // held: records; let go: sends
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Reads the presenter's private outputFile by reflection so the test can write the bytes a
        // recording would have left, since the recorder here is a shadow.
        Field presenter = ChatActivity.class.getDeclaredField("mPresenter"), file = ChatPresenter.class.getDeclaredField("outputFile");
        presenter.setAccessible(true);
        file.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) file.get(presenter.get(chat)))) {
            out.write(new byte[]{'I', 'D', '3', 4, 1});  // what the microphone gave
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Set only now, so the list collects only players created from the mic's release onward,
        // and players.get(0) is the first of them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // 102 rows: the 101 history messages plus the one just sent.
        waitFor(count(list, 102));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());  // the player that read its length is let go
        // The first message ChatStore returns for this query must come from Ana's chat id, the
        // signed-in user, not from Ben.
        assertEquals(qbId(ana), (int) ChatStore.get().messages(dialogId, 0, 1, true).get(0).getSenderId());

        shadowOf(chat).clickMenuItem(R.id.action_view_profile);
        // Ben's profile is opened by his server user id, passed in the user_id extra.
        assertEquals(id(ben), ((LevelThreeActivity) next()).getIntent().getStringExtra("user_id"));
        shadowOf(chat).clickMenuItem(R.id.action_report);
        // dialog(chat) polls until the report dialog fragment is showing and then returns its
        // dialog.
        waitFor(dialog(chat)).findViewById(R.id.btnPositive).performClick();
        waitFor(() -> chat.getString(R.string.message_success_report).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(chat).clickMenuItem(R.id.action_unmatch);
        ((AlertDialog) waitFor(dialog(chat))).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming unmatch leaves the chat for LevelsActivity, whose page 0 is the chats list.
        View chats = ((LevelsActivity) next()).getPage(0).getView();  // the chat is gone from the chats list
        // The progress view turning GONE marks the end of the reload, so the zero count is not
        // read in the middle of loading.
        waitFor(() -> chats.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) chats.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Read back with Ben's token, the sparkout status shows that the unmatch reached the
        // server and not only the local list.
        assertTrue(call("GET", "/sparkds/" + dialogId, token(ben), null).contains("\"status\":\"sparkout\""));
    }

    /** A device's recorder: stopped before it captured anything, it throws. */
    @Implements(MediaRecorder.class)
    public static class EarlyStopRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // Thrown on every stop, so any path that stops this recorder must still release it for
            // the STATE_RELEASED checks to pass.
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = EarlyStopRecorder.class)
    public void reopenedChatShowsTheNewestPageAndRecordersAreLetGo() throws Exception {
        match();
        for (int i = 0; i < 101; i++) sendVoice(1700000000L + i);
        startChat();
        ActivityController<ChatActivity> first = open();
        RecyclerView closed = (RecyclerView) first.get().findViewById(R.id.list_chat_messages);
        waitFor(count(closed, 100));
        ShadowMediaRecorder recording = hold(first.get());   // closed while recording: the recorder is let go
        // Pause, stop and destroy run in lifecycle order, as when the user leaves the screen.
        first.pause().stop().destroy();
        // STATE_RELEASED shows that release() ran even though stop() throws in this test.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());

        ActivityController<ChatActivity> chat = open();       // its users are cached now: still the newest page
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.list_chat_messages);
        waitFor(count(list, 100));
        // 1800000000 is later than every history message, so this one is the newest.
        sendVoice(1800000000L);                               // it shows in the open chat only
        waitFor(count(list, 101));
        // The destroyed first screen kept its adapter, so its unchanged count of 100 can still be
        // read.
        assertEquals(100, closed.getAdapter().getItemCount());

        ShadowMediaRecorder quick = hold(chat.get());         // let go at once: stop throws, the recorder is let go
        chat.get().findViewById(R.id.ivMic).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, quick.getState());
    }

    @Test
    public void incomingShowsInChatElseNotifiesAndReloadsChats() throws Exception {
        match();
        startChat();
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class).setup();
        levels.pause().resume();                         // back again: still one receiver for new messages
        // Exactly one receiver after the pause and resume: a registration that is not undone on
        // pause would leave two here.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("new_message")).size());
        // Page 0 of LevelsActivity is the chats list.
        RecyclerView chats = (RecyclerView) levels.get().getPage(0).getView().findViewById(R.id.recyclerView);
        sendVoice(1000);                                 // the chats list shows: it reloads
        waitFor(lastAt(chats, 1000));
        levels.pause().stop();                           // the chat shows: the message appears in it
        ActivityController<ChatActivity> chat = open();
        RecyclerView messages = (RecyclerView) chat.get().findViewById(R.id.list_chat_messages);
        // The message sent while the chats list was showing is loaded as history when the chat
        // opens.
        waitFor(count(messages, 1));
        sendVoice(2000);
        waitFor(count(messages, 2));
        NotificationManager tray = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // No notification is posted while the chat is in front, even though two messages arrived.
        assertEquals(0, shadowOf(tray).size());

        chat.pause();                                    // elsewhere: the list reloads, a notification opens the chat
        sendVoice(3000);
        waitFor(lastAt(chats, 3000));
        // get(0) is the only notification, since none was posted before the chat was paused.
        Notification shown = shadowOf(tray).getAllNotifications().get(0);
        assertEquals(chat.get().getString(R.string.message_have_new_message), shadowOf(shown).getContentTitle());
        // getSavedIntent gives the intent that the PendingIntent wraps, which is the intent a tap
        // would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("NEW_MESSAGE " + dialogId, tap.getStringExtra("notification") + " " + tap.getStringExtra("dialogId"));
    }

    @Test
    public void aVoiceThatFailsToUploadLeavesTheListAsItWas() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ChatActivity chat = openWithOneVoice();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.list_chat_messages);
        View mic = chat.findViewById(R.id.ivMic);        // let go with no file recorded: the upload fails
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Passes once the mic is enabled again and a single row is still shown, so no row was
        // added for the failed upload.
        waitFor(() -> mic.isEnabled() && list.getChildCount() == 1);
    }

    @Test
    public void aVoiceThatFailsToOpenStopsRefreshingItsRow() throws Exception {
        ChatActivity chat = openWithOneVoice();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.list_chat_messages);
        // getItem(0) is the only message in this chat.
        AudioAttachment voice = ((ChatAdapter) list.getAdapter()).getItem(0);
        waitFor(() -> voice.isDownloaded() && list.findViewHolderForAdapterPosition(0) != null);
        String file = FileUtils.createAudioFileStr(voice.getMessage().getId());
        // The shadow player throws this IOException whenever it is given the downloaded file as
        // its data source, so playback fails when the file is opened.
        ShadowMediaPlayer.addException(DataSource.toDataSource(chat, Uri.parse(file)), new IOException("unreadable"));
        ShadowChoreographer.setPaused(true);             // frames only as the clock moves: a refresh loop can't spin the looper
        ((ChatAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).imagePlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's refresh runnable must not still be posted on durationHandler after playback
        // failed to open.
        assertFalse(voice.durationHandler.hasCallbacks(voice.updateSeekBarTime));  // nothing keeps refreshing its row
    }

    /** Whether this process still holds the file open (as Linux lists its descriptors). */
    private static boolean heldOpen(String path) throws IOException {
        // The canonical path is used so that relative or linked parts of path compare equal to
        // what readlink returns.
        String file = new File(path).getCanonicalPath();
        // Each entry under /proc/self/fd is a symbolic link to the file that an open descriptor
        // refers to.
        for (File fd : new File("/proc/self/fd").listFiles())
            try {
                // A descriptor closed between listing and reading throws here, and it counts as
                // not holding the file.
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(file)) return true;
            } catch (IOException closedMeanwhile) {
            }
        return false;
    }

    /** A match whose chat holds one voice message, open once that message is listed. */
    private ChatActivity openWithOneVoice() throws Exception {
        match();
        sendVoice(1000);
        startChat();
        ChatActivity chat = open().get();
        // Waits until the single message is listed, so callers can use row 0 right away.
        waitFor(count((RecyclerView) chat.findViewById(R.id.list_chat_messages), 1));
        return chat;
    }

    private ActivityController<ChatActivity> open() {
        // The dialogId extra picks the dialog of the match made by match().
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("dialogId", dialogId)).setup();
    }

    /** Holds the mic down; answers the recorder it started. */
    private static ShadowMediaRecorder hold(ChatActivity chat) {
        // After the DOWN event, the presenter's myAudioRecorder is the recorder that this press
        // started; Shadow.extract returns its shadow so its state can be checked.
        chat.findViewById(R.id.ivMic).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Object presenter = ReflectionHelpers.getField(chat, "mPresenter");
        return Shadow.extract(ReflectionHelpers.getField(presenter, "myAudioRecorder"));
    }

    private static Callable<Boolean> lastAt(RecyclerView chats, long dateSent) {
        // Compares the last message date of the top row in the chats list with dateSent.
        return () -> ((DialogsAdapter) chats.getAdapter()).getItem(0).getLastMessageDateSent() == dateSent;
    }

    private static Callable<Boolean> count(RecyclerView list, int count) {
        // A null adapter counts as not ready, so the poll does not throw before the list has an
        // adapter.
        return () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count;
    }

    private static Callable<Dialog> dialog(ChatActivity chat) {
        return () -> {
            // Looks up the dialog fragment by the tag "ChatActivity" and answers null until its
            // dialog is showing, so waitFor keeps polling.
            DialogFragment f = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ChatActivity");
            return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog();
        };
    }
}
