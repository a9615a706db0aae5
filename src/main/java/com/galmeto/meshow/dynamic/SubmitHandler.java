/*
 * Handler that, for every message, sends the uploaded photo's URL and thumbnail URL with the
 * current input text to buildGiftRequest.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.PhotoInfo;

final class SubmitHandler extends Handler {
    SubmitHandler(UserDynamicNew activity) {
        this.activity = activity;
    }

    final UserDynamicNew activity;
    public final void handleMessage(Message msg) { 
		super.handleMessage(msg); 
		// msg.obj must be a PhotoInfo, and every message takes this path whatever its what value.
		final PhotoInfo photoInfo = (PhotoInfo)msg.obj;
		HttpManager.getInstance().buildGiftRequest(1, 0, photoInfo.getPhotoUrl(), photoInfo.getThumbUrl(), 0, activity.inputText.getText().toString());
	}

}
