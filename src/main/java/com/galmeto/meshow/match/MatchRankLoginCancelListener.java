/*
 * Cancel button of the dialog shown before entering a room. It only dismisses the dialog, and no
 * room opens.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;

final class MatchRankLoginCancelListener implements DialogInterface.OnClickListener
{
	final MatchRankItemClickListener parent;

	MatchRankLoginCancelListener(MatchRankItemClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
