/*
 * Returning false leaves the long press unconsumed.
 */
package com.galmeto.meshow.tab;

import android.view.View;

final class NavigationTabLongClickListener implements android.view.View.OnLongClickListener {
	final NavigationTab tab;

	NavigationTabLongClickListener(NavigationTab tab) {
		this.tab = tab;
	}

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}
}
