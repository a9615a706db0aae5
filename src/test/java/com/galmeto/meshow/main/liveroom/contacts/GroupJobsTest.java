/*
 * Exercises contacts and group screens, and each test makes its own runner through ImSteps.start
 * and stops it in a finally block, because the class has no setup or teardown methods. Some tests
 * also sign a second account in through a Smack XMPP connection, which acts as the other person:
 * it creates a group, approves an application, enters the room and speaks. Packet collectors are
 * registered on that connection before the app acts, so messages sent to it can be polled. Results
 * are checked both on screen and directly in the backend's XmppServer part, through group lookup
 * by name, member lists and per-member settings.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.im.ImSteps;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.news.chat.MulChat;
import com.galmeto.server.XmppServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Contacts and groups: find a contact, create a group, search and apply, accept, chat, kick, quit, settings. */
@RunWith(AppRunner.Runner.class)
public class GroupJobsTest {

    /** The message box tab, then its contacts button. */
    static void openContacts(AppRunner app) {
        // The right button of the message box opens the contacts screen, and the test waits for
        // it.
        ImSteps.click(app, R.id.right_bt);
        assertTrue(app.runUntil(() -> app.current() instanceof Contacts, 5000));
    }

    @Test
    public void findContact() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            // The follows are added under the store's lock before sign-in, so the contact lists
            // are loaded with them.
            synchronized (app.backend.store) {
                app.backend.store.user(10001).follows.add(10006L);
                app.backend.store.user(10001).follows.add(10004L);
            }
            ImSteps.signIn(app, "alice", "alice123");
            openContacts(app);
            // Frank follows back: the Friends tab lists him once his card is known
            Contacts contacts = (Contacts) app.current();
            // Page 0 of the pager holds the Friends tab, and its text is read even when another
            // tab is in front.
            assertTrue(app.runUntil(() -> AppRunner.texts(contacts.pagerAdapter.getPage(0).getView()).contains("Frank"), 10000));
            // Follows and Fans: two each, one page, and no load-more row after them
            ImSteps.clickText(app, "Follows");
            assertTrue(app.runUntil(() -> ImSteps.shows(app, "Dave"), 10000));
            app.run(1000);
            // The casts tie the Follows tab to page 2 and the Fans tab to page 1, and they fail if
            // the pager holds other page types there.
            assertEquals(2, ((UserListPage) contacts.pagerAdapter.getPage(2)).adapter.getCount());
            ImSteps.clickText(app, "Fans");
            assertTrue(app.runUntil(() -> ImSteps.shows(app, "Erin") && ImSteps.shows(app, "Frank"), 10000));
            app.run(1000);
            assertEquals(2, ((GroupSearchPage) contacts.pagerAdapter.getPage(1)).adapter.getCount());
            ImSteps.clickText(app, "Erin");
            assertTrue(app.runUntil(() -> app.current() instanceof NameCard, 5000));
            // The name card must open for the tapped fan, with that user's id in its intent.
            assertEquals(10005L, app.current().getIntent().getLongExtra("userid", 0));
        } finally {
            app.stop();
        }
    }

    @Test
    public void createGroup() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            ImSteps.signIn(app, "alice", "alice123");
            openContacts(app);
            // On contacts the same right button opens group creation, and pressing it again there
            // submits the form.
            ImSteps.click(app, R.id.right_bt);
            assertTrue(app.runUntil(() -> app.current() instanceof GroupCreate, 5000));
            ((EditText) app.current().findViewById(R.id.name_edit)).setText("Morning birds");
            ((EditText) app.current().findViewById(R.id.desc_edit)).setText("Songs before work");
            ImSteps.click(app, R.id.right_bt);
            assertTrue(app.runUntil(() -> app.current() instanceof MulChat, 10000));
            XmppServer xmpp = app.backend.part(XmppServer.class);
            long id = xmpp.groupNamed("Morning birds");
            assertTrue(id > 0);
            // The server must know the new group by its name, with the creator as its first
            // member.
            assertEquals(10001L, (long) xmpp.members(id).get(0));
            assertTrue(ImSteps.shows(app, "Morning birds"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void searchApplyAcceptedAndChat() throws Exception {
        AppRunner app = ImSteps.start();
        XMPPConnection alice = null;
        try {
            ImSteps.signIn(app, "bob", "bob12345");
            // The second connection is the group owner; it is disconnected in the finally block
            // even if a step fails.
            alice = ImSteps.peer(app, "alice", "alice123");
            // The owner creates the group with a raw IQ to the room agent; its id is then found by
            // name for the later steps.
            ImSteps.ask(alice, "roomagent@muc.t.chat.example", IQ.Type.GET,
                    "<unique xmlns=\"http://jabber.org/protocol/muc#unique\"><name>Night owls</name><desc>Late songs</desc><portrait></portrait></unique>");
            XmppServer xmpp = app.backend.part(XmppServer.class);
            long id = xmpp.groupNamed("Night owls");
            // The collector is made before the app applies, so the headline message carrying the
            // application is kept for polling.
            PacketCollector applications = alice.createPacketCollector(new MessageTypeFilter(Message.Type.headline));

            // Opens the me tab first and then its groups entry.
            ImSteps.click(app, com.galmeto.meshow.R.id.car_name);
            ImSteps.click(app, R.id.me_groups);
            assertTrue(app.runUntil(() -> app.current() instanceof MyGroups, 5000));
            ImSteps.click(app, R.id.right_bt);
            assertTrue(app.runUntil(() -> app.current() instanceof GroupSearch, 5000));
            ((EditText) app.current().findViewById(R.id.search_edit)).setText("night");
            ImSteps.click(app, R.id.search_btn);
            assertTrue(app.runUntil(() -> app.current() instanceof GroupSearchResultPage && ImSteps.shows(app, "Night owls"), 10000));
            ImSteps.clickText(app, "Night owls");
            assertTrue(app.runUntil(() -> app.current() instanceof GroupCard, 5000));
            ImSteps.click(app, R.id.apply_btn);
            assertTrue(app.runUntil(() -> app.current() instanceof GroupApplyJoin, 5000));
            ((EditText) app.current().findViewById(R.id.edit)).setText("Bob sings too");
            ImSteps.click(app, R.id.apply_btn);
            Message[] asked = new Message[1];
            // The array cell lets the lambda hand out the polled message, and the wait ends when
            // one arrives.
            assertTrue(app.runUntil(() -> (asked[0] = (Message) applications.pollResult()) != null, 10000));
            assertTrue(asked[0].toXML().contains("Bob sings too"));

            // the owner accepts
            MultiUserChat owls = null;
            // The owner accepts with a groupjoin IQ, naming the applicant by JID; membership is
            // then checked on the server.
            ImSteps.ask(alice, id + "@muc.t.chat.example", IQ.Type.GET, "<query xmlns=\"http://jabber.org/protocol/muc#groupjoin\" node=\"ok\">"
                    + "<item application=\"10002@t.chat.example\" nickName=\"\"/></query>");
            owls = ImSteps.enter(alice, id);
            // This collector is registered before the app sends, so the group message from the app
            // can be polled.
            PacketCollector heard = alice.createPacketCollector(new MessageTypeFilter(Message.Type.groupchat));
            assertTrue(xmpp.members(id).contains(10002L));
            // Presses back at most five times, stopping as soon as the main screen is up.
            for (int i = 0; i < 5 && !(app.current() instanceof MainActivity); i++) {
                app.current().onBackPressed();
                app.run(300);
            }
            ImSteps.openFromCard(app, "Night owls", R.id.chat_btn);
            assertTrue(app.runUntil(() -> app.current() instanceof MulChat, 5000));
            ((EditText) app.current().findViewById(R.id.chat_edit)).setText("Hi owls");
            ImSteps.click(app, R.id.send_btn);
            Message[] got = new Message[1];
            // Each poll takes one group message, and the wait lasts until one whose body contains
            // the sent text has arrived.
            assertTrue(app.runUntil(() -> (got[0] = (Message) heard.pollResult()) != null && got[0].getBody().contains("Hi owls"), 10000));
            // The owner speaks in the room, and the app's chat screen must show the text.
            ImSteps.say(owls, "Welcome Bob");
            assertTrue(app.runUntil(() -> ImSteps.shows(app, "Welcome Bob"), 10000));
        } finally {
            if (alice != null) {
                alice.disconnect();
            }
            app.stop();
        }
    }

    @Test
    public void ownerKicks() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            ImSteps.signIn(app, "alice", "alice123");
            ImSteps.openFromCard(app, "Evening songs club", R.id.members_btn);
            assertTrue(app.runUntil(() -> app.current() instanceof GroupMembers && ImSteps.shows(app, "Erin"), 10000));
            ImSteps.click(app, R.id.right_bt);
            // Enters edit mode with the right button, then taps Remove in the row of the member to
            // drop.
            ImSteps.clickInRow(app, "Erin", "Remove");
            XmppServer xmpp = app.backend.part(XmppServer.class);
            // Success needs both the server's member list and the screen to lose that member.
            assertTrue(app.runUntil(() -> !xmpp.members(100001).contains(10005L) && !ImSteps.shows(app, "Erin"), 10000));
        } finally {
            app.stop();
        }
    }

    @Test
    public void memberQuits() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            ImSteps.signIn(app, "erin", "erin1234");
            ImSteps.openFromCard(app, "Evening songs club", R.id.quit_btn);
            // Quitting asks first, and only the dialog's positive button goes through with it.
            ImSteps.dialogClick(app, R.id.positive_button);
            XmppServer xmpp = app.backend.part(XmppServer.class);
            assertTrue(app.runUntil(() -> !xmpp.members(100001).contains(10005L), 10000));
        } finally {
            app.stop();
        }
    }

    @Test
    public void pushTypeAndGroupNick() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            ImSteps.signIn(app, "bob", "bob12345");
            ImSteps.openFromCard(app, "Evening songs club", R.id.notify_btn);
            // The push choices open as the latest popup, and its notify_owner item is picked.
            View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            choices.findViewById(R.id.notify_owner).performClick();
            XmppServer xmpp = app.backend.part(XmppServer.class);
            // The server's settings value changes from this push choice and, after the nick edit,
            // becomes "1/Bobby", so the nickname follows the slash.
            assertTrue(app.runUntil(() -> xmpp.settings(100001, 10002).equals("1/"), 5000));

            ImSteps.click(app, R.id.nick_btn);
            // The nick editor is an AlertDialog; its EditText is found by type and the positive
            // button saves.
            AlertDialog edit = (AlertDialog) ImSteps.dialog();
            ((EditText) ImSteps.find(edit.getWindow().getDecorView(), EditText.class)).setText("Bobby");
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(app.runUntil(() -> xmpp.settings(100001, 10002).equals("1/Bobby") && ImSteps.shows(app, "Bobby"), 5000));
        } finally {
            app.stop();
        }
    }

    @Test
    public void unnamedGroupAndUnknownSearchRefused() throws Exception {
        AppRunner app = ImSteps.start();
        try {
            ImSteps.signIn(app, "alice", "alice123");
            openContacts(app);
            ImSteps.click(app, R.id.right_bt);
            assertTrue(app.runUntil(() -> app.current() instanceof GroupCreate, 5000));
            // Submitting with no name must only show the toast and leave the create screen open.
            ImSteps.click(app, R.id.right_bt);
            assertEquals("Please enter a group name", ShadowToast.getTextOfLatestToast());
            assertTrue(app.current() instanceof GroupCreate);

            // Two back presses leave group creation and contacts, before the me tab is opened for
            // the search.
            app.current().onBackPressed();
            app.current().onBackPressed();
            app.run(300);
            ImSteps.click(app, com.galmeto.meshow.R.id.car_name);
            ImSteps.click(app, R.id.me_groups);
            ImSteps.click(app, R.id.right_bt);
            assertTrue(app.runUntil(() -> app.current() instanceof GroupSearch, 5000));
            ((EditText) app.current().findViewById(R.id.search_edit)).setText("nosuchgroup");
            ImSteps.click(app, R.id.search_btn);
            // An unknown group name must end in a dialog that says no group was found.
            assertTrue(app.runUntil(() -> ImSteps.dialog() != null
                    && AppRunner.texts(ImSteps.dialog().getWindow().getDecorView()).contains("No group found"), 10000));
        } finally {
            app.stop();
        }
    }
}
