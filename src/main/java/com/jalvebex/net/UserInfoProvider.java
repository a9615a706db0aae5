/*
 * Posts userId, token and app key from the login page's loginResult to the update endpoint,
 * blocking its thread until the reply comes. Only the status code is logged, and only while debug
 * logging is on.
 */
package com.jalvebex.net;

import com.galmeto.meshow.http.ServerConfig;
import com.jalvebex.ui.Kas_UserLogin;
import com.jalvebex.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the signed-in user's data update that a login reply asked for (needPost "1"), for the app
 * the login was made for.
 */
public final class UserInfoProvider {
	private final Kas_UserLogin login;

	public UserInfoProvider(Kas_UserLogin login) {
		this.login = login;
	}

	public final void upload(String appKey) {
		// With no login result there is nothing to send, so the call returns without touching the
		// network.
		if (login.loginResult == null) {
			return;
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("userId", String.valueOf(login.loginResult.getUserId())));
			form.add(new BasicNameValuePair("token", login.loginResult.getToken()));
			form.add(new BasicNameValuePair("appkey", appKey));
			HttpPost request = new HttpPost(ServerConfig.rewrite("http://kas.jalvebex.example/user/update"));
			request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = client.execute(request);
			Logger.logDebug("KasUser", "update status=" + response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			// Any failure is logged and swallowed, so the caller gets no sign that the update did
			// not go out.
			Logger.logError("KasUser", "update failed: " + e.getMessage());
		} finally {
			// Shut down on every path, so the client's connections close.
			client.getConnectionManager().shutdown();
		}
	}
}
