package com.galmeto.meshow.news;

import android.view.View;

/**
 * An action on the user info popup closes it.
 */
final class UserInfoPopListener implements View.OnClickListener {
	final DetailImageShow show;

	UserInfoPopListener(DetailImageShow show) {
		this.show = show;
	}

	@Override
	public final void onClick(View v) {
		show.popLayout.dismiss();
	}
}
