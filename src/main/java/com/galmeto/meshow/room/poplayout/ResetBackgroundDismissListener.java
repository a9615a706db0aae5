/*
 * Resets the count label to its normal background when the number picker popup closes. The field
 * named countView holds the click listener that owns the label.
 */
package com.galmeto.meshow.room.poplayout;

import android.widget.PopupWindow;

import com.galmeto.meshow.R;

final class ResetBackgroundDismissListener implements PopupWindow.OnDismissListener
{
	final NumberPickClickListener countView;

	ResetBackgroundDismissListener(NumberPickClickListener numberPickClickListener)
	{
		countView = numberPickClickListener;
	}

	@Override
	public final void onDismiss()
	{
		countView.countView.setBackgroundResource(R.drawable.kk_chat_list_bg_normal);
	}
}
