/*
 * Checks that a group message arriving while the app is in the background leaves a notification
 * that leads back to it. The app signs alice in and goes home; a separate XMPP client for bob then
 * joins group 100001 and says a line. The test waits for the notification, checks its ticker and
 * title, fires its intent and waits for MulChat to show the line.
 */
package com.galmeto.meshow.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.news.chat.MulChat;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Group messages while the app is in the background: kept, with a notification that opens the group chat. */
@RunWith(AppRunner.Runner.class)
public class GroupMessageJobsTest {

    @Test
    public void backgroundGroupMessageNotifies() throws Exception {
        AppRunner app = ImSteps.start();
        // Declared outside try so that finally can disconnect the peer client even when an earlier
        // step fails.
        XMPPConnection bob = null;
        try {
            ImSteps.signIn(app, "alice", "alice123");
            // home sends the app to the background before the peer's message is sent.
            app.home();
            bob = ImSteps.peer(app, "bob", "bob12345");
            MultiUserChat room = ImSteps.enter(bob, 100001);
            ImSteps.say(room, "Rehearsal at eight");

            ShadowNotificationManager notes = shadowOf((NotificationManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
            assertTrue(app.runUntil(() -> notes.size() > 0, 10000));
            Notification n = notes.getAllNotifications().get(0);
            // The ticker must end with a colon and the text; what comes before the colon is not
            // checked.
            assertTrue(n.tickerText.toString().endsWith(":Rehearsal at eight"));
            assertEquals("Evening songs club", shadowOf(n).getContentTitle().toString());

            // Sending the content intent acts as a tap on the notification would.
            n.contentIntent.send();
            assertTrue(app.runUntil(() -> app.current() instanceof MulChat && ImSteps.shows(app, "Rehearsal at eight"), 10000));
        } finally {
            if (bob != null) {
                bob.disconnect();
            }
            app.stop();
        }
    }
}
