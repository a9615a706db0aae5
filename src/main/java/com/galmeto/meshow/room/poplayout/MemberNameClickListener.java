/*
 * Handles a tap on the member's name in the member dialog: it closes the dialog and then, if a
 * listener is set, reports action 0 with the member's id, name and admin flag.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;

final class MemberNameClickListener implements View.OnClickListener
{
	final MemberPopup owner;
	final Dialog dialog;

	MemberNameClickListener(MemberPopup memberPopup, Dialog d)
	{
		this.owner = memberPopup;
		this.dialog = d;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
		if (owner.actionListener != null)
		{
			MemberActionListener l = owner.actionListener;
			l.onMemberAction(0, owner.userId, owner.name, owner.isAdmin);
		}
	}
}
