package com.galmeto.meshow.main;

import android.content.DialogInterface;

/**
 * Closes the dialog and then sets the card's edit mode to the stored flag.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
	final NameCard nameCard;
	final boolean flag;

    ConfirmListener(NameCard nameCard, boolean flag) {
		this.nameCard = nameCard;
		this.flag = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		nameCard.applyEditable(flag);
	}
}
