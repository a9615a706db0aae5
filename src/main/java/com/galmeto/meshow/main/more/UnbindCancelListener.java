package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * The cancel button of the unbind popup.
 */
final class UnbindCancelListener implements View.OnClickListener {
	final BindActivity activity;

	UnbindCancelListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.cancelBind();
	}
}
