package com.quadelix.app;

import static org.junit.Assert.assertEquals;

import com.quadelix.app.backend.manager.EventBusManager;
import com.quadelix.app.view.activity.LevelsActivity;

import org.junit.Test;

/** Job 16: the levels screen's tabs load their lists, and a spark pushed on the EventBus lands in the right one. */
public class LevelsScreenTest extends LevelsJobBase {

    @Test
    public void tabsLoadAndPushedSparksLand() throws Exception {
        me = user("Ana", "female");
        spark(user("Ben", "male"), 1);
        spark(user("Cid", "male"), 2);
        LevelsActivity levels = openLevels();
        assertEquals("Needs your attention", text(row(levels, 1, 0), R.id.tvSubtitle));
        assertEquals("Ben", text(row(levels, 1, 0), R.id.tvName).split(",")[0]);
        assertEquals("Cid", text(row(levels, 2, 0), R.id.tvName).split(",")[0]);

        EventBusManager.getInstance().post(sparkd(spark(user("Eva", "female"), 1)));
        assertEquals("Eva", text(row(levels, 1, 1), R.id.tvName).split(",")[0]);
    }
}
