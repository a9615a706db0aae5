package com.galmeto.meshow.im;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Brings the chat session up after a sign-in (op 10001013 succeeded): the user id and the HTTP
 * token just stored are the chat login. Visitors have no chat session. A sign-out (10001025)
 * takes it down.
 */
final class SessionListener implements ResultListener {
	final XmppManager manager;

	SessionListener(XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (event.getType() == 10001025 && event.getResult() == 0) {
			manager.logoutAsync();
			return;
		}
		if (event.getType() != 10001013 || event.getResult() != 0) {
			return;
		}
		UserSession session = UserSession.getInstance();
		if (session.isVisitor() || session.getToken() == null) {
			return;
		}
		String account = String.valueOf(session.getUserId());
		boolean sameUser = manager.connection != null && manager.connection.getUser() != null
				&& account.equals(StringUtils.parseName(manager.connection.getUser()));
		if (manager.isLogining() || (manager.isLogined() && sameUser)) {
			return;
		}
		manager.login(account, session.getToken());
	}
}
