/*
 * On the viewer's own follows list, a long press offers to unfollow that user, and the OK button
 * hands the row's RoomInfo to ConfirmDialogListener.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * A long press on a row of my own follows asks whether to stop following that user.
 */
final class FansOrFollowsLongClickListener implements AdapterView.OnItemLongClickListener {
	final FansOrFollows activity;

	FansOrFollowsLongClickListener(FansOrFollows activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = activity.pager.getItem(position);
		// Returning false on other lists or on non-user rows leaves the long press unconsumed, and
		// no dialog appears.
		if (!activity.isOwnFollows() || !(item instanceof RoomInfo)) {
			return false;
		}
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.kk_remove_follow_confirm);
		builder.setPositiveButton(R.string.kk_ok, new ConfirmDialogListener(activity, (RoomInfo) item));
		builder.setNegativeButton(R.string.kk_cancel, new DismissClickListener(activity));
		builder.create().show();
		// Returning true consumes the long press, so it is not also handled as a plain tap.
		return true;
	}
}
