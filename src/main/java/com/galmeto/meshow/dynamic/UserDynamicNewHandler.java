/*
 * Drives posting on the compose screen. what 1 sends the uploaded photo, what 2 reports success
 * and opens the user's dynamic list, and any other what reports failure. The success and failure
 * branches dismiss the progress dialog that DialogActionListener shows.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.PhotoInfo;

final class UserDynamicNewHandler extends Handler {
    UserDynamicNewHandler(UserDynamicNew activity) {
        this.activity = activity;
    }

    final UserDynamicNew activity;
    public final void dispatchMessage(Message msg) {
		final int arg = msg.what;
		if (arg == 1) {
			final PhotoInfo photo = (PhotoInfo) msg.obj;
			// A photo dynamic is media type 1: the photo is its media and the thumbnail its picture.
			HttpManager.getInstance().buildGiftRequest(1, 0, photo.getPhotoUrl(), photo.getThumbUrl(), 0, activity.inputText.getText().toString());
		} else if (arg == 2) {
			// On success, the list screen is started with the current user's info and this screen
			// is finished.
			activity.progressDialog.dismiss();
			Toast.makeText(activity, R.string.kk_dynaic_news_sucess, Toast.LENGTH_SHORT).show();
			Bundle bundle = new Bundle();
			Intent intent = new Intent(activity,UserDynamicList.class);
			bundle.putSerializable("userinfo", UserSession.getInstance().getUserInfo());
			intent.putExtras(bundle);
			activity.startActivity(intent);		
			activity.finish();
		} else {
			// On failure, the input is re-enabled and cleared only if it still holds the default
			// text that SubmitClickListener put there.
			activity.progressDialog.dismiss();
			activity.inputText.setEnabled(true);
			if(activity.inputText.getText().toString().trim().equals(activity.getString(R.string.kk_comment_context)))
				activity.inputText.setText("");
			Toast.makeText(activity,R.string.kk_dynaic_news_filed, Toast.LENGTH_SHORT).show();
		}
	}

}
