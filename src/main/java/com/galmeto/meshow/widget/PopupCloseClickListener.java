/*
 * Close-button handler for a LuckyStarTipDialog that dismisses its dialog window and does nothing
 * when that window is null.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class PopupCloseClickListener implements View.OnClickListener {
    final LuckyStarTipDialog dialog;

    PopupCloseClickListener(LuckyStarTipDialog luckystartipdialog) {
      dialog = luckystartipdialog;
    }

	@Override
	public void onClick(View v) {
		 if (dialog.dialog != null) {
             dialog.dialog.dismiss();
         }
	}
}
