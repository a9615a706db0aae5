/*
 * Receives a true or false result from an asynchronous delete task.
 */
package com.galmeto.meshow.message;

public interface BooleanCallback {
	
	void onResult(boolean success);

}
