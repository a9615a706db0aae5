/*
 * When run, creates a UserInfoProvider for the owner and calls its upload with the owner's app
 * key.
 */
package com.jalvebex.ui;

import com.jalvebex.net.UserInfoProvider;

final class LoginTaskStarter implements Runnable {
	final Kas_UserLogin owner;

	LoginTaskStarter(Kas_UserLogin login) {
		owner = login;
	}

	@Override
	public final void run() {
		(new UserInfoProvider(owner)).upload(owner.appKey);
	}
}
