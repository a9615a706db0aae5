package com.galmeto.meshow.main;

import android.content.DialogInterface;

/**
 * Closes the dialog and then sets the card's edit mode to the stored editable value.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
	final NameCard nameCard;
	final boolean editable;

    ConfirmListener(NameCard nameCard, boolean editable) {
		this.nameCard = nameCard;
		this.editable = editable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		nameCard.applyEditable(editable);
	}
}
