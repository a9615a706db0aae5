/*
 * Checks two refusals in the feed's reward flow: a reward larger than the balance, and a reward
 * from a guest. Both read the backend's postRewards count before the tap and require it unchanged
 * afterwards, so neither case may record a reward.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.NumberPicker;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.SocialSteps;
import com.galmeto.meshow.account.UserLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the feed's jobs rest on: a reward the balance cannot pay, a visitor's reward. */
@RunWith(AppRunner.Runner.class)
public class DynamicRulesTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void rewardRefusedWhenBalanceShort() {
        SocialSteps.start(app, "dave", "dave1234");
        ListView feed = (ListView) SocialSteps.discover(app, 0).findViewById(R.id.list);
        // Taken before the tap so the check below catches any reward record the refused attempt
        // adds.
        int rewards = app.backend.store.postRewards.size();
        SocialSteps.row(feed, 1).findViewById(R.id.reward).performClick();
        app.run(300);
        // "Amazing": 100 hearts, 1000 coins; Dave has 100: the app's own prompt, no request
        ((NumberPicker) SocialSteps.dialog().findViewById(R.id.right_wheelview)).setValue(2);
        SocialSteps.dialog().findViewById(R.id.ok_btn).performClick();
        app.run(2000);
        // The refusal shows in the dialog that is still the latest one; Dave's 100 coins, the
        // post's 21 rewards and the reward records all stay as they were.
        assertTrue(SocialSteps.texts(SocialSteps.dialog().getWindow().getDecorView()).contains("Not enough coins\n"));
        assertEquals(100, app.backend.store.user(10004).money);
        assertEquals(rewards, app.backend.store.postRewards.size());
        String row = SocialSteps.texts(SocialSteps.row(feed, 1));
        assertTrue(row, row.contains("Reward\n21\n"));
    }

    @Test
    public void visitorSentToSignIn() {
        // Null account and password start the app as a guest, and tapping reward then opens the
        // sign-in screen.
        SocialSteps.start(app, null, null);
        ListView feed = (ListView) SocialSteps.discover(app, 0).findViewById(R.id.list);
        int rewards = app.backend.store.postRewards.size();
        SocialSteps.row(feed, 1).findViewById(R.id.reward).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof UserLogin, 5000));
        assertEquals(rewards, app.backend.store.postRewards.size());
    }
}
