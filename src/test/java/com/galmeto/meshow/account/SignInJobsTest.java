/*
 * Drives the sign-in screen through Robolectric against the in-process backend: password sign-in
 * and sign-out, automatic sign-in on later starts, the saved-account dropdown, a wrong password
 * and the local length checks. Each test builds a fresh AppRunner and stops it afterwards.
 * Assertions read both what the screens show and the backend's token map, whose values are the
 * user ids the tokens belong to. The dropdown helper lays out the popup's list so its rows exist
 * as child views.
 */
package com.galmeto.meshow.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.Runner.class)
public class SignInJobsTest {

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
    public void passwordSignInAndSignOut() {
        Jobs.start(app);
        UserLogin login = Jobs.openSignIn(app);
        Jobs.type(login, R.id.edit_account, "alice");
        Jobs.type(login, R.id.edit_pwd, "alice123");
        Jobs.click(login, R.id.login_btn);
        // alice has a room of her own: the app offers it; she stays on the main screen
        Jobs.tapInDialog(app, R.id.negative_button);
        MainActivity main = Jobs.waitFor(app, MainActivity.class);
        app.run(500);
        assertTrue(Jobs.texts(main).contains("Alice"));
        assertEquals(10001, UserSession.getInstance().getUserId());
        // Sign-in leaves a token for Alice's id 10001 in the backend, and signing out removes it,
        // as the last assertion checks.
        assertTrue(app.backend.store.tokens.containsValue(10001L));

        Jobs.signOut(app);
        assertTrue(Jobs.texts(Jobs.meTab(app)).contains("Sign in / Register"));
        assertFalse(app.backend.store.tokens.containsValue(10001L));
    }

    @Test
    public void savedLoginSignsInAgainOnALaterStart() {
        Jobs.start(app);
        Jobs.signIn(app, "frank", "frank123");
        // Kept to tell the later automatic sign-in apart from this one: a different token means
        // the app signed in again.
        String firstToken = UserSession.getInstance().getToken();
        // the app signs in by itself from its third start on; before that the session stays
        for (int start = 2; start <= 3; start++) {
            app.exit();
            app.relaunch(com.galmeto.meshow.main.Loading.class);
            Jobs.toMain(app);
        }
        app.runUntil(() -> !firstToken.equals(UserSession.getInstance().getToken()), 5000);
        // Two tokens for Frank's id: one from the manual sign-in and one from the automatic
        // sign-in on the third start.
        assertEquals(2, java.util.Collections.frequency(app.backend.store.tokens.values(), 10006L));
        assertEquals(10006L, (long) app.backend.store.tokens.get(UserSession.getInstance().getToken()));
        assertTrue(Jobs.texts(Jobs.meTab(app)).contains("Frank"));
    }

    @Test
    public void savedAccountDropdownPickAndDelete() {
        Jobs.start(app);
        Jobs.signIn(app, "erin", "erin1234");
        Jobs.signOut(app);
        Jobs.signIn(app, "frank", "frank123");
        Jobs.signOut(app);

        UserLogin login = Jobs.openSignIn(app);
        // The account field holds the most recently used account, frank, and the dropdown lists
        // frank at row 0 and erin at row 1.
        assertEquals("frank", login.mAccountEdit.getText().toString());
        Jobs.click(login, R.id.dropdown_button);
        ListView rows = dropdown();
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        assertEquals("erin", login.mAccountEdit.getText().toString());
        Jobs.click(login, R.id.login_btn);
        Jobs.waitFor(app, MainActivity.class);
        app.runUntil(() -> UserSession.getInstance().isLoggedIn(), 5000);
        assertEquals(10005, UserSession.getInstance().getUserId());
        assertTrue(app.backend.store.tokens.containsValue(10005L));

        Jobs.signOut(app);
        login = Jobs.openSignIn(app);
        Jobs.click(login, R.id.dropdown_button);
        // Deletes row 0, frank; after the confirmation only erin is saved, and the account field,
        // which showed frank, is emptied.
        dropdown().getChildAt(0).findViewById(R.id.delete).performClick();
        Jobs.tapInDialog(app, R.id.positive_button);
        app.run(300);
        assertEquals(1, AccountManager.getInstance(login).getAccountNames().size());
        assertEquals("erin", AccountManager.getInstance(login).getAccountNames().get(0));
        assertEquals("", login.mAccountEdit.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        Jobs.start(app);
        UserLogin login = Jobs.openSignIn(app);
        Jobs.type(login, R.id.edit_account, "bob");
        Jobs.type(login, R.id.edit_pwd, "wrongpass");
        Jobs.click(login, R.id.login_btn);
        // tapInDialog returns the dialog it tapped, whose views still hold the error text checked
        // next.
        android.app.Dialog error = Jobs.tapInDialog(app, R.id.negative_button);
        assertTrue(AppRunner.texts(error.getWindow().getDecorView()).contains(login.getString(R.string.kk_account_pwd_wrong)));
        app.run(300);
        assertSame(login, app.current());
        assertTrue(UserSession.getInstance().isLoggedOut());
    }

    @Test
    public void emptyOrShortFieldsAreCaughtBeforeAnyRequest() {
        Jobs.start(app);
        UserLogin login = Jobs.openSignIn(app);
        Jobs.type(login, R.id.edit_account, "alice");
        // With only an account typed the button stays disabled, so no sign-in can be started.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        Jobs.type(login, R.id.edit_account, "al");
        Jobs.type(login, R.id.edit_pwd, "alice123");
        Jobs.click(login, R.id.login_btn);
        // "al" has 2 characters against a minimum of 3; next, "alice" as the password has 5
        // characters against a minimum of 6.
        assertEquals(login.getString(R.string.account_length_min_tip, 3), ShadowToast.getTextOfLatestToast());
        Jobs.type(login, R.id.edit_account, "alice");
        Jobs.type(login, R.id.edit_pwd, "alice");
        Jobs.click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.pwd_length_tip, 6), ShadowToast.getTextOfLatestToast());
        app.run(1000);
        assertSame(login, app.current());
        // Neither check reached the backend: no token exists for alice's id even after a second of
        // running.
        assertFalse(app.backend.store.tokens.containsValue(10001L));
    }

    /** The dropdown's rows as laid out on screen. */
    private ListView dropdown() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // A ListView creates its row views only when laid out, so without measure and layout
        // getChildCount would be 0; the width is fixed at 400 and the height capped at 800.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, list.getMeasuredHeight());
        return list;
    }
}
