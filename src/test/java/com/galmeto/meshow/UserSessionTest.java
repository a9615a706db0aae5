/*
 * Drives UserSession through one test Application: init, then writes values with one set of
 * setters and reads them with other getters, then destroys and inits again to see which values
 * were kept, then clears the login state. The order matters: getInstance is used only after init,
 * and the second init only after destroy.
 */
package com.galmeto.meshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A value set under one of UserSession's names reads back under the others, and what is kept
 * survives a restart (destroy and init again, as the app's shutdown and start do).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    @Test
    public void oneFactUnderSeveralNamesSurvivesARestart() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession.init(app);
        UserSession session = UserSession.getInstance();
        assertTrue(session.isGuest());
        assertTrue(session.isVisitor());

        // This first id, 7, is what the test expects back as the guest id once the login state is
        // cleared, even though 42 replaces it as the current user id.
        session.setUserId(7);
        session.setSessionToken("tok-1");
        session.setLoginType(-2);
        session.setUserId(42);
        session.setNickName("Ann");
        session.setCurrentMoney(500);
        session.setGender(true);
        session.setFastNetworkMode(4);
        // The token set with setSessionToken reads back through getToken, just as the password
        // below reads back through getLoginToken.
        assertEquals("tok-1", session.getToken());
        session.setPassword("enc-1");
        assertEquals("enc-1", session.getLoginToken());
        assertTrue(session.isLogin());
        assertFalse(session.isNotLoggedIn());
        assertFalse(session.needsLogin());
        assertFalse(session.isGuest());
        assertEquals("Ann", session.getNickname());
        assertEquals(500, session.getGoldBalance());
        assertEquals(1, session.getSex());
        assertEquals(4, session.getPlayingMode());

        // After destroy, init makes a new instance, so the values checked below must come from
        // what was kept, not from the old object.
        UserSession.destroy();
        assertFalse(UserSession.isInitialized());
        UserSession.init(app);
        UserSession restarted = UserSession.getInstance();
        assertNotSame(session, restarted);
        assertEquals(42, restarted.getCurrentUserId());
        assertEquals("tok-1", restarted.getSessionToken());
        assertTrue(restarted.isLoggedIn());
        assertEquals(-2, restarted.getAccountType());
        assertEquals(4, restarted.getMobileMode());
        // Two init calls have run in this test, and the count is expected to be 2.
        assertEquals(2, restarted.getLaunchCount());
        // Unlike the id, token, login type and mode, the nickname is not expected back after the
        // restart.
        assertNull(restarted.getNickName());

        restarted.clearLoginState();
        assertTrue(restarted.isGuest());
        assertTrue(restarted.isLoggedOut());
        assertEquals(7, restarted.getGuestUserId());
        assertEquals(7, restarted.getUserId());
        // Leaves UserSession uninitialized again, the state destroy was shown to produce above.
        UserSession.destroy();
    }
}
