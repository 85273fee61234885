/*
 * Ana likes me first through the server, so my like on her card must start the match screen. The
 * started intent is written to a Parcel and read back, so the sparkd extra has to survive
 * parcelling. The rebuilt intent then drives two match screens: one closed by keep looking, and
 * one recreated as on a turn and sent to the levels screen.
 */
package com.quadelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.quadelix.app.view.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 9: a like answered with a created sparkd opens the match screen. */
public class NewMatchTest extends DeckTestBase {

    @Test
    public void likeReturnedOpensMatch() throws Exception {
        // Ana's like goes out with her token, so my like from the deck completes the pair.
        call("POST", "/users/" + me() + "/like", candidate("Ana"), json("{}"));
        launch();
        waitText(R.id.tvName, "Ana");
        click(R.id.btnLike);
        Intent match = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        // Between activities the sparkd travels parcelled.
        Parcel parcel = Parcel.obtain();
        match.writeToParcel(parcel, 0);
        // Reading must start from the beginning of the parcel, or createFromParcel would read from
        // where writing stopped.
        parcel.setDataPosition(0);
        match = Intent.CREATOR.createFromParcel(parcel);

        Activity screen = Robolectric.buildActivity(MatchActivity.class, new Intent(match)).setup().get();
        assertEquals("Ana is interested in you!", ((TextView) screen.findViewById(R.id.tv_interested)).getText().toString());
        screen.findViewById(R.id.btn_keep_looking).performClick();
        assertTrue(screen.isFinishing());

        ActivityController<MatchActivity> turned = Robolectric.buildActivity(MatchActivity.class, new Intent(match)).setup();
        turned.recreate(); // the device turns
        screen = turned.get();
        assertEquals("Ana is interested in you!", ((TextView) screen.findViewById(R.id.tv_interested)).getText().toString());
        screen.findViewById(R.id.btn_play_level_two).performClick();
        assertEquals(LevelsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
