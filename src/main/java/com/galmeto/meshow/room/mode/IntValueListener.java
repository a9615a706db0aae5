/*
 * Callback that carries a single int value when it changes.
 */
package com.galmeto.meshow.room.mode;

public interface IntValueListener {
	void onValueChanged(int v);
}
