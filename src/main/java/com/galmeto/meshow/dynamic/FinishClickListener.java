package com.galmeto.meshow.dynamic;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    FinishClickListener(UserDynamicList outerClass) {
        this.outerClass = outerClass;
    }
	final UserDynamicList outerClass;
	/**
	 * Closes the list screen.
	 */
	@Override
	public final void onClick(View view) {
		 outerClass.finish();		
	}

}
