package com.galmeto.meshow.room;

/**
 * A sign-in that ends in a room: login() starts it, release() gives it up.
 */
public interface LoginLifecycle {
	public void login();

	public void release();
}
