/*
 * Starts home and checks that each of four drawer entries, the header at 0 and then the rows,
 * opens its own screen, compared by the class of the activity that open returns.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;

import com.quadelix.app.view.activity.AppSettingsActivity;
import com.quadelix.app.view.activity.DiscoverySettingsActivity;
import com.quadelix.app.view.activity.FeedbackActivity;
import com.quadelix.app.view.activity.ProfileActivity;

import org.junit.Test;

/** Job 11: the drawer's header and rows open their screens. */
public class MenuDrawerTest extends DrawerTestBase {

    @Test
    public void headerAndRowsOpenTheirScreens() throws Exception {
        startHome();
        assertEquals(ProfileActivity.class, open(0).getClass());
        assertEquals(DiscoverySettingsActivity.class, open(1).getClass());
        assertEquals(AppSettingsActivity.class, open(2).getClass());
        assertEquals(FeedbackActivity.class, open(3).getClass());
    }
}
