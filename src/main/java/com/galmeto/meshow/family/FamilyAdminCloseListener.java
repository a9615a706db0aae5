/*
 * Finishes the FamilyAdmin screen it was built with on each click.
 */
package com.galmeto.meshow.family;

import android.view.View;

final class FamilyAdminCloseListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		this.admin.finish();
	}

	FamilyAdminCloseListener(FamilyAdmin admin) {
		this.admin = admin;
	}

	final FamilyAdmin admin;
	
}
