/*
 * Dialog button handler whose only effect is to dismiss the dialog that was clicked, whichever
 * button was pressed.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final NameCard nameCard;

	DialogDismissListener(NameCard nameCard) {
		this.nameCard = nameCard;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
