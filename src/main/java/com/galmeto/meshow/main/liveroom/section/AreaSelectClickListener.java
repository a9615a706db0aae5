/*
 * Opens AreaSelectActivity over the section screen when the area button is clicked, then records
 * an event through EventCodes.onEvent.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.area.AreaSelectActivity;
import com.galmeto.meshow.util.EventCodes;

/**
 * 区域选择按钮点击事件
 * 
 */
final class AreaSelectClickListener implements View.OnClickListener {

	final SectionActivity activity;

	/**
	 * Instantiates a new area select click listener.
	 * @param activity the activity 
	 */
	AreaSelectClickListener(SectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The activity serves as the Intent's context, so no new-task flag is needed to start the
		// screen.
		Intent i = new Intent(activity, AreaSelectActivity.class);
		activity.startActivity(i);
		EventCodes.onEvent();
	}

}
