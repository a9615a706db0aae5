/*
 * Receives the row count that a background read-marking task reports.
 */
package com.galmeto.meshow.message;

public interface CountCallback {
	
	void onCount(int unreadCount);

}
