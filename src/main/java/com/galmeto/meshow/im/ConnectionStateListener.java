/*
 * Listens to the Smack connection and turns its close events into an ERROR login state plus an
 * IM_DISCONNECT_MSG broadcast on ImMessageHub. Reconnect progress and failures are only logged,
 * both to Logger and to the manager's own logger. When Smack reports a successful reconnect, the
 * session's user id and token go back to XmppManager.login, so login runs again on the restored
 * connection. LoginTask attaches this listener only after connect() returns.
 */
package com.galmeto.meshow.im;

import android.text.TextUtils;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.util.Logger;

final class ConnectionStateListener implements ConnectionListener {

    final XmppManager chatManager;

    ConnectionStateListener(XmppManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void connectionClosed() {
        Logger.error(XmppManager.TAG, "===123connectionClosed");
        chatManager.logger.write("===connectionClosed");
        // ERROR rather than CLOSED: only CLOSED stops the login retry loops, so a closed
        // connection still lets a pending retry go ahead.
        chatManager.loginState = ConnectionState.ERROR;
        ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_DISCONNECT_MSG, 0));
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Logger.error(XmppManager.TAG, "===123connectionClosedOnError:" + e.getMessage());
        chatManager.logger.write("===connectionClosedOnError");
        if (e instanceof XMPPException) {
            XMPPException xMPPException = (XMPPException) e;
            StreamError streamError = xMPPException.getStreamError();
            if (streamError != null) {
                String code = streamError.getCode();
                // A conflict stream error is only logged; it ends in the same ERROR state and
                // broadcast as any other error.
                if ("conflict".equals(code)) {
                    Logger.error(XmppManager.TAG, "===123account logined else device");
                }
            }
        }
        chatManager.loginState = ConnectionState.ERROR;
        ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_DISCONNECT_MSG, 0));
    }

    @Override
    public void reconnectingIn(int seconds) {
        chatManager.logger.write("===reconnectingIn " + seconds);
        Logger.info(XmppManager.TAG, "===123xmpp will reconnect in :" + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        chatManager.logger.write("===reconnectionFailed " + e.getMessage());
        Logger.error(XmppManager.TAG, "===123reconnectionFailed:" + e.getMessage());
    }

    @Override
    public void reconnectionSuccessful() {
        Logger.error(XmppManager.TAG, "===123reconnectionSuccessful");
        chatManager.logger.write("===reconnectionSuccessful ");
        long userid = UserSession.getInstance().getUserId();
        String token = UserSession.getInstance().getToken();

        // Login is started again only with a positive user id and a non-empty token; otherwise the
        // values are logged and nothing is started.
        if (userid > 0 && !TextUtils.isEmpty(token)) {
            chatManager.login(String.valueOf(userid), token);
        } else {
            Logger.verbose(XmppManager.TAG, "userid = " + userid);
            // The token is masked as *** unless it is empty.
            Logger.verbose(XmppManager.TAG, "token = " + (TextUtils.isEmpty(token) ? token : "***"));
        }

    }

}
