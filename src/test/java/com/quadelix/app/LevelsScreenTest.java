package com.quadelix.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.quadelix.app.backend.manager.EventBusManager;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.view.activity.LevelsActivity;

import org.junit.Test;

/** Job 16: the levels screen's tabs load their lists, and a spark pushed on the EventBus lands in the right one. */
public class LevelsScreenTest extends LevelsJobBase {

    @Test
    public void tabsLoadAndPushedSparksLand() throws Exception {
        me = user("Ana", "female");
        JsonObject ben = user("Ben", "male");
        String benSpark = spark(ben, 1);
        spark(user("Cid", "male"), 2);
        LevelsActivity levels = openLevels();
        assertEquals("Needs your attention", text(row(levels, 1, 0), R.id.tvSubtitle));
        assertEquals("Ben", text(row(levels, 1, 0), R.id.tvName).split(",")[0]);
        assertEquals("Cid", text(row(levels, 2, 0), R.id.tvName).split(",")[0]);

        String evaSpark = spark(user("Eva", "female"), 1);
        EventBusManager.getInstance().post(sparkd(evaSpark));
        assertEquals("Eva", text(row(levels, 1, 1), R.id.tvName).split(",")[0]);

        // Ben's spark reaches level TWO: his row leaves, and Eva's row, moved up, opens her spark.
        call("POST", "/users/" + id(ben) + "/like", token(me), json("{}"));
        call("POST", "/users/" + id(me) + "/like", token(ben), json("{}"));
        EventBusManager.getInstance().post(sparkd(benSpark));
        row(levels, 1, 0).performClick();
        assertEquals(evaSpark, ((Sparkd) next().getIntent().getParcelableExtra("sparkd")).getId());
    }
}
