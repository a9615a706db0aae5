/*
 * Tab title click handler that moves MyLoveActivity's pager to its index; the ViewPager then calls
 * PageChangeListener to move the cursor.
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {

	private int tabIndex = 0;
	
	final MyLoveActivity activity;
	
	public TabClickListener(MyLoveActivity a,int index){
		activity = a;
		tabIndex = index;
	}

	@Override
	public final void onClick(View arg0) {

		activity.pager.setCurrentItem(tabIndex);
	}

}
