package com.galmeto.meshow.room;

import android.view.View;

/**
 * A tab of the service center shows its help page.
 */
final class ServiceTabClickListener implements View.OnClickListener {
	final ServiceCenter center;
	final String url;

	ServiceTabClickListener(ServiceCenter center, String url) {
		this.center = center;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		center.show(url);
	}
}
