/*
 * Receives the position of a tab chosen in NavigationTabBar.
 */
package com.galmeto.meshow.tab;

public interface OnTabSelectedListener {
	public abstract void onTabSelected(int tabIndex);
}
