package com.galmeto.meshow.main.liveroom.section;

/**
 * Told that the tab already selected was tapped again.
 */
public interface TabReselectedListener {
	void onTabReselected(int position);
}
