/*
 * Opens the detail screen for a tapped dynamic item with the comment flag set. Guests are sent to
 * the login screen instead. The view's tag must hold the DynamicItem, and clicks on untagged views
 * do nothing.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;

final class CommentClickListener implements View.OnClickListener {
    CommentClickListener(UserDynamicList activity) {
        this.activity = activity;
    }

    final UserDynamicList activity;
    @Override
    public final void onClick(View v) {
		if(v.getTag() != null){
			if(UserSession.getInstance().isGuest())
				activity.openLogin();
			else{
			DynamicItem dynamicItem = (DynamicItem)v.getTag();
			
			Intent intent = new Intent(activity, MessageDetailedImage.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("userDynamic", dynamicItem);
			// The "comment" flag and the "userDynamic" bundle both end up in the intent's extras,
			// and their keys don't collide.
			intent.putExtra("comment", true);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			}
		}
	}

}
