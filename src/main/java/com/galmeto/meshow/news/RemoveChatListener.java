/*
 * Context-menu action that asks for confirmation before removing a group chat row. It builds a
 * dialog with a remove button, a cancel button and a checkbox, hands the builder to
 * RemoveChatConfirmListener for the remove button, and closes the context menu.
 */
package com.galmeto.meshow.news;

import android.app.Dialog;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.widget.ContextMenu;
import com.galmeto.meshow.widget.DialogBuilder;

final class RemoveChatListener implements View.OnClickListener {
	final MessageBoxItemLongClickListener parent;
	final NewsItem item;
	final ContextMenu dialog;

	RemoveChatListener(MessageBoxItemLongClickListener parent, NewsItem item,
			ContextMenu dialog) {
		this.parent = parent;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DialogBuilder dialogBuilder = new DialogBuilder(parent.activity.getActivity());
		dialogBuilder.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
		dialogBuilder.setMessage(R.string.kk_remove_from_list_sure);
		// The checkbox starts checked, and its label is prefixed with a space.
		dialogBuilder.setCheckBox(Boolean.valueOf(true), " " + parent.activity.getString(R.string.kk_delete_all_chat_msg));
		dialogBuilder.setPositiveButton(R.string.kk_remove, new RemoveChatConfirmListener(this, dialogBuilder));
		dialogBuilder.setNegativeButton(R.string.kk_cancel, null);
		Dialog dialog = dialogBuilder.create();
		dialog.show();
		// The field holds the context menu, which closes after the confirmation dialog is shown;
		// the local dialog shadows that field's name.
		this.dialog.dismiss();
	}
}
