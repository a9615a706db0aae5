/*
 * Shared-preference listener that only logs each changed key under its owning UserSession's tag;
 * the owner is used for nothing else.
 */
package com.galmeto.meshow;

import android.content.SharedPreferences;

import com.galmeto.meshow.util.Logger;

final class PreferenceChangeLogger implements SharedPreferences.OnSharedPreferenceChangeListener {
	final UserSession owner;
	
	PreferenceChangeLogger(UserSession owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		Logger.verbose(owner.tag, "onSharedPreferenceChanged==>" + key);
	}
	
}
