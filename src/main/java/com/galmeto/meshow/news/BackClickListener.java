/*
 * Finishes the held DetailImageShow whenever the view this listener is set on is clicked.
 */
package com.galmeto.meshow.news;

import android.view.View;

/**
 * The title's back button closes DetailImageShow.
 */
final class BackClickListener implements View.OnClickListener {
	final DetailImageShow show;

	BackClickListener(DetailImageShow show) {
		this.show = show;
	}

	@Override
	public final void onClick(View v) {
		show.finish();
	}
}
