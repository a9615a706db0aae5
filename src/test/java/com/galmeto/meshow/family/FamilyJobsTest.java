/*
 * Walks the family screens from the home screen against the test backend: the grid of families,
 * one family's detail list, joining, buying a medal, leaving, and the leaders, honours, rank and
 * member-room screens that open from it. The helpers chain together: families signs in through
 * SocialSteps and opens discover entry 1, morningStars taps the first grid cell and waits for
 * FamilyInfoActivity, and medalButton picks the button in detail row 3. After each tap the test
 * runs the app's loop for a set time so replies land, then checks screen texts and the backend
 * store.
 */
package com.galmeto.meshow.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.SocialSteps;
import com.galmeto.meshow.main.rank.FamilyRankList;
import com.galmeto.meshow.room.ChatRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Families, from the start: the home title's menu opens the list of the backend's families (Morning
 * Stars: leader Alice, deputy Bob, medal 1000 coins a month; Night Owls: leader Carol).
 */
@RunWith(AppRunner.Runner.class)
public class FamilyJobsTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private GridView families(String account, String password) {
        // The given account signs in first; discover entry 1 must be FamilyActivity, or the grid
        // lookup below would not apply.
        SocialSteps.start(app, account, password);
        Activity list = SocialSteps.discover(app, 1);
        assertTrue(list instanceof FamilyActivity);
        return (GridView) list.findViewById(R.id.family_grid);
    }

    /** Opens Morning Stars; its detail list: 0 carousel, 1 leaders, 2 ranks and honours, 3 medal, 4 rooms. */
    private ListView morningStars(String account, String password) {
        GridView grid = families(account, password);
        // The adapter builds a fresh view for position 0; tapping its click area opens the detail
        // screen for the first family.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.click_area).performClick();
        app.runUntil(() -> app.current() instanceof FamilyInfoActivity, 5000);
        // The extra two seconds let the detail list fill before any of its rows are read.
        app.run(2000);
        return (ListView) app.current().findViewById(R.id.listview);
    }

    /**
     * Package-private so FamilyRulesTest can reach the medal row's button as well.
     */
    static View medalButton(ListView info) {
        return SocialSteps.row(info, 3).findViewById(R.id.btn);
    }

    @Test
    public void listFamilies() {
        GridView grid = families("frank", "frank123");
        // asked on create and on resume, each family shows once
        assertEquals(2, grid.getAdapter().getCount());
        // Each cell's texts are joined with newlines in view order (name, leader, stars, members);
        // the second cell is the family with a single member.
        assertEquals("Morning Stars\nLeader: Alice\nStars: 2\nMembers: 2\n",
                SocialSteps.texts(grid.getAdapter().getView(0, null, grid)));
        assertEquals("Night Owls\nLeader: Carol\nStars: 1\nMembers: 1\n",
                SocialSteps.texts(grid.getAdapter().getView(1, null, grid)));
    }

    @Test
    public void openFamily() {
        morningStars("frank", "frank123");
        // The texts of the whole window, so the Join button's text comes first and the carousel's
        // texts follow it.
        String shown = SocialSteps.texts(app.current().getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Join\n"));
        assertTrue(shown, shown.contains("Morning Stars\nStars: 2\nMembers: 2\nCreated: 2015-01-01\n"));
        assertTrue(shown, shown.contains("Welcome, stars!\n"));
        // the carousel's pages have their height and Join keeps off the screen's edge
        View decor = app.current().getWindow().getDecorView();
        // withText finds the carousel views by their text; a zero height would mean the text
        // exists but nothing is drawn.
        assertTrue(AppRunner.withText(decor, "Morning Stars").getHeight() > 0);
        assertTrue(AppRunner.withText(decor, "Welcome, stars!").getHeight() > 0);
        View join = app.current().findViewById(R.id.right);
        // The Join button's content edge, its right side minus its padding, must lie inside the
        // window width.
        assertTrue(join.getRight() - join.getPaddingRight() < decor.getWidth());
    }

    @Test
    public void join() {
        morningStars("frank", "frank123");
        Activity info = app.current();
        // For a non-member, R.id.right is the Join button, and tapping it sends a join request.
        info.findViewById(R.id.right).performClick();
        app.run(2000);
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
        // The backend records family 1 and member state 3 for user 10006, and the screen then
        // swaps Join for the right_more menu.
        assertEquals(1, app.backend.store.user(10006).familyId);
        assertEquals(3, app.backend.store.user(10006).memberState);
        // a member gets the menu to leave instead of the join button
        assertEquals(View.GONE, info.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.right_more).getVisibility());
    }

    @Test
    public void buyMedal() {
        ListView info = morningStars("erin", "erin1234");
        // the medal row is the members'
        app.current().findViewById(R.id.right).performClick();
        // The wait lets the join reply land and the detail list redraw its medal row before it is
        // read.
        app.run(2000);
        assertEquals("Sun\nNo medal yet\nBuy\n", SocialSteps.texts(SocialSteps.row(info, 3)));
        medalButton(info).performClick();
        app.run(300);
        // The buy dialog lists two durations and the one-month price, formatted with a thousands
        // separator.
        assertEquals("1 month(s)\n3 month(s)\nPrice: 1,000\n", SocialSteps.texts(SocialSteps.dialog().getWindow().getDecorView()));
        SocialSteps.dialog().findViewById(R.id.next_btn).performClick();
        app.run(2500);
        assertEquals("Medal bought", ShadowToast.getTextOfLatestToast());
        // User 10005 starts with 100000 coins, so one month at 1000 leaves 99000 and one medal
        // record; the row then shows the remaining days and Renew.
        assertEquals(100000 - 1000, app.backend.store.user(10005).money);
        assertEquals(1, app.backend.store.medals.size());
        assertTrue(SocialSteps.texts(SocialSteps.row(info, 3)).endsWith("days left\nRenew\n"));
    }

    @Test
    public void quitWithMedalWarning() {
        // The same join and buy steps as in buyMedal come first, so the medal still has time left
        // when the user leaves.
        ListView info = morningStars("erin", "erin1234");
        Activity screen = app.current();
        screen.findViewById(R.id.right).performClick();
        app.run(2000);
        medalButton(info).performClick();
        app.run(300);
        SocialSteps.dialog().findViewById(R.id.next_btn).performClick();
        app.run(2500);
        // For a member, the right_more menu holds Leave family; with a running medal the
        // confirmation warns that the medal stops working.
        screen.findViewById(R.id.right_more).performClick();
        app.run(300);
        SocialSteps.tap(app, "Leave family");
        assertTrue(SocialSteps.texts(SocialSteps.dialog().getWindow().getDecorView()).contains(
                "Your family medal still has time left and stops working when you leave. Leave Morning Stars?"));
        SocialSteps.tap(app, "Exit");
        app.run(2000);
        assertEquals("You left the family", ShadowToast.getTextOfLatestToast());
        // Leaving sets familyId back to 0 and closes the detail screen.
        assertEquals(0, app.backend.store.user(10005).familyId);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leadersAndHonours() {
        ListView info = morningStars("frank", "frank123");
        // Row 1 holds the leaders button, and row 2 holds the honours and rank buttons.
        SocialSteps.row(info, 1).findViewById(R.id.family_admin).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof FamilyAdmin, 5000));
        assertEquals("Leader&Deputies\n  Leader\n Alice\n  Deputies\n Bob\n",
                SocialSteps.texts(app.current().getWindow().getDecorView()));
        // Finishing the admin screen and running briefly returns to the detail list, whose row
        // views are reused for the next tap.
        app.current().finish();
        app.run(300);
        SocialSteps.row(info, 2).findViewById(R.id.family_honor).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof FamilyHonor, 5000));
        String honours = SocialSteps.texts(app.current().getWindow().getDecorView());
        assertTrue(honours, honours.startsWith("Family honours\nSpending\nNo. "));
    }

    @Test
    public void familyRanks() {
        ListView info = morningStars("frank", "frank123");
        SocialSteps.row(info, 2).findViewById(R.id.family_rank).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof FamilyRankList, 5000));
        app.run(2000);
        // Both members of the family appear in the star rank, under the four period tabs.
        assertEquals("Family star rank\nToday\nWeek\nMonth\nAll\n Alice\n Bob\n",
                SocialSteps.texts(app.current().getWindow().getDecorView()));
    }

    @Test
    public void enterMemberRoom() {
        ListView info = morningStars("frank", "frank123");
        View room = SocialSteps.row(info, 4).findViewById(R.id.roomitem4_1).findViewById(R.id.click_area);
        ChatRoom chat = SocialSteps.enterRoom(app, room);
        // The first room cell in row 4 opens a ChatRoom whose roomId extra must be 10001.
        assertEquals(10001, chat.getIntent().getLongExtra("roomId", 0));
    }
}
