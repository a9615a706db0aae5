package com.galmeto.meshow.im;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.WelcomeActivity;
import com.galmeto.meshow.main.liveroom.contacts.GroupCard;
import com.galmeto.meshow.main.liveroom.contacts.MyGroups;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** The steps the messaging job tests share: start, sign in through the views, and a second user's plain Smack client. */
public final class ImSteps {

    private ImSteps() {
    }

    /** Starts the program (Loading, the guide on a first launch) and waits for the main screen. */
    public static AppRunner start() throws Exception {
        AppRunner app = new AppRunner();
        app.launch(Loading.class, null);
        app.runUntil(() -> app.current() instanceof MainActivity || app.current() instanceof WelcomeActivity, 20000);
        if (app.current() instanceof WelcomeActivity) {
            ((WelcomeActivity) app.current()).inClick(null);
        }
        if (!app.runUntil(() -> app.current() instanceof MainActivity, 20000)) {
            throw new AssertionError("no main screen: " + app.current());
        }
        return app;
    }

    /** The news tab (the sign-in screen for a visitor), account and password, sign in; waits for the chat session. */
    public static void signIn(AppRunner app, String account, String password) {
        click(app, com.galmeto.meshow.R.id.newslayout);
        if (!app.runUntil(() -> app.current() instanceof UserLogin, 5000)) {
            throw new AssertionError("no sign-in screen");
        }
        Activity login = app.current();
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // a user with a room of their own is offered it: not now
        app.runUntil(() -> app.current() instanceof MainActivity || dialog() != null && dialog().findViewById(R.id.negative_button) != null, 10000);
        if (app.current() instanceof UserLogin) {
            dialogClick(app, R.id.negative_button);
        }
        if (!app.runUntil(() -> app.current() instanceof MainActivity && XmppManager.getInstance().isLogined(), 20000)) {
            throw new AssertionError("not signed in to chat: " + app.current());
        }
    }

    /** The "me" tab, my groups, the group, its card: opens the screen of the card's button (chat, members...). */
    public static void openFromCard(AppRunner app, String group, int button) {
        click(app, com.galmeto.meshow.R.id.car_name);
        click(app, R.id.me_groups);
        if (!app.runUntil(() -> app.current() instanceof MyGroups && shows(app, group), 10000)) {
            throw new AssertionError("my groups lack " + group);
        }
        clickText(app, group);
        if (!app.runUntil(() -> app.current() instanceof GroupCard && app.current().findViewById(button).getVisibility() == View.VISIBLE, 10000)) {
            throw new AssertionError("no card with that button for " + group);
        }
        click(app, button);
    }

    /** The dialog on the screen, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Clicks a view of the dialog on the screen by id. */
    public static void dialogClick(AppRunner app, int id) {
        Dialog d = dialog();
        if (d == null || d.findViewById(id) == null) {
            throw new AssertionError("no dialog with view " + id);
        }
        d.findViewById(id).performClick();
        app.run(200);
    }

