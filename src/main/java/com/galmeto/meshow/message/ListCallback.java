/*
 * Receives the list from a background load, which may be null.
 */
package com.galmeto.meshow.message;

import java.util.ArrayList;

public interface ListCallback {
	
	void onLoaded(ArrayList list);

}
