/*
 * Tests the level-three spark screen. Ana is placed at one set of coordinates with miles as her
 * distance unit, and Cid is placed at others and speaks English and Spanish. The test opens Cid's
 * spark from the levels list and checks the distance and language lines. It then reports Cid,
 * likes, and reopens the spark to dislike, checking the spark's state after each decision.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonObject;
import com.quadelix.app.view.activity.LevelThreeActivity;
import com.quadelix.app.view.activity.LevelsActivity;

import org.junit.Test;

import java.io.IOException;

/** Job 19: level three: the profile with distance in the user's unit and languages; like, dislike, report (from a chat: ChatsListTest). */
public class LevelThreeTest extends LevelsJobBase {

    @Test
    public void profileLikeDislikeReport() throws Exception {
        me = at(user("Ana", "female"), "[-3.70,40.42]");
        // The PUT response replaces the stored user, so Ana's own JSON carries the miles setting.
        me.add("user", GSON.fromJson(call("PUT", "/users/me", token(me), json("{preferences:{settings:{distanceUnit:'miles'}}}")), JsonObject.class));
        JsonObject cid = at(user("Cid", "male"), "[2.17,41.39]");
        call("PUT", "/users/me", token(cid), json("{languages:['en','es']}"));
        String spark = spark(cid, 2);
        LevelsActivity levels = openLevels();
        LevelThreeActivity three = open(levels);
        // The distance between the two coordinate pairs is shown rounded to whole miles in Ana's
        // unit.
        assertEquals("314 miles from you", text(three, R.id.tvDistance));
        // Language codes are shown as names joined by " - ", in the order stored.
        assertEquals("English - Spanish", text(three, R.id.tvLanguages));
        report(three);
        assertEquals(View.VISIBLE, three.findViewById(R.id.viewLikes).getVisibility());
        decide(three, R.id.ivLike);
        assertFalse(sparkd(spark).isLikePending());
        // Reopening the same row gives a fresh screen on which to dislike.
        decide(open(levels), R.id.ivDislike);
        assertEquals("sparkout", sparkd(spark).getStatus().getValue());
    }

    private JsonObject at(JsonObject user, String coordinates) throws IOException {
        // Coordinates are sent as a two-number array, longitude first here, and the same user JSON
        // is returned for chaining.
        call("PUT", "/users/me", token(user), json("{coordinates:" + coordinates + "}"));
        return user;
    }

    /** Taps the spark in the level-3 list and waits for its screen to load it. */
    private static LevelThreeActivity open(LevelsActivity levels) throws Exception {
        // The first row of the third group, counted from zero, is Cid's spark.
        row(levels, 2, 0).performClick();
        LevelThreeActivity three = (LevelThreeActivity) next();
        // The screen counts as loaded once the distance line has text.
        waitFor(() -> !text(three, R.id.tvDistance).isEmpty());
        return three;
    }
}
