/*
 * Exit-result callback for WebRequestClickListener. When logged in, it opens ActionWebview with
 * the apply-actor URL and the request title as extras. It builds the same intent the listener
 * builds itself when dispatchModeEvent returns false.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ApiUrls;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.room.mode.ExitResultCallback;

final class WebRequestCallback implements ExitResultCallback {

	final WebRequestClickListener owner;

	WebRequestCallback(WebRequestClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean isLogin) {
		if (isLogin) {
			Intent intent = new Intent(owner.room, ActionWebview.class);
			intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", ApiUrls.getApplyActorUrl());
			intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
					owner.room.getString(R.string.my_liveroom_request));
			owner.room.startActivity(intent);
		}
	}
}
