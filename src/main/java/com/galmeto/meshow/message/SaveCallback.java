/*
 * Receives whether a background save succeeded, together with the task's list.
 */
package com.galmeto.meshow.message;

import java.util.ArrayList;

public interface SaveCallback {
	
	void onSaved(boolean success,  ArrayList lList);
}
