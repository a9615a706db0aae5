/*
 * Opens the publish dialog from the footer tap. It recreates the dialog if the field was cleared
 * and does nothing while the dialog is already showing.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.widget.PublishDialog;

final class SubmitPublishClickListener implements View.OnClickListener {
	final MultiChatMode mode;
	SubmitPublishClickListener(MultiChatMode mode) {
		this.mode = mode;
	}
	@Override
	public void onClick(View v) {
		if (mode.publishDialog == null) {
			mode.publishDialog = new PublishDialog(mode.context);
		} else if (mode.publishDialog.isShowing()) {
			return;
		}
		mode.publishDialog.show();
	}
}
