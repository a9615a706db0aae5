/*
 * Drives the message box end to end. Each test builds its own runner with `ImSteps.start()` and
 * stops it in a `finally` block, so a failed assertion still shuts the runner down. Some tests
 * bring in other users as separate XMPP connections. Those connections post to group 100001 or
 * apply to join it, and are disconnected before the runner stops. Deletions are checked in the
 * app's list, in the backend's stored messages and in the local `message.db` SQLite file.
 */
package com.galmeto.meshow.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.im.ImSteps;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.news.chat.MulChat;
import com.galmeto.server.XmppServer;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.PacketCollector;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The message box tab: conversations, notices, delete, join applications. */
@RunWith(AppRunner.Runner.class)
public class MessageBoxJobsTest {

    @Test
    public void readGroupConversation() throws Exception {
        // Each test creates and stops its own runner, because the class has no shared setup.
        AppRunner app = ImSteps.start();
        XMPPConnection bob = null;
        try {
            ImSteps.signIn(app, "alice", "alice123");
            // Bob is a second XMPP client; he enters group 100001 and posts there, and the message
            // reaches Alice's box.
            bob = ImSteps.peer(app, "bob", "bob12345");
            ImSteps.say(ImSteps.enter(bob, 100001), "Who brings the guitar?");
            assertTrue(app.runUntil(() -> ImSteps.shows(app, "Who brings the guitar?"), 10000));
            // The conversation row shows the group's name next to its latest message.
            assertTrue(ImSteps.shows(app, "Evening songs club"));
            ImSteps.clickText(app, "Who brings the guitar?");
            assertTrue(app.runUntil(() -> app.current() instanceof MulChat && ImSteps.shows(app, "Who brings the guitar?"), 10000));
        } finally {
            if (bob != null) {
                // Disconnected only if it connected, since `peer` may have thrown first.
                bob.disconnect();
            }
            app.stop();
        }
    }

