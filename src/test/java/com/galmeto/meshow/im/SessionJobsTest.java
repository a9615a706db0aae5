/*
 * Checks that the chat server reports user 10001 online only between sign-in and sign-out. The
 * backend's XMPP part is asked before sign-in, after it, and after Log out is tapped in settings.
 * The client-side logged-in flag is checked last.
 */
package com.galmeto.meshow.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.server.XmppServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The chat session: up after sign-in, down after sign-out. */
@RunWith(AppRunner.Runner.class)
public class SessionJobsTest {

    @Test
    public void sessionFollowsSignInAndSignOut() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            XmppServer xmpp = app.backend.part(XmppServer.class);
            assertFalse(xmpp.online(10001));
            ImSteps.signIn(app, "alice", "alice123");
            assertTrue(xmpp.online(10001));

            // This id comes from the com.galmeto.meshow R class, not the imported one.
            ImSteps.click(app, com.galmeto.meshow.R.id.car_name);
            ImSteps.click(app, R.id.me_setting);
            assertTrue(app.runUntil(() -> app.current() instanceof SettingActivity, 5000));
            ImSteps.click(app, R.id.logout_view);
            // The server is polled for up to 10 seconds until the user shows offline.
            assertTrue(app.runUntil(() -> !xmpp.online(10001), 10000));
            assertFalse(XmppManager.getInstance().isLogined());
        } finally {
            app.stop();
        }
    }
}
