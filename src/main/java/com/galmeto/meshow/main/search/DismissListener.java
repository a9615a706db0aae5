/*
 * Cancel button of the dialog that ItemClickListener shows before entering a room; it only
 * dismisses the dialog, and the stored listener is not read here.
 */
package com.galmeto.meshow.main.search;

import android.content.DialogInterface;

final class DismissListener
	implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	DismissListener(ItemClickListener itemclicklistener)
	{
		super();
		listener = itemclicklistener;
	}

	final ItemClickListener listener;
}
