/*
 * Click handler that closes the pop-up layout of the DetailImageShow it was built with.
 */
package com.galmeto.meshow.news;

import android.view.View;

final class ImageShowClickListener implements View.OnClickListener {
	final DetailImageShow show;

	ImageShowClickListener(DetailImageShow detailImageShow) {
		this.show = detailImageShow;
	}

	@Override
	public final void onClick(View v) {
		show.popLayout.dismiss();
	}
}
