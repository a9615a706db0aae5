/*
 * Long-pressing your own dynamic item opens the delete dialog. Unless its news type is 3, playback
 * is first stopped and released and the item's play state reset.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;

final class DynamicLongClickListener implements View.OnLongClickListener {
    DynamicLongClickListener(UserDynamicList activity) {
        this.activity = activity;
    }

    final UserDynamicList activity;
    @Override
    public final boolean onLongClick(View v) {
		if (v.getTag() != null) {
			DynamicItem dItem =	(DynamicItem) v.getTag();
			// Only the author's own items can be deleted
			if(dItem.getUserId() == UserSession.getInstance().getUserId()){
				if(dItem.getNewsType()!=3){
		 			activity.playbackControl.stop();
		 			activity.playbackControl.release();
		 			dItem.resetPlayState();
				}
			activity.showDeleteDialog(dItem);
			}
		}
		// Returning false leaves the long press unconsumed for every item.
		return false;
	}

}