    /** Clicks a view of the current screen by id. */
    public static void click(AppRunner app, int id) {
        View v = app.current().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + app.current() + ":\n" + AppRunner.texts(app.current().getWindow().getDecorView()));
        }
        v.performClick();
        app.run(200);
    }

    /** Leaves the message box tab and comes back to it (it reloads on every visit), until it shows the text. */
    public static boolean newsShows(AppRunner app, String text) {
        return app.runUntil(() -> {
            if (shows(app, text)) {
                return true;
            }
            app.current().findViewById(com.galmeto.meshow.R.id.on_live).performClick();
            app.run(300);
            app.current().findViewById(com.galmeto.meshow.R.id.newslayout).performClick();
            app.run(1000);
            return shows(app, text);
        }, 15000);
    }

    /** Whether the current screen shows the text. */
    public static boolean shows(AppRunner app, String text) {
        return app.current() != null && AppRunner.texts(app.current().getWindow().getDecorView()).contains(text);
    }

    /** Taps the row or button that shows the text on the current screen. */
    public static void clickText(AppRunner app, String text) {
        clickText(app, app.current().getWindow().getDecorView(), text);
    }

    /** Taps the row or button that shows the text in the dialog on the screen (a menu, a confirmation). */
    public static void dialogClickText(AppRunner app, String text) {
        clickText(app, dialog().getWindow().getDecorView(), text);
    }

    private static void clickText(AppRunner app, View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + app.current() + ":\n" + AppRunner.texts(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        app.run(300);
    }

    /** Taps the button that shows the text in the list row that shows rowText. */
    public static void clickInRow(AppRunner app, String rowText, String text) {
        View row = find(app.current().getWindow().getDecorView(), rowText);
        while (row != null && !(row.getParent() instanceof AdapterView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no row \"" + rowText + "\" on " + app.current());
        }
        clickText(app, row, text);
    }

    /** Presses and holds the row that shows the text on the current screen. */
    public static void longClickText(AppRunner app, String text) {
        View v = find(app.current().getWindow().getDecorView(), text);
        while (v != null && !v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" to hold on " + app.current());
        }
        v.performLongClick();
        app.run(300);
    }

    /** The first view of that class in the tree. */
    public static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view that shows the text, or null. */
    public static View findText(View v, String text) {
        return find(v, text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The second user's client enters the group's room. */
    public static MultiUserChat enter(XMPPConnection peer, long groupId) throws Exception {
        MultiUserChat room = new MultiUserChat(peer, groupId + "@muc.t.chat.example");
        DiscussionHistory none = new DiscussionHistory();
        none.setMaxStanzas(0);
        room.join(StringUtils.parseName(peer.getUser()), null, none, 5000);
        return room;
    }

    /** A text line to the room, in the app's message format. */
    public static void say(MultiUserChat room, String text) throws Exception {
        Message m = room.createMessage();
        m.setBody("<msgtype>21</msgtype><msgid>" + UUID.randomUUID() + "</msgid><txt><![CDATA[" + text + "]]></txt>");
        room.sendMessage(m);
    }

    /** A request (child element xml) from a second user's client; returns the answer. */
    public static IQ ask(XMPPConnection peer, String to, IQ.Type type, final String child) {
        IQ iq = new IQ() {
            @Override
            public String getChildElementXML() {
                return child;
            }
        };
        iq.setTo(to);
        iq.setType(type);
        PacketCollector answer = peer.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        peer.sendPacket(iq);
        IQ reply = (IQ) answer.nextResult(5000);
        answer.cancel();
        return reply;
    }

    /** A second user applies to join the group. */
    public static IQ apply(XMPPConnection peer, long groupId, String reason) {
        return ask(peer, groupId + "@muc.t.chat.example", IQ.Type.GET, "<query xmlns=\"http://jabber.org/protocol/muc#groupjoin\" node=\"join\"><item applicationJid=\""
                + StringUtils.parseBareAddress(peer.getUser()) + "\" nick=\"\" desc=\"" + reason + "\"/></query>");
    }

    /** A second user's own client: HTTP sign-in (40000015) for the token, then XMPP with user id and token. */
    public static XMPPConnection peer(AppRunner app, String account, String password) throws Exception {
        JSONObject req = new JSONObject();
        req.put("FuncTag", 40000015);
        req.put("up", MeshowUtil.encodeCredentials(account, password));
        URL url = new URL("http://127.0.0.1:" + app.backend.port() + "/meShow/entrance?parameter="
                + URLEncoder.encode(req.toString(), "UTF-8"));
        JSONObject reply;
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            reply = new JSONObject(s.useDelimiter("\\A").next());
        }
        ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", app.backend.port() + 1, "t.chat.example");
        c.setSASLAuthenticationEnabled(false);
        c.setSendPresence(false);
        c.setReconnectionAllowed(false);
        XMPPConnection x = new XMPPConnection(c);
        x.connect();
        x.login(String.valueOf(reply.getLong("userId")), reply.getString("token"), "android");
        return x;
    }
}
