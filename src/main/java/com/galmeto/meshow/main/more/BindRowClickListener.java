package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * A row of the bind screen: a bound account opens its unbind popup, an unbound one is bound.
 */
final class BindRowClickListener implements View.OnClickListener {
	final BindActivity activity;
	final int type;

	BindRowClickListener(BindActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onClick(View v) {
		if (activity.isBound(type)) {
			activity.showUnbindPopup(type);
		} else {
			activity.bind(type);
		}
	}
}
