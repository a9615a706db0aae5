/*
 * Opens a BuyMedalDialog for the FamilyDetail stored as the tapped view's tag. Only one can be
 * open at a time: memberDialog stays set until MemberDismissListener clears it.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.meshow.model.FamilyDetail;

final class MemberClickListener implements View.OnClickListener {

	final FamilyInfoActivity activity;
	
	MemberClickListener(FamilyInfoActivity a) {
		activity = a;
	}
	
	public final void onClick(View v) {
		if (v.getTag() != null) {
			// A tag of any other type throws ClassCastException here.
			FamilyDetail medalInfo = (FamilyDetail) v.getTag();
			if ((medalInfo != null) && (activity.memberDialog == null)) {
				activity.memberDialog = new BuyMedalDialog(activity, activity.adapter, activity.familyId, medalInfo);
				activity.memberDialog.show2();
				activity.memberDialog.setOnDismissListener(new MemberDismissListener(this));
			}
		}
	}
}
