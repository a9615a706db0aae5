/*
 * Passes the dismissal of a FamilyDialog's window on to the callback in its dismissListener field,
 * reading that field at dismiss time and skipping when it is null.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

final class DialogDismissForwarder implements DialogInterface.OnDismissListener {

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (this.owner.dismissListener != null) {
			this.owner.dismissListener.onDismiss(dialog);
		}
	}

	DialogDismissForwarder(FamilyDialog owner) {
		this.owner = owner;
	}

	final FamilyDialog owner;
}
