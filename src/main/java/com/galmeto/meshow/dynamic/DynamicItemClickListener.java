/*
 * Handles taps in the item action dialog. The rootfirst view passes the selected row and this item
 * to the adapter, and every handled tap closes the dialog.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.DynamicItem;

final class DynamicItemClickListener implements View.OnClickListener {
    DynamicItemClickListener(UserDynamicList activity, DynamicItem dynamicItem) {
        this.activity = activity;
		this.dynamicItem = dynamicItem;
    }
	final DynamicItem dynamicItem;
	final UserDynamicList activity;

    public final void onClick(View v) { 
		switch (v.getId()) {
		case R.id.rootfirst:
			// With no selected row it returns early and leaves the dialog open, while other view
			// IDs skip straight to the dismiss.
			if(activity.selectedView != null)
			activity.adapter.handleItemAction(activity.selectedView, dynamicItem);
			else return;
			break;
		}
		activity.actionDialog.dismiss();
	}
}
