/*
 * Opens a one-item menu whose quit entry is handled by QuitConfirmListener. The menu is passed
 * along so that listener can dismiss it.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.widget.ContextMenu;

final class QuitClickListener implements View.OnClickListener {
	
	final FamilyInfoActivity activity;
	
	QuitClickListener(FamilyInfoActivity a) {
		activity = a;
	}
	
	public final void onClick(View v) {
        ContextMenu dialog = new ContextMenu(activity);
        dialog.addItem(R.string.kk_family_quit,
            R.color.kk_standard_blue, new QuitConfirmListener(activity, dialog))
        .show();
    }
}
