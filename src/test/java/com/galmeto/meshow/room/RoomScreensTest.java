/*
 * Drives the app from launch through the room's side screens (activity page, notice editor, star
 * rank, fan groups, help centre, follow offer), one test per screen. Each test gets a fresh
 * AppRunner in start, which stop shuts down afterwards. Steps are real clicks on views. Waits use
 * runUntil with a condition and a timeout in milliseconds, and fixed run calls where only time
 * must pass. Checks cover the current activity, its intent extras, screen text, toasts, messages a
 * second Member receives, and the backend store. The store is read and written inside synchronized
 * blocks on it.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.net.socket.ChatMessageFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The room's satellite screens, each from the program's start */
@RunWith(AppRunner.Runner.class)
public class RoomScreensTest {

	/**
	 * Replaced before every test, so no runner is reused between tests.
	 */
	private AppRunner app;

	@Before
	public void start() throws Exception {
		app = new AppRunner();
	}

	@After
	public void stop() {
		// Runs after each test, including failed ones, so the runner from start is always stopped.
		app.stop();
	}

	@Test
	public void activityPageFromTheChat() {
		// The account signs in inside room 10001, so the room's chat shows the line with the
		// activity link.
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		assertTrue(app.runUntil(() -> RoomRun.screen(room).contains("Summer contest is coming up"), 5000));
		// tap searches under the decor view for the text and reports whether it found and clicked
		// it.
		assertTrue(RoomRun.tap(room.getWindow().getDecorView(), "see the details"));
		assertTrue(app.runUntil(() -> app.current() instanceof RoomActivities, 5000));
		// getLongExtra defaults to 0, so a missing room id fails the next check instead of
		// matching.
		assertEquals("http://www.live.example/act/1", app.current().getIntent().getStringExtra("url"));
		assertEquals(10001, app.current().getIntent().getLongExtra("roomid", 0));
	}

	@Test
	public void ownerWritesTheNotice() throws Exception {
		ChatRoom room = ownRoom("alice", "alice123", 10001);
		// A second member in room 10001 listens to the room's messages, so the test can check that
		// the new notice is broadcast.
		Member bob = new Member(app, 10002, 10001);
		room.findViewById(R.id.top_bar_name).performClick();
		// Gives the popup time to open before its notice entry is looked up.
		app.run(200);
		RoomRun.popup(room, R.id.notice_content).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof RoomAnnouncementActivity, 5000));
		Activity notice = app.current();
		// 51 characters are one too many
		((EditText) notice.findViewById(R.id.edt_input)).setText("Songs tonight at eight, requests open, be kind all!");
		notice.findViewById(R.id.right_bt).performClick();
		// The over-long text is refused on the spot: the toast carries that string resource and
		// the screen stays open.
		assertEquals(notice.getString(R.string.kk_room_notice_str_hint), ShadowToast.getTextOfLatestToast());
		((EditText) notice.findViewById(R.id.edt_input)).setText("Songs tonight at eight");
		notice.findViewById(R.id.right_bt).performClick();
		boolean shown = app.runUntil(() -> app.current() == room && RoomRun.screen(room).contains("Songs tonight at eight"), 5000);
		// The message carries the current activity, the stored notice and the screen text, so a
		// timeout shows which step failed.
		assertTrue(app.current() + " " + room.getRoomNotice() + RoomRun.screen(room), shown);
		assertEquals("Songs tonight at eight", room.getRoomNotice());
		// The notice must also reach the other member, not just the owner's screen.
		assertTrue(app.runUntil(() -> bob.got(ChatMessageFactory.NOTICE, null) != null, 5000));
		assertEquals("Songs tonight at eight", bob.got(ChatMessageFactory.NOTICE, null).optString("notice"));
		bob.close();
	}

	@Test
	public void giftStarsOfTheWeek() {
		ChatRoom room = RoomRun.enter(app, 10001);
		room.findViewById(R.id.room_tab_more).performClick();
		room.findViewById(R.id.more_star_rank).performClick();
		// Waits until the rank screen is current and lists both gift names.
		assertTrue(app.runUntil(() -> app.current() instanceof RoomStarRankActivity
				&& RoomRun.screen(app.current()).contains("Rose") && RoomRun.screen(app.current()).contains("Crown"), 10000));
	}

	@Test
	public void ownersFanGroups() {
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		// the messenger signs in behind
		assertTrue(app.runUntil(() -> XmppManager.getInstance().isLogined(), 10000));
		room.findViewById(R.id.room_tab_more).performClick();
		room.findViewById(R.id.more_groups).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof RoomGroups
				&& RoomRun.screen(app.current()).contains("Evening songs club"), 15000));
	}

	@Test
	public void serviceCenterFromMe() {
		MainActivity main = RoomRun.home(app);
		// the bar's third tab: Me
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(2).performClick();
		// Lets the Me page build before its help centre entry is clicked.
		app.run(500);
		main.findViewById(R.id.me_help_center).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof ServiceCenter, 5000));
		ServiceCenter help = (ServiceCenter) app.current();
		help.findViewById(R.id.tab_service).performClick();
		assertTrue(help.findViewById(R.id.tab_service).isSelected());
		// The help page must come from the local test backend and end with the service centre
		// path.
		assertTrue(Shadows.shadowOf(help.webView).getLastLoadedUrl().endsWith("/m/help/service_center.html"));
		assertTrue(Shadows.shadowOf(help.webView).getLastLoadedUrl().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void autoFollowAfterHd() {
		// Setting room mode 5 before any room opens makes room 10002 open in HD, which the follow
		// offer needs.
		synchronized (app.backend.store) {
			app.backend.store.user(10002).roomMode = 5;
		}
		ChatRoom first = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		// Returning to the main screen lets room 10002 be entered from its tile, the usual way.
		first.findViewById(R.id.back_btn).performClick();
		app.runUntil(() -> app.current() instanceof MainActivity, 5000);
		RoomRun.tapTile(app, 10002);
		ChatRoom room = RoomRun.entered(app, 10002);
		// leaving HD for standard video offers to follow the owner
		app.runUntil(() -> room.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 5000);
		room.findViewById(R.id.room_top_bar_video_audio_layout_hd).performClick();
		app.run(500);
		room.findViewById(R.id.video_mode_layout_hd).performClick();
		assertTrue(app.runUntil(() -> room.getAutoFollowLayout().isVisible(), 5000));
		room.getAutoFollowLayout().performClick();
		assertTrue(app.runUntil(() -> UserSession.getInstance().isFollowing(10002), 5000));
		synchronized (app.backend.store) {
			// follows holds Long values, so 10002L is needed: a plain 10002 would box to Integer
			// and never match.
			assertTrue(app.backend.store.user(10006).follows.contains(10002L));
		}
	}

	/** The owner (on Wi-Fi) signs in in Bob's room and takes the offer to go to their own room. */
	private ChatRoom ownRoom(String account, String password, long roomId) {
		// Makes Wi-Fi the connected, active network before the sign-in, as the owner flow expects.
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		Shadows.shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		Shadows.shadowOf(net).setActiveNetworkInfo(wifi);
		ChatRoom bobs = RoomRun.enter(app, 10002);
		RoomRun.logIn(app, bobs, account, password);
		// After sign-in in room 10002 a dialog offers the owner's own room, and its positive
		// button accepts it.
		assertTrue(app.runUntil(() -> RoomRun.dialogButton(R.id.positive_button) != null, 10000));
		RoomRun.dialogButton(R.id.positive_button).performClick();
		return RoomRun.entered(app, roomId);
	}
}
