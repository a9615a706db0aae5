/*
 * Row click handler for the camera entry of the publish list: it asks PublishDialog to open the
 * camera, then dismisses the dialog window when it exists.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class CameraClickListener implements android.view.View.OnClickListener {
	final PublishItemAdapter publishitemadapter;

	CameraClickListener(PublishItemAdapter publishitemadapter) {
		super();
		this.publishitemadapter = publishitemadapter;
	}

	public final void onClick(View view) {
		PublishDialog.openCamera(publishitemadapter.dialog);
		if (publishitemadapter.dialog.dialog != null) {
			publishitemadapter.dialog.dialog.dismiss();
		}
	}
}
