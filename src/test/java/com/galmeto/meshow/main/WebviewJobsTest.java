/*
 * Signs in, opens the shop web screen from the main screen and then calls the two bridge objects
 * registered on its WebView in the order the page's script uses them. Each call is checked by its
 * visible effect: the last URL loaded into the WebView, its layer type, the session nickname,
 * shown text, dialogs, a popup, a recorded outgoing intent or a change of activity. The page HTML
 * is fetched from the URL the WebView was told to load, only to confirm that it contains the first
 * bridge call. A new runner is built for the test and stopped afterwards.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page and its bridges "Application" and "gameAPIJava". The page comes from the
 * replacement backend with a script that calls the bridges; Robolectric's WebView loads no page
 * and runs no script, so the test calls the bridge objects the WebView was given, as the script does.
 */
@RunWith(AppRunner.Runner.class)
public class WebviewJobsTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own runner, and the @After method stops it even when an assertion
		// fails, so no activity or backend state carries over to the next test.
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void shopPageCallsEachBridge() throws Exception {
		MainActivity main = Steps.signIn(app, "erin", "erin1234");
		ActionWebview page = openShop(main);
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The WebView only records URLs here, so the check is on the last recorded URL, which must
		// be the shop path on the local backend's port.
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:" + app.backend.port() + "/APP/shop"));
		String html;
		// Reads the same URL over HTTP; try-with-resources closes the stream before the HTML is
		// checked.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The bridges are looked up by the names the script uses, and each cast fails if the
		// screen registered an object of another type.
		JavaScriptInterface application = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("Application");
		ActionWebview.GameInterface game = (ActionWebview.GameInterface) shadowOf(web).getJavascriptInterface("gameAPIJava");

		// the page's script, in its order
		assertTrue(html.contains("Application.getUserInfo()"));
		String me = application.getUserInfo();
		assertTrue(me, me.contains("\"userId\":\"10005\"") && me.contains("\"nickName\":\"Erin\""));
		application.openHardware();
		assertEquals(View.LAYER_TYPE_HARDWARE, web.getLayerType());
		application.notify("opened");
		game.registerGame(1);
		// getProperty answers by loading a javascript: URL that calls back into the page, so the
		// value can only be read from the last loaded URL.
		game.getProperty("currentMoney");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:gameAPIJS.dataProperty("));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("100000"));
		game.setProperty("nickName", "Erin Shop");
		// The nickname change is read from the session only after the runner has run for a moment.
		app.run(200);
		assertEquals("Erin Shop", UserSession.getInstance().getNickName());
		game.loading(1, "Loading", url);
		assertTrue(Steps.shows(app, "Loading"));
		game.loading(0, "", url);
		game.heartBeatInterval();
		assertEquals("javascript:gameAPIJS.connectFailed()", shadowOf(web).getLastLoadedUrl());

		// the page's buttons
		application.sendFlowers();
		// The flower reply comes back later, so the test waits until a javascript: call with
		// result 0 is loaded instead of checking at once.
		assertTrue(app.runUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:notifyResult(0,"), 10000));
		application.sharePage("Shop", "Cars and VIP for coins", url, "");
		app.run(300);
		assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		application.startVideo("http://127.0.0.1:" + app.backend.port() + "/media/4.wav");
		app.run(300);
		// The newest intent recorded in app.external is the one startVideo sent out.
		Intent video = app.external.get(app.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		game.sendMessage("hello");
		game.alert("Welcome to the shop", "Shop", 1, 0, "", "", "", "OK", "");
		Steps.tapInDialog(app, "OK");
		application.startCustomActivity("com.galmeto.meshow.main.NameCard", new String[] {"userid"}, new String[] {"10001"});
		NameCard alice = Steps.open(app, NameCard.class);
		assertTrue(Steps.shows(app, "Alice"));
		alice.onBackPressed();
		// Back from the name card must return to the web screen before complete(true) is tried.
		Steps.open(app, ActionWebview.class);
		application.complete(true);
		assertTrue(app.runUntil(() -> app.current() == main, 5000));

		// A second visit checks that startLiveRoom also returns to the main screen.
		ActionWebview again = openShop(main);
		((JavaScriptInterface) shadowOf((WebView) again.findViewById(R.id.webview)).getJavascriptInterface("Application"))
				.startLiveRoom();
		assertTrue(app.runUntil(() -> app.current() == main, 5000));
	}

	private ActionWebview openShop(MainActivity main) {
		main.findViewById(R.id.kk_store).performClick();
		return Steps.open(app, ActionWebview.class);
	}
}