    @Test
    public void deleteRoomMessages() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            // rooms kept from earlier visits, older than the first page holds: delete all takes them too
            ArrayList<ChatMessage> old = new ArrayList<>();
            // Twenty old room conversations (contexts 20001 to 20020) are dated 3 to 22 days back,
            // at 86,400,000 ms a day. They fall beyond the first page, so "Delete all rooms" must
            // reach rows that are not on screen.
            for (int i = 0; i < 20; i++) {
                ChatMessage room = new ChatMessage();
                room.setType(1);
                room.setUserId(10005L);
                room.setContextId(20001 + i);
                room.setContent("Old room " + i);
                room.setTime(System.currentTimeMillis() - 86400000L * (3 + i));
                old.add(room);
            }
            // Written to the local message database before sign-in, so the box loads them together
            // with the backend's messages.
            MessageBoxDatabase.getInstance(RuntimeEnvironment.getApplication()).saveMessages(null, old);
            ImSteps.signIn(app, "erin", "erin1234");
            assertTrue(ImSteps.newsShows(app, "See you at eight!") && ImSteps.shows(app, "Guitar at nine"));
            // A single delete removes only that conversation; the room message "Guitar at nine"
            // remains until "Delete all rooms".
            ImSteps.longClickText(app, "See you at eight!");
            ImSteps.dialogClickText(app, "Delete");
            assertFalse(ImSteps.shows(app, "See you at eight!"));
            ImSteps.longClickText(app, "Guitar at nine");
            ImSteps.dialogClickText(app, "Delete all rooms");
            assertFalse(ImSteps.shows(app, "Guitar at nine"));
            // The backend delete runs asynchronously, so a fixed wait comes before the store is
            // checked.
            app.run(2000);
            assertFalse(roomMessageFor(app, 10005));
            // Flag 0 is `OPEN_READWRITE`. The count of rows with type 1 must be zero, including
            // the 20 seeded rows.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("message.db").getPath(), null, 0);
            try (Cursor rooms = db.rawQuery("SELECT COUNT(*) FROM message_sheet WHERE type = 1", null)) {
                assertTrue(rooms.moveToFirst());
                assertEquals(0, rooms.getInt(0));
            } finally {
                db.close();
            }
        } finally {
            app.stop();
        }
    }

    /**
     * Reports whether the backend still holds a message of type 1 addressed to `uid`. Each stored
     * item is reparsed from its string form.
     */
    private static boolean roomMessageFor(AppRunner app, long uid) throws Exception {
        // Locked on the store because the backend can change `messages` while the test iterates
        // over it.
        synchronized (app.backend.store) {
            for (Object o : app.backend.store.messages) {
                JSONObject m = new JSONObject(o.toString());
                if (m.optLong("to") == uid && m.optInt("msgType") == 1) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void openNoticeList() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            ImSteps.signIn(app, "erin", "erin1234");
            assertTrue(ImSteps.newsShows(app, "Sign up for the summer contest"));
            ImSteps.clickText(app, "Sign up for the summer contest");
            // The notice opens `NewsNotification`, which lists the contest notice by its title.
            assertTrue(app.runUntil(() -> app.current() instanceof NewsNotification && ImSteps.shows(app, "Summer contest"), 10000));
        } finally {
            app.stop();
        }
    }

    @Test
    public void systemNoticeImageAndDelete() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            ImSteps.signIn(app, "erin", "erin1234");
            assertTrue(ImSteps.newsShows(app, "Welcome to the live shows"));
            ImSteps.clickText(app, "Welcome to the live shows");
            assertTrue(app.runUntil(() -> app.current() instanceof NewsNotification && ImSteps.shows(app, "Read the house rules"), 10000));
            ImSteps.clickText(app, "Read the house rules");
            assertTrue(app.runUntil(() -> app.current() instanceof DetailImageShow, 5000));
            // Tapping the notice's image link opens `DetailImageShow` with that image's URL.
            assertTrue(app.current().getIntent().getStringExtra("url").endsWith("/portrait/10004.png"));
            app.current().onBackPressed();
            app.run(300);
            ImSteps.longClickText(app, "Welcome");
            // Deleting takes the popup's delete button, then the dialog's `next_btn` to confirm.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).performClick();
            ImSteps.dialogClick(app, R.id.next_btn);
            assertFalse(ImSteps.shows(app, "Read the house rules"));
            // opened again, the deleted notice stays deleted
            app.current().onBackPressed();
            app.run(300);
            ImSteps.clickText(app, "Welcome to the live shows");
            assertTrue(app.runUntil(() -> app.current() instanceof NewsNotification, 5000));
            app.run(2000);
            assertFalse(ImSteps.shows(app, "Read the house rules"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void acceptAndDenyApplications() throws Exception {
        AppRunner app = ImSteps.start();
        XMPPConnection dave = null;
        XMPPConnection frank = null;
        try {
            ImSteps.signIn(app, "alice", "alice123");
            dave = ImSteps.peer(app, "dave", "dave1234");
            frank = ImSteps.peer(app, "frank", "frank123");
            // The collector is created before the applications go out, so Dave's headline reply is
            // not missed.
            PacketCollector daveAnswer = dave.createPacketCollector(new MessageTypeFilter(Message.Type.headline));
            ImSteps.apply(dave, 100001, "I sing bass");
            ImSteps.apply(frank, 100001, "Let me in");

            // The screen loads its list once, so it opens after the last application has come in.
            assertTrue(app.runUntil(() -> ImSteps.shows(app, "Group notifications") && ImSteps.shows(app, "Let me in"), 10000));
            ImSteps.clickText(app, "Group notifications");
            assertTrue(app.runUntil(() -> app.current() instanceof NewsGroupNotify && ImSteps.shows(app, "I sing bass")
                    && ImSteps.shows(app, "Let me in"), 10000));
            // Dave's account is 10004; accepting him adds him to group 100001 on the XMPP server
            // and sends him a groupjoin reply containing "ok".
            ImSteps.clickInRow(app, "I sing bass", "Accept");
            XmppServer xmpp = app.backend.part(XmppServer.class);
            assertTrue(app.runUntil(() -> xmpp.members(100001).contains(10004L), 5000));
            Message answer = (Message) daveAnswer.nextResult(5000);
            PacketExtension x = answer.getExtension("x", "jabber:x:muc#groupjoin");
            assertTrue(x.toXML().contains("ok"));

            // Frank, 10006, is denied; the row shows "Denied" and the group stays at 4 members.
            ImSteps.clickInRow(app, "Let me in", "Deny");
            assertTrue(app.runUntil(() -> ImSteps.shows(app, "Denied"), 5000));
            assertFalse(xmpp.members(100001).contains(10006L));
            assertEquals(4, xmpp.members(100001).size());
        } finally {
            // Both peers are closed before the runner stops, each only if it connected.
            if (dave != null) {
                dave.disconnect();
            }
            if (frank != null) {
                frank.disconnect();
            }
            app.stop();
        }
    }
}
