package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.DynamicItem;

final class DynamicItemClickListener implements View.OnClickListener {
    DynamicItemClickListener(UserDynamicList outerClass, DynamicItem dynamicItem) {
        this.outerClass = outerClass;
		this.dynamicItem = dynamicItem;
    }
	final DynamicItem dynamicItem;
	final UserDynamicList outerClass;

    /**
     * Only rootfirst acts, and only with a selected view. With no selection it returns before the
     * dialog is dismissed. Other ids just dismiss.
     */
    public final void onClick(View v) { 
		switch (v.getId()) {
		case R.id.rootfirst:
			if(outerClass.selectedView != null)
			outerClass.adapter.handleItemAction(outerClass.selectedView, dynamicItem);
			else return;
			break;
		}
		outerClass.actionDialog.dismiss();
	}
}
