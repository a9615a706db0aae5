/*
 * Runs the home list and the screens it opens, asserting mostly on the flattened text of the
 * current window. Helpers find the n-th visible view with an exact text, climb from a view to
 * something that can be clicked, fake a pull-down gesture, confirm the dialog shown before a room
 * and read the room id from the ChatRoom intent. Backend failures are injected by operation tag
 * through fail, which returns a step that reinstalls the saved operation. Each test restores that
 * operation before it retries. The tall window set by @Config gives lists room to lay out rows far
 * down, so the text searches can reach them.
 */
package com.galmeto.meshow.main.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.main.ForeshowActivity;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.Steps;
import com.galmeto.meshow.main.liveroom.section.SectionActivity;
import com.galmeto.meshow.main.myfollow.MyLoveActivity;
import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.meshow.area.AreaSelectActivity;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.viewed.ViewedActivity;
import com.galmeto.server.Api;
import com.galmeto.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home list and the screens it opens: previews, sections, popular stars, search, history, follows. */
@RunWith(AppRunner.Runner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeJobsTest {
	/**
	 * Made fresh for each test and stopped in tearDown, so tests share no screens or backend data.
	 */
	AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** From the launcher to the home list with its rooms. */
	MainActivity home() {
		MainActivity main = Steps.start(app);
		// This room title showing is taken as proof that the home list has loaded; the helpers
		// below assume that state.
		assertTrue(app.runUntil(() -> shows("Guitar hour"), 15000));
		return main;
	}

	String screen() {
		// Text checks in this class go through this flattened text of the current window.
		return AppRunner.texts(app.current().getWindow().getDecorView());
	}

	boolean shows(String text) {
		return screen().contains(text);
	}

	void waitFor(String text) {
		assertTrue(text + " not on " + screen(), app.runUntil(() -> shows(text), 10000));
	}

	/** Waits for the screen of the class showing the text. */
	void see(Class<?> cls, String text) {
		assertTrue(text + " not on " + app.current() + ": " + screen(),
				app.runUntil(() -> cls.isInstance(app.current()) && shows(text), 10000));
	}

	/** The n-th visible view showing exactly text. */
	TextView text(String text, int n) {
		// The one-element arrays let the recursive search report its hit and share one countdown
		// across all calls.
		TextView[] found = new TextView[1];
		find(app.current().getWindow().getDecorView(), text, found, new int[] {n});
		assertTrue("no " + text + " on " + screen(), found[0] != null);
		return found[0];
	}

	private static void find(View v, String text, TextView[] found, int[] left) {
		// The search stops after the first hit, and it skips an invisible view together with its
		// whole subtree.
		if (found[0] != null || v.getVisibility() != View.VISIBLE) return;
		// Because of short-circuiting, left[0] drops only on an exact text match, so n counts
		// matches. For example, with n = 1 the first match turns 1 into 0 without being taken, and
		// the second match compares 0 == 0 and is taken.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && left[0]-- == 0) found[0] = (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, found, left);
		}
	}

	/** A finger on the view: the clickable view under it (a tile's click area), or its list row. */
	void tap(View v) {
		// Walks from the view up through its parents and stops at the root, whose parent is not a
		// View.
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			// findViewById also checks the ancestor itself and returns the first click_area below
			// it. A click_area with a listener stands in for the ancestor, so a tile is tapped on
			// its click area.
			View area = c instanceof ViewGroup ? c.findViewById(R.id.click_area) : null;
			if (area != null && area.hasOnClickListeners()) c = area;
			if (c.hasOnClickListeners()) {
				c.performClick();
				app.run(500);
				return;
			}
			// A row without its own listener is clicked through its ListView's item click, using
			// the row's position.
			if (c.getParent() instanceof ListView && ((ListView) c.getParent()).getOnItemClickListener() != null) {
				ListView l = (ListView) c.getParent();
				int pos = l.getPositionForView(c);
				l.performItemClick(c, pos, l.getItemIdAtPosition(pos));
				app.run(500);
				return;
			}
		}
		// The walk reached the root without a listener or a list row to click.
		throw new AssertionError("nothing to tap at " + v);
	}

	void tap(String text) {
		tap(text(text, 0));
	}

	/** The user confirms the dialog on top (the mobile-data warning before a room). */
	void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The tap happens only when the top dialog is showing and has the positive button. If no
		// such dialog is up, confirm does nothing.
		if (d != null && d.isShowing() && d.findViewById(com.galmeto.meshow.R.id.positive_button) != null) {
			d.findViewById(com.galmeto.meshow.R.id.positive_button).performClick();
			app.run(300);
		}
	}

	/** The room the user is in after confirming the warning. */
	long room() {
		confirm();
		assertTrue(app.runUntil(() -> app.current() instanceof ChatRoom, 10000));
		// Returns 0 if the room screen's intent carries no roomId.
		return app.current().getIntent().getLongExtra("roomId", 0);
	}

	void back() {
		app.current().onBackPressed();
		app.run(500);
	}

	/** A finger pulls the list down and lets go. */
	void pull(View v) {
		// A synthetic drag: down at y 100, then twenty moves each 30 lower and 20 later, reaching
		// y 700 at t + 400, then up at y 700 at t + 500. Running the app between moves lets the
		// view handle each one in turn.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 20; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 100 + i * 30, 0));
			app.run(20);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 700, 0));
		app.run(500);
	}

	Store store() {
		// Tests change the shared store directly. The refresh test holds the store's lock while it
		// marks a user live.
		return app.backend.store;
	}

	/** Makes the backend's operation fail with a server error until the returned step puts it back. */
	Runnable fail(int funcTag) {
		// api.fail returns the operation it replaced, and the returned step puts that operation
		// back under the same tag.
		Api.Op real = app.backend.api.fail(funcTag, Api.BAD_PARAM);
		return () -> app.backend.api.on(funcTag, real);
	}

	@Test
	public void homeListShowsStoreColumnsRefreshesAndEntersRoom() {
		home();
		String s = screen();
		// The preview line is built from the same string resource with "59", so the check follows
		// whatever that resource holds.
		assertTrue(s, s.contains(app.current().getString(R.string.kk_play_min_after, "59") + "\nSummer contest\n") && s.contains("Hot\n(2)\nMore\nEvening songs\n120\nGuitar hour\n85"));
		assertTrue(s, s.contains(app.current().getString(R.string.tab_pop_zhubo) + "\nEvening songs") && s.contains("Nearby") && !s.contains("Chat night"));
		app.current().findViewById(R.id.img).performClick();
		ActionWebview events = Steps.open(app, ActionWebview.class);
		assertEquals("http://www.live.example/act/1", events.getIntent().getStringExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url"));
		events.findViewById(R.id.left_bt).performClick();
		app.runUntil(() -> app.current() instanceof MainActivity, 5000);
		synchronized (store()) {
			// User 10004 is set live before the pull. The second section heading and the extra
			// room then show up only through the refreshed list, which the earlier assertion
			// proved absent.
			store().user(10004).live = true;
		}
		pull(app.current().findViewById(R.id.refresh_root));
		waitFor("Talk\n(2)");
		assertTrue(shows("Chat night"));
		tap("Guitar hour");
		assertEquals(10002L, room());
	}

	@Test
	public void homeListFailureShowsRetry() {
		// The failure is set before start, so the first home load already fails and shows the
		// retry text.
		Runnable restore = fail(20010302);
		Steps.start(app);
		waitFor("Loading failed");
		restore.run();
		// Tapping the failure text retries the load, and the step above has already put the real
		// operation back.
		tap("Loading failed");
		waitFor("Guitar hour");
	}

	@Test
	public void sectionPageTabsRoomsAndArea() {
		home();
		tap("Singing");
		see(SectionActivity.class, "Dance practice");
		String s = screen();
		assertTrue(s, s.contains("Singing\nSinging\nPop\nFolk") && s.contains("Evening songs") && !s.contains("Guitar hour"));
		tap("Folk");
		waitFor("No data");
		back();
		tap("Nearby");
		see(SectionActivity.class, "Guitar hour");
		app.current().findViewById(R.id.right_bt).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof AreaSelectActivity, 5000));
		// After an area is picked, the test waits for the section to reload: a room from the old
		// list must disappear, while another one stays.
		tap("Shanghai Shanghai");
		assertTrue(app.runUntil(() -> app.current() instanceof SectionActivity && !shows("Evening songs"), 10000));
		assertTrue(screen(), shows("Guitar hour"));
	}

	@Test
	public void popularStarsAndStarLevels() {
		home();
		// the "more" row under the popular stars: the last "More" of the list
		tap(text("More", java.util.Collections.frequency(java.util.Arrays.asList(screen().split("\n")), "More") - 1));
		see(PopularStarsAreaActivity.class, "Guitar hour");
		assertTrue(screen(), shows("Evening songs") && !shows("Dance practice"));
		tap("Stars by level");
		see(StarLevelActivity.class, "Dance practice");
		tap("Superstars");
		waitFor("No rooms here yet");
		tap("Rising stars");
		tap("Guitar hour");
		assertEquals(10002L, room());
	}

	@Test
	public void showPreviewsSubscribeUnsubscribeAndEnter() {
		home();
		// The preview load fails, and the screen must show the message ErrorMessages maps to the
		// injected error code.
		Runnable restore = fail(10002030);
		tap("Summer contest");
		see(ForeshowActivity.class, app.current().getString(ErrorMessages.getErrorMessage(Api.BAD_PARAM)));
		restore.run();
		tap(app.current().findViewById(R.id.loading_view));
		see(ForeshowActivity.class, "Dave");
		assertTrue(screen(), shows("Alice") && shows("Tomorrow"));
		// Subscribing while signed out leads to the login screen, and after signing in the test
		// expects to be back on the preview screen.
		tap("Subscribe");
		UserLogin login = Steps.open(app, UserLogin.class);
		((EditText) login.findViewById(R.id.edit_account)).setText("erin");
		((EditText) login.findViewById(R.id.edit_pwd)).setText("erin1234");
		login.findViewById(R.id.login_btn).performClick();
		see(ForeshowActivity.class, "Subscribe");
		tap("Subscribe");
		waitFor("Subscribed");
		// The subscription is checked in the backend store as well as on the button.
		assertTrue(store().user(10005).subscriptions.contains(10004L));
		tap("Subscribed");
		waitFor("Subscribe");
		assertFalse(store().user(10005).subscriptions.contains(10004L));
		// Index 1 picks the second "Watch" button.
		tap(text("Watch", 1));
		assertEquals(10002L, room());
	}

	@Test
	public void searchRoomsAndUsers() {
		home();
		app.current().findViewById(R.id.right_bt).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof SearchActivity, 5000));
		((EditText) app.current().findViewById(R.id.search_input)).setText("zzz");
		tap("Search");
		waitFor("No data");
		((EditText) app.current().findViewById(R.id.search_input)).setText("a");
		tap("Search");
		waitFor("Frank");
		assertTrue(screen(), shows("Alice") && shows("Carol") && shows("Dave") && !shows("Bob"));
		// A failing search must show its retry text instead of an empty result.
		Runnable restore = fail(10002008);
		tap("Search");
		waitFor("Tap to retry");
		restore.run();
		((EditText) app.current().findViewById(R.id.search_input)).setText("bob");
		tap("Search");
		tap("Bob");
		assertEquals(10002L, room());
	}

	@Test
	public void viewingHistoryListsEnteredRoomsAndClears() {
		home();
		Runnable restore;
		app.current().findViewById(R.id.left_bt).performClick();
		see(ViewedActivity.class, "No data");
		back();
		tap("Evening songs");
		room();
		back();
		tap("Guitar hour");
		room();
		back();
		// The history load is made to fail only after two rooms were entered, so the failure text
		// replaces a list that has entries.
		restore = fail(10002033);
		app.current().findViewById(R.id.left_bt).performClick();
		see(ViewedActivity.class, "Could not load your history");
		restore.run();
		// Tapping the progress view retries, after the real operation was restored.
		tap(app.current().findViewById(R.id.loading_progress));
		see(ViewedActivity.class, "Alice");
		String s = screen();
		// Fixes the order in which the two entries appear in the history list.
		assertTrue(s, s.indexOf("Bob") < s.indexOf("Alice"));
		tap("Alice");
		assertEquals(10001L, room());
		back();
		// Clearing goes through a popup, and its rootfirst item carries out the clear.
		app.current().findViewById(R.id.clear_data).performClick();
		PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.rootfirst).performClick();
		waitFor("No data");
		assertFalse(shows("Bob"));
	}

	@Test
	public void myFollowsAndManagedRooms() {
		MainActivity main = Steps.signIn(app, "frank", "frank123");
		main.findViewById(R.id.me_attention).performClick();
		see(MyLoveActivity.class, "Alice");
		// rows counts the list adapter's items, so exactly one means the followed entry and no
		// trailing extra row.
		assertEquals(1, rows("Alice"));
		tap("I manage");
		waitFor("Carol");
		assertEquals(1, rows("Carol"));
		tap("Alice");
		assertEquals(10001L, room());
	}

	@Test
	public void myFollowsFailedRetryAndEmptyManaged() {
		MainActivity main = Steps.signIn(app, "erin", "erin1234");
		Runnable restore = fail(10003003);
		main.findViewById(R.id.me_attention).performClick();
		see(MyLoveActivity.class, "Loading failed");
		// After the failure, the empty-state view must also become visible before the retry.
		assertTrue(app.runUntil(() -> visible(app.current().getWindow().getDecorView(), R.id.none_view), 10000));
		restore.run();
		tap("Loading failed");
		waitFor("Bob");
		assertTrue(shows("Alice"));
		assertEquals(2, rows("Bob"));
	}

	/** The rows of the list showing the text, after a moment: a complete list has no load-more row. */
	int rows(String text) {
		// Waits a moment first, so any trailing load-more row has gone before the adapter is
		// counted.
		app.run(1000);
		View v = text(text, 0);
		while (!(v instanceof ListView)) v = (View) v.getParent();
		return ((ListView) v).getAdapter().getCount();
	}

	/** Whether a visible view with the id is on screen. */
	static boolean visible(View v, int id) {
		// An invisible view hides its whole subtree, so the search does not go below it.
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v.getId() == id) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (visible(((ViewGroup) v).getChildAt(i), id)) return true;
		}
		return false;
	}
}
