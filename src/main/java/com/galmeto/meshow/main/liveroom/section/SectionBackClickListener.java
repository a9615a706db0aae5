package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * 返回按钮点击事件监听
 * 
 */
final class SectionBackClickListener implements View.OnClickListener {

	final SectionActivity activity;

	/**
	 * Instantiates a new section back click listener.
	 * @param activity the activity 
	 */
	SectionBackClickListener(SectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Acts only on left_bt; the same listener attached to any other view does nothing.
		switch (v.getId()) {
		case R.id.left_bt:
			activity.finish();
			break;
		}
	}

}
