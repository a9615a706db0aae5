/*
 * Checks two refusals in the family flow against the test backend: a medal purchase that the
 * buyer's balance cannot cover, and a join request to a family that keeps the applicant waiting.
 * The family helper signs in as frank, opens discover entry 1, taps the grid cell at the given
 * index and waits for the detail screen to fill.
 */
package com.galmeto.meshow.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.SocialSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the family jobs rest on: a medal the balance cannot pay, a family that checks who joins. */
@RunWith(AppRunner.Runner.class)
public class FamilyRulesTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity family(int index) {
        SocialSteps.start(app, "frank", "frank123");
        GridView grid = (GridView) SocialSteps.discover(app, 1).findViewById(R.id.family_grid);
        grid.getAdapter().getView(index, null, grid).findViewById(R.id.click_area).performClick();
        app.runUntil(() -> app.current() instanceof FamilyInfoActivity, 5000);
        app.run(2000);
        return app.current();
    }

    @Test
    public void medalRefusedWhenBalanceShort() {
        Activity info = family(0);
        // Joining first is what makes the medal row offer Buy.
        info.findViewById(R.id.right).performClick();
        app.run(2000);
        // Frank has 200 coins, a month costs 1000
        FamilyJobsTest.medalButton((ListView) info.findViewById(R.id.listview)).performClick();
        app.run(300);
        SocialSteps.dialog().findViewById(R.id.next_btn).performClick();
        app.run(1500);
        // The refusal keeps the buy dialog open; the 200 coins stay and no medal is recorded.
        assertTrue(SocialSteps.dialog().isShowing());
        assertEquals(200, app.backend.store.user(10006).money);
        assertEquals(0, app.backend.store.medals.size());
    }

    @Test
    public void applicationWaitsForTheLeader() {
        Activity info = family(1);
        info.findViewById(R.id.right).performClick();
        app.run(2000);
        // Index 1 is the second family; the request records familyId 2 with member state 1, unlike
        // the state 3 that joining the first family gives.
        assertEquals(2, app.backend.store.user(10006).familyId);
        assertEquals(1, app.backend.store.user(10006).memberState);
        // A second tap on the same button reports the pending application in a dialog instead of
        // sending another request.
        info.findViewById(R.id.right).performClick();
        app.run(300);
        assertEquals("Join family\nYou have already applied. Please wait for the reply.\nOK\n",
                SocialSteps.texts(SocialSteps.dialog().getWindow().getDecorView()));
    }
}
