/*
 * Runs one full XMPP login as a background task. The task drops itself if its password no longer
 * matches the session token. Otherwise it replaces the connection and the private chat, roster and
 * group managers, attaches packet listeners, connects and logs in. Any failure in connect or login
 * marks ERROR, sleeps five seconds and queues a new LoginTask unless the state is CLOSED. After
 * login it prepares the chat store, updates the news badge, starts pinging, and hands the rest to
 * LoginJoinedGroupsCallback, which sets LOGINED.
 */
package com.galmeto.meshow.im;

import android.os.Process;
import android.os.SystemClock;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.ping.PingManager;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.group.filter.GroupJoinFilter;
import com.galmeto.meshow.group.filter.GroupJoinResultFilter;
import com.galmeto.meshow.group.filter.MucDestroyFilter;
import com.galmeto.meshow.contact.store.ChatDatabaseHelper;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.tab.NavigationTabManager;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;

final class LoginTask extends BackgroundTask {

    final XmppManager chatManager;

    LoginTask(XmppManager chatManager, String account, String pwd) {
        this.chatManager = chatManager;
        this.account = account;
        this.password = pwd;
    }

    /**
     * password holds the session token; the check at the start of doInBackGround compares it with
     * UserSession's current token.
     */
    String account;
    String password;

    @Override
    public void doInBackGround() {
        // a login (or retry) of a session that ended since (sign-out, exit) is dropped
        if (UserSession.getInstance() == null || !password.equals(UserSession.getInstance().getToken())) {
            return;
        }
        // reset chat manager status
        chatManager.loginState = ConnectionState.LOGINING;
        chatManager.logger.write("===loging.doInBackGround ");
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // set configuration
        if (chatManager.connection != null && chatManager.connection.isConnected()) {
            chatManager.connection.disconnect();
        }
        // The chat server host serves the domain t.chat.example that every JID uses.
        ConnectionConfiguration connectionConfig = new ConnectionConfiguration(ServerConfig.xmppHost("t.chatserver.example"),
                ServerConfig.xmppPort(5222), "t.chat.example");
        connectionConfig.setReconnectionAllowed(true);
        // The roster is loaded at login, initial presence is not sent, and SASL is off; TLS is required.
        connectionConfig.setRosterLoadedAtLogin(true);
        connectionConfig.setSendPresence(false);
        connectionConfig.setSASLAuthenticationEnabled(false);
        connectionConfig.setSecurityMode(SecurityMode.required);
        chatManager.connection = new XMPPConnection(connectionConfig);

        // Each login builds new managers bound to the new connection; any reference kept to
        // managers from an earlier login still points at the old connection.
        chatManager.privateChat = new PrivateChatManager(chatManager.context, chatManager.connection);
        chatManager.rosterManager = new RosterManager(chatManager.connection);
        chatManager.groupManager = new MucGroupManager(chatManager.context, chatManager.connection);

        // Packet listeners are attached before connect so nothing received during login is missed;
        // Smack 3.2.1 takes a connection listener only once connected.
        // packet listeners
        chatManager.connection.addPacketListener(chatManager.groupListener, new GroupJoinFilter());
        chatManager.connection.addPacketListener(chatManager.privateListener, new GroupJoinResultFilter());
        chatManager.connection.addPacketListener(chatManager.messageListener, new MucDestroyFilter());

        try {
            // connect
            Logger.verbose(XmppManager.TAG, "connect...");
            chatManager.logger.write("loging.connect... ");
            if (!chatManager.connection.isConnected()) {
                chatManager.connection.connect();
            }
            chatManager.connection.addConnectionListener(chatManager.connectionListener);
            chatManager.logger.write("loging.connect ok and login");
            Logger.verbose(XmppManager.TAG, "connect ok , login..." + account);
            if (!chatManager.connection.isAuthenticated()) {
                chatManager.connection.login(account, password, "android");
            }
            chatManager.logger.write("loging.login ok");
        } catch (Exception e) {
            Logger.error(XmppManager.TAG, "connect,login failed:" + e.getMessage());
            chatManager.logger.write("loging.login e:" + e.getMessage());
            // retry again
            chatManager.loginState = ConnectionState.ERROR;
            SystemClock.sleep(5000);
            if (chatManager.loginState != ConnectionState.CLOSED) {
                LoginTask task = new LoginTask(chatManager, account, password);
                chatManager.taskQueue.addTask(task);
            }
            return;
        }

        Logger.verbose(XmppManager.TAG, "login success! and do somethings");

        // The store is created once, for the user id current at that time, and reused by later
        // logins.
        if (chatManager.store == null) {
            chatManager.store = new ChatDatabaseHelper(chatManager.context, UserSession.getInstance().getUserId());
        }

        UserSession.getInstance().updateNewsCount();


        NavigationTabManager.getInstance().updateBadge("news",
                UserSession.getInstance().getNewsCount());
        // ping service
        PingManager.getInstanceFor(chatManager.connection);

        chatManager.logger.write("loging. getJoinedGroups");
        // Login is not complete yet: LoginJoinedGroupsCallback enters the groups and sets LOGINED,
        // or retries on failure.
        chatManager.groupManager.getMyJoinedGroups(new LoginJoinedGroupsCallback(this));
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof LoginTask)
                && account != null && account.equals(((LoginTask) o).account)
                && password != null && password.equals(((LoginTask) o).password);
    }

    @Override
    public String toString() {
        return "[LoginTask:account = " + account + ",pwd = " + password + "]";
    }
}
