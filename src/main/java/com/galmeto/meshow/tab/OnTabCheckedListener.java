/*
 * Receives a clicked NavigationTab and the clicked view's ID.
 */
package com.galmeto.meshow.tab;

public interface OnTabCheckedListener {
	public abstract void onTabChecked(NavigationTab navigationTab, int viewId);
}
