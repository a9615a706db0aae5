/*
 * Finishes the list activity on any click, closing the screen it is attached to.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    FinishClickListener(UserDynamicList activity) {
        this.activity = activity;
    }
	final UserDynamicList activity;
	@Override
	public final void onClick(View view) {
		 activity.finish();		
	}

}
