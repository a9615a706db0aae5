/*
 * Enters the room attached to a tapped list item. The RoomInfo is read from the view tag keyed by
 * room_node_tag. Ids of zero or below are only logged, and others go to
 * RoomUtil.enterRoomWithCheck.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.Logger;

final class RoomClickListener implements View.OnClickListener {
	
	final FamilyInfoActivity activity;
	
	RoomClickListener(FamilyInfoActivity a) {
		activity = a;
	}
	
	public final void onClick(View v) {
        if (v.getTag(R.string.room_node_tag) != null) {
            RoomInfo info = (RoomInfo) v.getTag(R.string.room_node_tag);
            if (info != null) {
                if (info.getRoomId() <= 0) {
                    Logger.warn(activity.logTag, "roomId is invalid");
                } else {
                    RoomUtil.enterRoomWithCheck(activity, info);
                }
            }
        }
    }
}
