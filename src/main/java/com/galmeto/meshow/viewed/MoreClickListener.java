/*
 * Click handler for the clear button. It opens the clear-history popup at the bottom of the screen
 * and dims the content behind it, creating the shared popup layer on first use.
 */
package com.galmeto.meshow.viewed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.room.poplayout.RoomPopper;

final class MoreClickListener implements View.OnClickListener {
	final ViewedActivity activity;

	MoreClickListener(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupLayer == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View rootView = inflater.inflate(R.layout.kk_hall_histroy_layout,
					null);
			activity.popupLayer = new RoomPopper(rootView);
		}
		// Returns early when the history popup is already showing, so repeated taps do not open it
		// twice.
		if (activity.popupLayer.isShowing()
				&& activity.popupLayer.getContent() instanceof HistoryPopupContent)
			return;

		// The dismiss listener removes the dimming once the popup closes.
		activity.popupLayer.setDismissListener(new PopupDismissListener(activity));

		HistoryPopupContent descPopup = new HistoryPopupContent(activity);
		// The listener is set before open, because the content attaches it only when its view is
		// first inflated.
		descPopup.setClickListener(new PopupItemClickListener(activity));
		activity.popupLayer.open(descPopup);

		activity.popupLayer.showAt(Gravity.BOTTOM);

		activity.popupLayer.show();
		if (activity.adapter != null) {
			activity.setOverlayVisible(View.VISIBLE);
		}
	}
}
