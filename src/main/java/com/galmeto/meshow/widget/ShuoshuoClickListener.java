/*
 * Click handler for code-3 rows of the publish list; it only dismisses the publish dialog's window
 * when one exists.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ShuoshuoClickListener implements android.view.View.OnClickListener {
	final PublishItemAdapter publishitemadapter;

	ShuoshuoClickListener(PublishItemAdapter publishitemadapter) {
		super();
		this.publishitemadapter = publishitemadapter;
	}

	public final void onClick(View view) {
		if (publishitemadapter.dialog.dialog != null) {
			publishitemadapter.dialog.dialog.dismiss();
		}
	}
}
