/*
 * Runs the app from its launcher through the guide, the main screen, sign-in, push notifications,
 * updates, crash reports and remote config, and checks both what the user sees and what the
 * backend stores. Each test gets a new AppRunner in setUp, which is stopped in tearDown. Most
 * tests begin with firstStart, which passes the guide and waits for the home list; restart exits
 * and relaunches so that what a later start remembers can be checked. Backend data is seeded or
 * read through app.backend, and release edits the offered version before the app starts. The
 * boolean from app.runUntil is asserted, so a condition that does not hold within its millisecond
 * limit fails the test.
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.main.liveroom.contacts.MyGroups;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.main.myfollow.MyLoveActivity;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.ServiceCenter;
import com.galmeto.meshow.tab.NavigationTabBar;
import com.galmeto.meshow.task.TaskActivity;
import com.galmeto.meshow.viewed.ViewedActivity;
import com.galmeto.server.XmppServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The program's start and its main screen, run as a user would. */
@RunWith(AppRunner.Runner.class)
public class StartJobsTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		// JUnit runs @After even after a failed test, so the runner is always stopped.
		app.stop();
	}

	/** A first start: the launcher, the guide (swiped to its last page, where the user taps Start), the home list. */
	private MainActivity firstStart() {
		app.launch(Loading.class, null);
		// The launcher may take some time to hand over to the guide, hence the 20 s limit.
		assertTrue(app.runUntil(() -> app.current() instanceof WelcomeActivity, 20000));
		WelcomeActivity guide = (WelcomeActivity) app.current();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// The guide has three pages, and its indicator group has one child per page.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) guide.findViewById(R.id.viewGroup)).getChildCount());
		// Pages are set one at a time, 0 to 1 to 2, as swipes would; the 300 ms run lets the last
		// page settle before its button is found by text.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		app.run(300);
		AppRunner.withText(pager, "Start now").performClick();
		return home();
	}

	/** Waits for the main screen showing the home list from the replacement. */
	private MainActivity home() {
		// Home counts as reached only when "Evening songs" from the backend's home list shows, not
		// merely when MainActivity is current.
		assertTrue(app.runUntil(() -> app.current() instanceof MainActivity
				&& AppRunner.texts(app.current().getWindow().getDecorView()).contains("Evening songs"), 20000));
		return (MainActivity) app.current();
	}

	private MainActivity restart() {
		// The program is exited, then the launcher is started again, so only state kept outside
		// the activities carries over.
		app.exit();
		app.relaunch(Loading.class);
		return home();
	}

	private static NavigationTabBar bar(MainActivity main) {
		return (NavigationTabBar) main.findViewById(R.id.tablayout);
	}

	private void signIn(String account, String password) {
		// signIn only fills in and submits the login form; callers first tap whatever opens it and
		// afterwards wait for the result themselves.
		assertTrue(app.runUntil(() -> app.current() instanceof UserLogin, 10000));
		Activity login = app.current();
		((EditText) login.findViewById(R.id.edit_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartShowsTheGuideAndLaterStartsGoStraightToTheMainScreen() {
		firstStart();
		// The first start creates a guest account, which the backend's store marks as a guest.
		long guest = UserSession.getInstance().getUserId();
		assertTrue(app.backend.store.user(guest).guest);

		app.exit();
		app.relaunch(Loading.class);
		List<Activity> seen = new ArrayList<>();
		// Every activity that is current at a poll is recorded, so the loop below checks that the
		// guide never showed; an activity that shows only between polls is not seen.
		assertTrue(app.runUntil(() -> {
			seen.add(app.current());
			return app.current() instanceof MainActivity;
		}, 20000));
		for (Activity a : seen) {
			assertFalse(a instanceof WelcomeActivity);
		}
		// The later start reuses the same guest id rather than making a new guest.
		assertEquals(guest, UserSession.getInstance().getUserId());

		// back on the launcher leaves the program: the main screen does not open after it
		app.exit();
		Loading loading = app.relaunch(Loading.class);
		// Both the down and the up event are sent, as a real back press would; the 2500 ms run
		// covers any delayed handover to the main screen.
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		app.run(2500);
		assertFalse(app.current() instanceof MainActivity);
	}

	@Test
	public void aSignedInUserIsSignedInWithTheTokenOnALaterStart() {
		MainActivity main = firstStart();
		// As a guest, the me tab's head image leads to the login screen.
		bar(main).findTab("me").performClick();
		app.run(300);
		main.findViewById(R.id.me_img_head).performClick();
		signIn("erin", "erin1234");
		assertTrue(app.runUntil(() -> UserSession.getInstance().getUserId() == 10005 && app.current() instanceof MainActivity, 20000));
		restart();
		restart();
		assertTrue(app.runUntil(() -> "Erin".equals(UserSession.getInstance().getNickname()), 20000));
		// The token the app now holds maps to user 10005 in the backend store.
		assertEquals(10005, app.backend.store.byToken(UserSession.getInstance().getToken()).id);
	}

	@Test
	public void theTabBarSwitchesTabsAndShowsTheBadge() {
		MainActivity main = firstStart();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("live", host.getCurrentTabTag());
		// AppRunner.texts joins the visible texts with a newline after each one, hence the
		// trailing newline.
		assertEquals("Live\nMessages\nMe\n", AppRunner.texts(bar(main)));

		bar(main).findTab("me").performClick();
		app.run(300);
		assertEquals("me", host.getCurrentTabTag());
		// A guest sees the sign-in/register label on the me tab.
		assertTrue(main.findViewById(R.id.me_tv_login_register).isShown());

		// a guest is asked to sign in for the messages, then sees them
		bar(main).findTab("news").performClick();
		// Tapping the messages tab as a guest opened the login screen; after sign-in the app
		// returns to main with the news tab selected.
		signIn("erin", "erin1234");
		assertTrue(app.runUntil(() -> app.current() == main && "news".equals(host.getCurrentTabTag()), 20000));

		// bob writes to erin from another device: the messages tab shows the count
		XmppServer xmpp = app.backend.part(XmppServer.class);
		// The test waits until Erin's session is online so that the message reaches a live
		// connection.
		assertTrue(app.runUntil(() -> xmpp.online(10005), 20000));
		// User 10002 (Bob) sends one message to user 10005 (Erin).
		xmpp.chat(10002, 10005, "Hi Erin");
		// The badge's id is from the com.galmeto.meshow R class, not the imported one.
		TextView badge = (TextView) bar(main).findTab("news").findViewById(com.galmeto.meshow.R.id.count);
		assertTrue(app.runUntil(() -> badge.isShown() && "1".equals(badge.getText().toString()), 10000));

		// back on the me tab after the messages, and again after the live tab, the signed-in user shows
		for (String other : new String[] {"news", "live"}) {
			bar(main).findTab(other).performClick();
			bar(main).findTab("me").performClick();
			app.run(300);
			assertEquals("Erin", text(main, R.id.me_tv_login_register));
		}
		main.findViewById(R.id.me_attention).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof MyLoveActivity, 10000));
	}

	@Test
	public void backTwiceExitsTheProgram() {
		MainActivity main = firstStart();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first back press only shows a toast and leaves the activity open.
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The second press destroys the main screen, clears the user session and resets the static
		// isActive flag.
		assertTrue(app.runUntil(main::isDestroyed, 5000));
		assertFalse(UserSession.isInitialized());
		assertFalse(MainActivity.isActive);
	}

	@Test
	public void theGuideOverlaysShowOnceAndGoAwayWhenTapped() {
		MainActivity main = firstStart();
		app.run(1000);
		ViewGroup root = (ViewGroup) main.findViewById(R.id.main_activity_root_view);
		// The guide overlay is the last child added to the root view.
		View overlay = root.getChildAt(root.getChildCount() - 1);
		assertTrue(overlay.isShown());
		// The first tap marks the history guide as shown but keeps the overlay up; the second tap
		// hides it and marks the personal guide as shown.
		overlay.performClick();
		assertTrue(UserSession.getInstance().isHistoryGuideShown());
		assertTrue(overlay.isShown());
		overlay.performClick();
		assertFalse(overlay.isShown());
		assertTrue(UserSession.getInstance().isPersonalGuideShown());

		main = restart();
		app.run(1000);
		// With both flags set, a restart adds no overlay, so the root keeps its single child.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_activity_root_view)).getChildCount());
	}

	@Test
	public void theMeTabShowsTheUserAndOpensEachScreen() {
		MainActivity main = firstStart();
		bar(main).findTab("me").performClick();
		app.run(300);
		assertEquals("Sign in / Register", text(main, R.id.me_tv_login_register));

		main.findViewById(R.id.me_img_head).performClick();
		signIn("erin", "erin1234");
		assertTrue(app.runUntil(() -> app.current() == main && "Erin".equals(text(main, R.id.me_tv_login_register))
				&& main.findViewById(R.id.me_stealth_switch).isShown(), 20000));
		// Erin's seeded coin balance is shown with thousands grouping.
		assertEquals("Coins: 100,000", text(main, R.id.me_tv_charge));
		assertFalse(text(main, R.id.me_tv_task).isEmpty());

		// The stealth switch both shows the icon and is saved to the backend for user 10005.
		main.findViewById(R.id.me_stealth_switch).performClick();
		assertTrue(app.runUntil(() -> main.findViewById(R.id.me_stealth_icon).isShown(), 10000));
		assertTrue(app.backend.store.user(10005).stealth);

		// rows and screens are parallel arrays: row i must open screen i, so any new entry goes
		// into both at the same index.
		int[] rows = {R.id.me_img_head, R.id.me_chargeview, R.id.me_taskview, R.id.me_stage, R.id.me_history,
				R.id.me_groups, R.id.me_attention, R.id.kk_store, R.id.me_setting, R.id.me_help_center};
		Class<?>[] screens = {NameCard.class, PaymentMethods.class, TaskActivity.class, ChatRoom.class,
				ViewedActivity.class, MyGroups.class, MyLoveActivity.class, ActionWebview.class, SettingActivity.class,
				ServiceCenter.class};
		for (int i = 0; i < rows.length; i++) {
			Class<?> screen = screens[i];
			main.findViewById(rows[i]).performClick();
			// The message names the screen, so a failure shows which row went wrong.
			assertTrue(screen.getSimpleName(), app.runUntil(() -> screen.isInstance(app.current()), 10000));
			// Each screen is finished, and main must be current again before the next row is
			// tapped.
			app.current().finish();
			assertTrue(app.runUntil(() -> app.current() == main, 10000));
		}
	}

	private static void push(String json) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The JSON is sent as UTF-8 bytes under "payload", as an explicit broadcast to the
		// receiver class.
		ctx.sendBroadcast(new Intent(ctx, GexinSdkMsgReceiver.class).putExtra("payload", json.getBytes("UTF-8")));
	}

	/** The user taps the newest notification. */
	private Notification tapNotification() throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test waits for at least one notification and takes the newest. cancelAll empties the
		// list, so the next call has to wait for a new one. Sending the content intent acts as the
		// tap.
		assertTrue(app.runUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 5000));
		List<Notification> all = shadowOf(nm).getAllNotifications();
		Notification n = all.get(all.size() - 1);
		nm.cancelAll();
		n.contentIntent.send();
		return n;
	}

	@Test
	public void aPushOpensTheScreenOfItsType() throws Exception {
		MainActivity main = firstStart();
		// msgType "playing" opens the room whose id is given in roomId.
		push("{\"msgType\":\"playing\",\"roomId\":10001,\"title\":\"Alice is live\",\"content\":\"Evening songs\"}");
		Notification n = tapNotification();
		assertEquals("Alice is live", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(app.runUntil(() -> app.current() instanceof ChatRoom
				&& app.current().getIntent().getLongExtra("roomId", 0) == 10001, 10000));
		app.current().finish();
		assertTrue(app.runUntil(() -> app.current() == main, 10000));

		// msgType "activity" opens the web view with the url in a named extra.
		push("{\"msgType\":\"activity\",\"url\":\"http://www.live.example/act/1\",\"title\":\"Summer contest\"}");
		tapNotification();
		assertTrue(app.runUntil(() -> app.current() instanceof ActionWebview, 10000));
		assertEquals("http://www.live.example/act/1",
				app.current().getIntent().getStringExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url"));
		app.current().finish();
		assertTrue(app.runUntil(() -> app.current() == main, 10000));

		// msgType "bindBack" opens settings.
		push("{\"msgType\":\"bindBack\",\"title\":\"Account bound\"}");
		tapNotification();
		assertTrue(app.runUntil(() -> app.current() instanceof SettingActivity, 10000));
		app.current().finish();
		assertTrue(app.runUntil(() -> app.current() == main, 10000));

		// msgType "private" brings main forward on its news tab.
		push("{\"msgType\":\"private\",\"title\":\"New message\",\"content\":\"Hi\"}");
		tapNotification();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertTrue(app.runUntil(() -> app.current() == main && "news".equals(host.getCurrentTabTag()), 10000));
	}

	/** Publishes a field of the release on the replacement (its JSON is outside the app's sandbox: by reflection). */
	private void release(String key, Object value) throws Exception {
		// Reads the store's public seed field, takes its "version" object and calls put, which
		// adds or replaces the key. Callers set every field before firstStart so that the version
		// check sees them.
		Object seed = app.backend.store.getClass().getField("seed").get(app.backend.store);
		Object version = seed.getClass().getMethod("getJSONObject", String.class).invoke(seed, "version");
		version.getClass().getMethod("put", String.class, Object.class).invoke(version, key, value);
	}

	@Test
	public void anOfferedUpdateDownloadsWithProgressAndInstalls() throws Exception {
		release("versionCode", 38);
		release("versionName", "3.8");
		release("description", "Faster rooms");
		release("url", "http://downloads.example/golden-3.8.apk");
		// 50000 zero bytes; only their count is checked after the download.
		byte[] apk = new byte[50000];
		app.backend.store.files.put("/golden-3.8.apk", apk);
		// the system reads the downloaded file as this app's package, signed as the installed one
		Context ctx = RuntimeEnvironment.getApplication();
		Signature sig = new Signature("3082");
		// The installed package and the downloaded archive get the same signature, so the
		// signature check passes.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures = new Signature[] {sig};
		PackageInfo archive = new PackageInfo();
		archive.packageName = ctx.getPackageName();
		archive.signatures = new Signature[] {sig};
		// The archive info is registered under both paths the download may be written to: the app
		// root dir and the cache dir.
		for (String path : new String[] {AppPaths.rootDir + "update.apk", ctx.getCacheDir().getPath() + "/update.apk"}) {
			shadowOf(ctx.getPackageManager()).setPackageArchiveInfo(path, archive);
		}

		firstStart();
		assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog offer = ShadowDialog.getLatestDialog();
		String shown = AppRunner.texts(offer.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("New version 3.8\nFaster rooms\n"));
		assertTrue(shown, shown.endsWith("Ignore\nUpdate\n"));
		((CheckBox) offer.findViewById(R.id.checkbox)).setChecked(false);
		offer.findViewById(R.id.positive_button).performClick();

		// An external intent appears only when the download ends; the progress dialog must then
		// read 100.
		assertTrue(app.runUntil(() -> !app.external.isEmpty(), 20000));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(100, progress.getProgress());
		Intent install = app.external.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer is as long as the bytes the backend served.
		assertEquals(apk.length, Files.readAllBytes(new File(install.getData().getPath()).toPath()).length);
		// After handing the package over, the app kills its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aCrashIsWrittenAndHandedOnThenUploadedOnTheNextStart() throws Exception {
		firstStart();
		// The exception is thrown on a thread of its own, so it goes to the default
		// uncaught-exception handler, not to this test.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("worker failed");
		}, "worker");
		worker.start();
		worker.join();
		// The runner's crashes list shows that the app's handler passed the exception on after
		// writing its report.
		assertEquals("worker failed", AppRunner.Runner.crashes.get(0).getMessage());
		// Reports are the ".ex" files in the log dir; exactly one is expected.
		File[] reports = new File(AppPaths.logDir).listFiles((d, name) -> name.endsWith(".ex"));
		assertEquals(1, reports.length);
		// ISO-8859-1 decodes any byte sequence, so the ASCII message can be searched for whatever
		// else the file holds.
		assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "ISO-8859-1").contains("worker failed"));

		restart();
		// On the next start the report file is deleted once it has been sent; the loop below then
		// looks for its text under /crash/ in the backend.
		assertTrue(app.runUntil(() -> !reports[0].exists(), 20000));
		boolean uploaded = false;
		// The files map is read under the store's lock, the same object other tests lock before
		// they touch the store.
		synchronized (app.backend.store) {
			for (String path : app.backend.store.files.keySet()) {
				uploaded |= path.startsWith("/crash/")
						&& new String(app.backend.store.files.get(path), "ISO-8859-1").contains("worker failed");
			}
		}
		assertTrue(uploaded);
	}

	@Test
	public void theRemoteConfigIsFetchedAndReadOnTheNextStart() {
		MainActivity main = firstStart();
		File config = new File(RuntimeEnvironment.getApplication().getCacheDir(), "config.txt");
		// A fetched config is saved as config.txt in the cache dir.
		assertTrue(app.runUntil(config::exists, 10000));
		app.run(500);
		bar(main).findTab("me").performClick();
		app.run(300);
		// The first start still shows the built-in label; the fetched text and the 600000
		// disconnect time show only after a restart reads the saved file.
		assertEquals("No coins yet: top up", text(main, R.id.me_tv_charge));

		MainActivity again = restart();
		bar(again).findTab("me").performClick();
		app.run(300);
		assertEquals("No coins yet. Top up to send gifts", text(again, R.id.me_tv_charge));
		assertEquals(600000, UserSession.getInstance().getAppConfig().getXmppDisconnectTime());
	}

	// the rules the jobs rest on

	@Test
	public void withoutANetworkTheStartStopsAtTheNoNetworkDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set to null, so the app finds no network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Loading loading = app.launch(Loading.class, null);
		app.run(3000);
		assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No network connection"));
		// The launcher stays current: no screen follows the dialog.
		assertEquals(loading, app.current());
	}

	@Test
	public void aForcedUpdateOffersOnlyUpdateOrExit() throws Exception {
		release("versionCode", 38);
		release("versionName", "3.8");
		// With forceUpdate set, the offer's buttons become Exit and Update, and Exit kills the
		// process.
		release("forceUpdate", 1);
		firstStart();
		assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(AppRunner.texts(offer.getWindow().getDecorView()).endsWith("Exit\nUpdate\n"));
		offer.findViewById(R.id.negative_button).performClick();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aDownloadedPackageNotSignedAsTheAppIsNotInstalled() throws Exception {
		release("versionCode", 38);
		release("versionName", "3.8");
		// No archive info is registered for this package, so it fails the signature check. After
		// the progress dialog closes, no installer intent is sent, the process is not killed, and
		// neither update.apk path is left.
		release("url", "http://downloads.example/other.apk");
		app.backend.store.files.put("/other.apk", new byte[1000]);
		firstStart();
		assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog offer = ShadowDialog.getLatestDialog();
		((CheckBox) offer.findViewById(R.id.checkbox)).setChecked(false);
		offer.findViewById(R.id.positive_button).performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(app.runUntil(() -> !progress.isShowing(), 20000));
		app.run(500);
		assertTrue(app.external.isEmpty());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(new File(AppPaths.rootDir + "update.apk").exists());
		assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk").exists());
	}
}
