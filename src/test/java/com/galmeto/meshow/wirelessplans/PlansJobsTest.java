/*
 * Sets up a mobile connection with the carrier's SIM before the app starts. The main screen then
 * shows the data plan tip, which leads to the plans screen and from there to the order web page.
 * The test checks that the web view loads the order page from the local test backend. It then
 * fetches that URL to confirm the backend serves the order page text.
 */
package com.galmeto.meshow.wirelessplans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.Steps;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The carrier data plan: on the carrier's 3G network the live list offers it; its pages come from the replacement. */
@RunWith(AppRunner.Runner.class)
public class PlansJobsTest {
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
	public void openDataPlanPage() throws Exception {
		// the phone has the carrier's SIM and is on its 3G network
		Context context = RuntimeEnvironment.getApplication();
		// Set before Steps.start so the main screen sees this operator from launch.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED);
		// The 3gnet extra info on an active connected UMTS network is the case the tip is checked
		// against.
		shadowOf(mobile).setExtraInfo("3gnet");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);

		MainActivity main = Steps.start(app);
		assertTrue(app.runUntil(() -> main.findViewById(R.id.uni_3gnet_tip).isShown(), 10000));
		main.findViewById(R.id.uni_3gnet_tip).performClick();
		UniWirelessPlansActivity plans = Steps.open(app, UniWirelessPlansActivity.class);
		assertTrue(plans.findViewById(R.id.plan_order).isShown());
		plans.findViewById(R.id.plan_order).performClick();
		WirelessPlansWebview page = Steps.open(app, WirelessPlansWebview.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The URL must point at the test backend's own port and order path. The URL itself is
		// passed as the message so a failure shows it.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + app.backend.port() + "/video/order.do"));
		// The page must not name the other host, only the local backend.
		assertFalse(url.contains("203.0.113.10"));
		// Opening the URL reads the real response from the backend, so the page content is checked
		// and not just its address.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Order the plan"));
		}
	}
}
