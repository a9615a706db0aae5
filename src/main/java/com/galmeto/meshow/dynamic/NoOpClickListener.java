package com.galmeto.meshow.dynamic;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener{
    NoOpClickListener(UserDynamicList outerClass) {
        this.outerClass = outerClass;
    }
	final UserDynamicList outerClass;
	/**
	 * Takes the click without doing anything.
	 */
	@Override
	public final void onClick(View view) {
	}
	
}
