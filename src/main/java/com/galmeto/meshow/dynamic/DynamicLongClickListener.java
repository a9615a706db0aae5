package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;

final class DynamicLongClickListener implements View.OnLongClickListener {
    DynamicLongClickListener(UserDynamicList outerClass) {
        this.outerClass = outerClass;
    }

    final UserDynamicList outerClass;
    @Override
    public final boolean onLongClick(View v) {
		if (v.getTag() != null) {
			DynamicItem dItem =	(DynamicItem) v.getTag();
			// Only the author's own items can be deleted
			if(dItem.getUserId() == UserSession.getInstance().getUserId()){
				// For every news type but 3, playback is stopped and released and the item's play
				// state reset before the delete dialog.
				if(dItem.getNewsType()!=3){
		 			outerClass.playbackControl.stop();
		 			outerClass.playbackControl.release();
		 			dItem.resetPlayState();
				}
			outerClass.showDeleteDialog(dItem);
			}
		}
		// Returns false, so the long click is not consumed.
		return false;
	}

}
