package com.galmeto.meshow.im;

import android.os.Process;
import android.os.SystemClock;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.ping.PingManager;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.group.filter.GroupJoinFilter;
import com.galmeto.meshow.group.filter.GroupJoinResultFilter;
import com.galmeto.meshow.group.filter.MucDestroyFilter;
import com.galmeto.meshow.contact.store.ChatDatabaseHelper;
import com.galmeto.meshow.tab.NavigationTabManager;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;

/**
 * Builds a new XMPP connection, registers listeners, connects and logs in, then has the joined
 * groups entered. Any failure re-queues another task after 5 seconds.
 */
final class LoginTask extends BackgroundTask {

    final XmppManager chatManager;

    LoginTask(XmppManager chatManager, String account, String pwd) {
        this.chatManager = chatManager;
        this.account = account;
        this.password = pwd;
    }

    String account;
    String password;

    @Override
    public void doInBackGround() {
        // reset chat manager status
        chatManager.loginState = ConnectionState.LOGINING;
        chatManager.logger.log("===loging.doInBackGround ");
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // set configuration
        if (chatManager.connection != null && chatManager.connection.isConnected()) {
            chatManager.connection.disconnect();
        }
        ConnectionConfiguration connectionConfig = new ConnectionConfiguration("t.chatserver.example");
        connectionConfig.setReconnectionAllowed(true);
        // The roster and initial presence are not sent at login, and SASL is off; TLS is required.
        connectionConfig.setRosterLoadedAtLogin(false);
        connectionConfig.setSendPresence(false);
        connectionConfig.setSASLAuthenticationEnabled(false);
        connectionConfig.setSecurityMode(SecurityMode.required);
        chatManager.connection = new XMPPConnection(connectionConfig);

        // The helpers are recreated so they wrap the new connection, not the old one.
        chatManager.privateChat = new PrivateChatManager(chatManager.context, chatManager.connection);
        chatManager.rosterManager = new RosterManager(chatManager.connection);
        chatManager.groupManager = new MucGroupManager(chatManager.context, chatManager.connection);

        // Listeners are attached before connect so nothing received during login is missed.
        chatManager.connection.addConnectionListener(chatManager.connectionListener);
        // packet listeners
        chatManager.connection.addPacketListener(chatManager.groupListener, new GroupJoinFilter());
        chatManager.connection.addPacketListener(chatManager.privateListener, new GroupJoinResultFilter());
        chatManager.connection.addPacketListener(chatManager.messageListener, new MucDestroyFilter());

        try {
            // connect
            Logger.verbose(XmppManager.TAG, "connect...");
            chatManager.logger.log("loging.connect... ");
            if (!chatManager.connection.isConnected()) {
                chatManager.connection.connect();
            }
            chatManager.logger.log("loging.connect ok and login");
            Logger.verbose(XmppManager.TAG, "connect ok , login..." + account);
            if (!chatManager.connection.isAuthenticated()) {
                chatManager.connection.login(account, password, "android");
            }
            chatManager.logger.log("loging.login ok");
        } catch (Exception e) {
            Logger.error(XmppManager.TAG, "connect,login failed:" + e.getMessage());
            chatManager.logger.log("loging.login e:" + e.getMessage());
            // retry again
            chatManager.loginState = ConnectionState.ERROR;
            // Waits 5 seconds before retrying. If the state became CLOSED in the meantime, no
            // retry is queued.
            SystemClock.sleep(5000);
            if (chatManager.loginState != ConnectionState.CLOSED) {
                // The retry task has the same credentials, so equals() treats it as equal to this
                // one.
                LoginTask task = new LoginTask(chatManager, account, password);
                chatManager.taskQueue.add(task);
            }
            return;
        }

        Logger.verbose(XmppManager.TAG, "login success! and do somethings");

        // Created once per manager with the current user id and kept across later logins.
        if (chatManager.store == null) {
            chatManager.store = new ChatDatabaseHelper(chatManager.context, AppSettings.getInstance().getUserId());
        }

        AppSettings.getInstance().updateNewsCount();


        NavigationTabManager.getInstance().selectTab("news",
                AppSettings.getInstance().getNewsCount());
        // ping service
        PingManager.getInstanceFor(chatManager.connection);

        chatManager.logger.log("loging. getJoinedGroups");
        // LOGINED is set only in the callback, after the groups are entered.
        chatManager.groupManager.joinGroups(new JoinedGroupsCallback2(this));
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both account and password are non-null and match.
        return (o instanceof LoginTask)
                && account != null && account.equals(((LoginTask) o).account)
                && password != null && password.equals(((LoginTask) o).password);
    }

    @Override
    public String toString() {
        return "[LoginTask:account = " + account + ",pwd = " + password + "]";
    }
}
