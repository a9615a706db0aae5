/*
 * Opens PopularStarsAreaActivity from the adapter's more buttons, with no custom transition; the
 * fragment supplies the context.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

final class PopularStarsClickListener implements View.OnClickListener{

	final FlexibleLiveRoomFragment fragment;

	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent(fragment.getActivity(), PopularStarsAreaActivity.class);
		fragment.startActivity(intent);
	}
	
	PopularStarsClickListener(final FlexibleLiveRoomFragment oFragment) {
		super();
		fragment = oFragment;
	}

}
