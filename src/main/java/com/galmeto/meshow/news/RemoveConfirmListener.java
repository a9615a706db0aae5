/*
 * Context-menu action for the group-notice row that shows a remove confirmation dialog, with
 * RemoveConfirmOkListener on the remove button and no listener on cancel, then closes the context
 * menu. Unlike RemoveChatListener, this dialog has no checkbox.
 */
package com.galmeto.meshow.news;

import android.app.Dialog;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.widget.ContextMenu;
import com.galmeto.meshow.widget.DialogBuilder;

final class RemoveConfirmListener implements View.OnClickListener {
	final MessageBoxItemLongClickListener parent;
	final ContextMenu dialog;
	
	RemoveConfirmListener(MessageBoxItemLongClickListener parent, ContextMenu dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		DialogBuilder dialogBuilder = new DialogBuilder(parent.activity.getActivity());
		dialogBuilder.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
		dialogBuilder.setMessage(R.string.kk_remove_from_list_sure);
		dialogBuilder.setPositiveButton(R.string.kk_remove, new RemoveConfirmOkListener(this));
		dialogBuilder.setNegativeButton(R.string.kk_cancel, null);
		Dialog dialog = dialogBuilder.create();
		dialog.show();
		// this.dialog is the context menu, not the local confirmation dialog that shares its name.
		this.dialog.dismiss();
	}
}
