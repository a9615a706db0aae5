/*
 * Handler for the viewed-history button: it starts ViewedActivity through the fragment using the
 * host activity as context, then calls EventCodes.clear().
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.viewed.ViewedActivity;

final class ViewedClickListener implements View.OnClickListener {
	final FlexibleLiveRoomFragment fragment;

	ViewedClickListener(
			final FlexibleLiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(
				this.fragment.getActivity(), ViewedActivity.class);
		this.fragment.startActivity(intent);
		this.fragment.getActivity();
		// startActivity only queues the launch, so this clear runs before the new screen appears.
		EventCodes.clear();
	}
}
