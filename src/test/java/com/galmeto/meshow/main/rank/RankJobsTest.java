/*
 * Checks the rank screen reached from the discover list. Every expected list is worked out by the
 * backend from its seeded gift records. Each test starts a fresh `AppRunner` and stops it
 * afterwards. `ranks()` signs Erin in and opens the rank entry, `pickType` switches the rank type
 * through a popup list, and `shown` flattens the visible list to text for exact comparison.
 */
package com.galmeto.meshow.main.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.SocialSteps;
import com.galmeto.meshow.room.ChatRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Ranks, from the start, computed by the backend from its gift records: Alice and Bob got gifts
 * (Bob 99 roses, Alice 2 crowns), Erin and Frank gave them.
 */
@RunWith(AppRunner.Runner.class)
public class RankJobsTest {
    /**
     * A new runner for each test, stopped in `tearDown`.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Discover entry 2 is the rank screen; the cast fails if another activity opens.
     */
    private RankActivity ranks() {
        SocialSteps.start(app, "erin", "erin1234");
        return (RankActivity) SocialSteps.discover(app, 2);
    }

    /** Picks rank type i in the title's drop-down list. */
    private void pickType(RankActivity ranks, int i) {
        ranks.findViewById(R.id.kk_click_text).performClick();
        app.run(300);
        // The type list lives in the latest popup window, found through the Robolectric
        // application shadow.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView types = SocialSteps.find(pop, ListView.class);
        SocialSteps.row(types, i).performClick();
        // A fixed 2000 ms lets the newly picked rank type load before the caller reads the list.
        app.run(2000);
    }

    private String shown(RankActivity ranks) {
        return SocialSteps.texts(ranks.findViewById(R.id.kk_rank_parent_listview));
    }

    @Test
    public void eachTypeAndPeriod() {
        RankActivity ranks = ranks();
        assertEquals(" Alice\n Bob\n", shown(ranks));
        // Today, week, month and all-time all give the same order, because the seeded gifts count
        // in every period.
        for (int period : new int[] {R.id.week_text, R.id.month_text, R.id.all_text, R.id.today_text}) {
            ranks.findViewById(period).performClick();
            app.run(1500);
            assertEquals(" Alice\n Bob\n", shown(ranks));
        }
        pickType(ranks, 1);
        assertEquals("Rich rank", ((android.widget.TextView) ranks.findViewById(R.id.kk_click_text)).getText().toString());
        assertEquals(" Erin\n Frank\n", shown(ranks));
        pickType(ranks, 2);
        // Type 2 lists each gift with its count and receiver: Bob leads with 99 roses, and Alice
        // has 2 crowns.
        assertEquals("Rose\n99 gifts\nBob\nCrown\n2 gifts\nAlice\n", shown(ranks));
        pickType(ranks, 3);
        // Type 3 shows the same gifts, with Erin as the giver in both rows.
        assertEquals("Rose\n99 gifts\nErin\nCrown\n2 gifts\nErin\n", shown(ranks));
        // last week nobody gave gifts
        ranks.findViewById(R.id.pre_week_star).performClick();
        app.run(1500);
        // An empty list gives an empty string from `shown`.
        assertEquals("", shown(ranks));
    }

    @Test
    public void enterRoomFromRank() {
        RankActivity ranks = ranks();
        ListView list = (ListView) ranks.findViewById(R.id.rank_list);
        ChatRoom room = SocialSteps.enterRoom(app, SocialSteps.row(list, 0).findViewById(R.id.item_bg));
        // Row 0 is Alice's entry, and tapping it opens the chat room with id 10001.
        assertEquals(10001, room.getIntent().getLongExtra("roomId", 0));
    }
}
