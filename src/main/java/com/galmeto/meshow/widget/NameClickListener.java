package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Local video item of the publish menu: picks a video from the device.
 */
final class NameClickListener implements View.OnClickListener {
	final PublishItemAdapter publishitemadapter;

	NameClickListener(PublishItemAdapter publishitemadapter) {
		this.publishitemadapter = publishitemadapter;
	}

	@Override
	public final void onClick(View view) {
		publishitemadapter.dialog.openLocalVideo();
		if (publishitemadapter.dialog.dialog != null) {
			publishitemadapter.dialog.dialog.dismiss();
		}
	}
}
