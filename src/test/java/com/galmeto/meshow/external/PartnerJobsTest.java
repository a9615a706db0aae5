/*
 * Drives the partner-facing entry points end to end against the test backend that AppRunner starts
 * in setUp and stops in tearDown. These are the partner web page's script bridge registered as
 * KKOpenAPI, the OpenCodePage activity that returns a redeemable code to its caller, and the
 * LoginManager kit that broadcasts the signed-in user. Each test reads its results from the
 * screens and from app.backend.store, whose oauthCodes map ties each issued code to a user id and
 * whose tokens map holds session tokens. Waits go through app.runUntil with a time limit, so
 * background replies land before anything is asserted.
 */
package com.galmeto.meshow.external;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.Jobs;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.main.MainActivity;
import com.jalvebex.data.LoginManager;
import com.jalvebex.ui.Kas_UserLogin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The partner web page and its script bridge, open codes for outside apps, the partner login kit. */
@RunWith(AppRunner.Runner.class)
public class PartnerJobsTest {

    /**
     * A new runner per test, so issued codes and edited passwords in the backend store do not
     * carry over between tests.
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

    @Test
    public void partnerPageSignsTheVisitorInAndStartsAPayment() throws Exception {
        synchronized (app.backend.store) {
            app.backend.store.user(10005).nickname = "Erin \"E\"";
        }
        Jobs.start(app);
        Intent open = new Intent(app.current(), OpenPlatformWebview.class);
        open.putExtra("com.galmeto.meshow.openplatform.openPlatformUrl", "http://games.example/home");
        open.putExtra("com.galmeto.meshow.openplatform.openPlatformName", "Card game");
        // The page is launched with an explicit intent whose URL and title extras use the full key
        // strings the activity reads.
        OpenPlatformWebview page = app.launch(OpenPlatformWebview.class, open);
        // a page for outside apps: exported as OpenCodePage is
        assertTrue(page.getPackageManager().getActivityInfo(page.getComponentName(), 0).exported);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The WebView must have loaded exactly the URL extra, and the title extra must appear
        // among the page's texts.
        assertEquals("http://games.example/home", shadowOf(web).getLastLoadedUrl());
        assertTrue(Jobs.texts(page).contains("Card game"));
        // The bridge object is taken from the shadow under the name the page script uses, so its
        // methods are called directly, as the script would call them.
        OpenPlatformWebview.JavaScriptInterface js =
                (OpenPlatformWebview.JavaScriptInterface) shadowOf(web).getJavascriptInterface("KKOpenAPI");

        // the page asks who is there: nobody; it opens the app's sign-in
        assertEquals(0, js.isLogin());
        assertNull(js.getUserInfo());
        js.startLoginPage();
        UserLogin login = Jobs.waitFor(app, UserLogin.class);
        Jobs.type(login, R.id.edit_account, "erin");
        Jobs.type(login, R.id.edit_pwd, "erin1234");
        Jobs.click(login, R.id.login_btn);
        Jobs.waitFor(app, OpenPlatformWebview.class);
        // After sign-in the app returns to the page and tells it through a javascript: URL;
        // waiting for that URL makes sure the login result reached the page before the bridge is
        // asked again.
        app.runUntil(() -> "javascript:notifyLogin()".equals(shadowOf(web).getLastLoadedUrl()), 5000);

        // signed in now: the page gets the open code the partner server can redeem
        js.isLogin();
        // The open code does not arrive at once, so the test polls until the session holds a code
        // for id 20010 and getUserInfo already carries that code.
        app.runUntil(() -> UserSession.getInstance().getOpenCode("20010") != null
                && js.getUserInfo().contains(UserSession.getInstance().getOpenCode("20010")), 5000);
        assertEquals(1, js.isLogin());
        JSONObject user = new JSONObject(js.getUserInfo());
        assertEquals(10005, user.getLong("uid"));
        assertEquals("Erin \"E\"", user.getString("nickName"));
        // The code handed to the page must be one the backend issued and mapped to uid 10005, so a
        // partner server redeeming it gets this user.
        assertEquals(10005L, (long) app.backend.store.oauthCodes.get(user.getString("code")));

        // Order id, amount, app id and product name pass from the script to PaymentMethods, whose
        // intent must carry the app and order ids under the kk_ extras.
        js.startPaymentPage("order-7", 30, "20010", "100 chips");
        PaymentMethods pay = Jobs.waitFor(app, PaymentMethods.class);
        assertEquals("20010", pay.getIntent().getStringExtra("kk_appid"));
        assertEquals("order-7", pay.getIntent().getStringExtra("kk_orderId"));
    }

    @Test
    public void openCodeForAnOutsideApp() {
        Jobs.start(app);
        Jobs.signIn(app, "frank", "frank123");
        // An outside app's request is an intent to OpenCodePage with its key under
        // game.external.key, made here while the frank account is signed in.
        Intent ask = new Intent(app.current(), OpenCodePage.class);
        ask.putExtra("game.external.key", "1001");
        OpenCodePage page = app.launch(OpenCodePage.class, ask);
        // No tap is needed: the page issues the code and finishes by itself, so finishing is the
        // signal to read its result.
        app.runUntil(page::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // The result echoes the caller's key and adds a code that the backend maps to user 10006.
        assertEquals("1001", result.getStringExtra("game.external.key"));
        assertEquals(10006L, (long) app.backend.store.oauthCodes.get(result.getStringExtra("game.external.code")));
    }

    @Test
    public void openCodeRefusedWithoutASignedInUser() {
        Jobs.start(app);
        Intent ask = new Intent(app.current(), OpenCodePage.class);
        ask.putExtra("game.external.key", "1001");
        OpenCodePage page = app.launch(OpenCodePage.class, ask);
        // With nobody signed in the page shows a dialog; its negative button declines, and the
        // page then finishes without RESULT_OK and without any code stored.
        Jobs.tapInDialog(app, R.id.negative_button);
        app.runUntil(page::isFinishing, 3000);
        assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(app.backend.store.oauthCodes.isEmpty());
    }

    @Test
    public void partnerLoginKit() {
        // The main activity plays the partner app and registers for the com.jalvebex.BROWSER
        // broadcast that the kit sends after a sign-in.
        MainActivity partnerApp = Jobs.start(app);
        List<Intent> signedIn = new ArrayList<>();
        partnerApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                signedIn.add(intent);
            }
        }, new IntentFilter("com.jalvebex.BROWSER"));
        new LoginManager(partnerApp, "partner-key").login();
        Kas_UserLogin page = Jobs.waitFor(app, Kas_UserLogin.class);
        // The kit's form has no view ids, so its fields are found by child position: 1 account, 2
        // password, 3 error text, 4 submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(1)).setText("13800000001");
        ((TextView) form.getChildAt(2)).setText("wrongpass");
        form.getChildAt(4).performClick();
        // A wrong password leaves the page open and, once the reply arrives, makes the error text
        // in child 3 visible.
        app.runUntil(() -> form.getChildAt(3).getVisibility() == View.VISIBLE, 5000);
        assertEquals("Wrong password", ((TextView) form.getChildAt(3)).getText().toString());

        ((TextView) form.getChildAt(2)).setText("alice123");
        form.getChildAt(4).performClick();
        // The right password produces one broadcast with the user id and nickname as strings; the
        // page finishes and the backend holds a token for user 10001.
        app.runUntil(() -> !signedIn.isEmpty(), 5000);
        assertEquals("10001", signedIn.get(0).getStringExtra("kas_userid"));
        assertEquals("Alice", signedIn.get(0).getStringExtra("kas_nickname"));
        assertTrue(page.isFinishing());
        assertTrue(app.backend.store.tokens.containsValue(10001L));

        // a password that ends in a space is sent as it was typed
        app.backend.store.user(10006).password = "frank123 ";
        new LoginManager(partnerApp, "partner-key").login();
        // The first page has finished, so the wait demands a new Kas_UserLogin instance rather
        // than the old one.
        app.runUntil(() -> app.current() instanceof Kas_UserLogin && app.current() != page, 5000);
        ViewGroup again = (ViewGroup) ((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) again.getChildAt(1)).setText("13800000006");
        ((TextView) again.getChildAt(2)).setText("frank123 ");
        again.getChildAt(4).performClick();
        // runUntil returns whether its condition held, so this asserts that a second broadcast,
        // for user 10006, arrived within the limit.
        assertTrue(app.runUntil(() -> signedIn.size() > 1, 5000));
        assertEquals("10006", signedIn.get(1).getStringExtra("kas_userid"));
    }
}
