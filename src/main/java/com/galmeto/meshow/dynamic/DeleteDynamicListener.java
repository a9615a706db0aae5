/*
 * Built with the more menu it belongs to. A tap closes that menu and then shows a confirmation
 * dialog. Its positive button passes control to DeleteConfirmListener, and its cancel button has
 * no listener, so it only closes the dialog.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.ContextMenu;

/**
 * The owner's delete item of the more menu: asks first, then deletes.
 */
final class DeleteDynamicListener implements View.OnClickListener {
	final MessageDetailedImage activity;
	final ContextMenu menu;

	DeleteDynamicListener(MessageDetailedImage activity, ContextMenu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		menu.dismiss();
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setMessage(R.string.delete_dynamic_info);
		// Gives the delete button its own color, set before the button so the dialog is built with
		// it.
		builder.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
		builder.setPositiveButton(R.string.kk_delete_dynamic, new DeleteConfirmListener(activity));
		builder.setNegativeButton(R.string.kk_cancel, null);
		builder.create().show();
	}
}
