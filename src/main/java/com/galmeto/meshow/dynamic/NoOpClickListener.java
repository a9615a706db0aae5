/*
 * Click listener that does nothing, so taps on its view take no action.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener{
    NoOpClickListener(UserDynamicList activity) {
        this.activity = activity;
    }
	final UserDynamicList activity;
	@Override
	public final void onClick(View view) {
	}
	
}
