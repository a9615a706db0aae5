/*
 * Clears the activity's memberDialog, reached through the owning MemberClickListener, when the
 * medal dialog closes, so another can open.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

final class MemberDismissListener implements DialogInterface.OnDismissListener {
	
	final MemberClickListener owner;
	MemberDismissListener(MemberClickListener l) {
		super();
		owner = l;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.activity.memberDialog = null;
	}
}
