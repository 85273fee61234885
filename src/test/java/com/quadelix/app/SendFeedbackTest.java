/*
 * Opens the feedback screen from the drawer and sends twice. A title of only spaces must raise the
 * fill-in-a-field toast and leave the screen open, while a real title must finish the screen with
 * the success toast.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 15: feedback is sent, and both fields empty (blanks count as empty) only warn. */
public class SendFeedbackTest extends DrawerTestBase {

    @Test
    public void sendsAndWarnsWhenBothFieldsAreEmpty() throws Exception {
        startHome();
        final Activity feedback = open(3);
        ((EditText) feedback.findViewById(R.id.etTitle)).setText("   ");
        // Blanks in the title with nothing in the other field count as both fields empty.
        feedback.findViewById(R.id.btnSend).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.getString(R.string.message_complete_any_fields).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Not finishing means the empty form was refused without closing the screen.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etTitle)).setText("Crash on chat");
        feedback.findViewById(R.id.btnSend).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals(feedback.getString(R.string.message_success_feedback), ShadowToast.getTextOfLatestToast());
    }
}
