package com.galmeto.meshow.room.mode;

import android.view.View;

/**
 * Delegate to open dynamic detail with comment input bar.
 */
final class DetailClickListener  implements View.OnClickListener{
	final VideoDynamicHolder holder;
	DetailClickListener(VideoDynamicHolder parent){
		holder = parent;
	}
	

	/**
	 * Opens the detail with pickComment true.
	 */
	@Override
	public void onClick(View v) {
		holder.openDetail(true);
	}
}
