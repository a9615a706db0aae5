/*
 * Runs when the share button is pressed. It checks, in order, for a network, at least one selected
 * target, non-empty text for a kind 4 message in the user's own room, and a finished thumbnail for
 * kind 8; the first failed check shows a toast and stops. It then shows the shared loading dialog,
 * resets pendingRequests and starts one request per selected target: Sina through
 * MeshowUtil.shareToWeibo with a ShareRequestListener, the other on a new thread through
 * ShareRunnable.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (MeshowUtil.getNetworkType(activity) == 0) {
			MeshowUtil.showToastRes(activity.getApplicationContext(), R.string.kk_error_no_network);
			return;
		} else if (!activity.sinaSelected && !activity.qzoneSelected) {
			MeshowUtil.showToastRes(activity.getApplicationContext(), R.string.kk_room_share_none_choice);
			return;
		} else if (activity.shareInfo.getKind() == 4
				&& MeshowUtil.isCurrentUser(activity.shareInfo.getRoomId())
				&& TextUtils.isEmpty(activity.contentEdit.getText().toString())) {
			MeshowUtil.showToastRes(activity.getApplicationContext(), R.string.kk_room_share_content_none);
			return;
		} else if ((!activity.thumbLoaded) && (activity.shareInfo.getKind() == 8)) {
			MeshowUtil.showToastRes(activity, R.string.kk_loading);
			return;
		}

		if (activity.loadingDialog == null) {
			activity.loadingDialog = new LoadingDialog(activity);
			activity.loadingDialog.setMessage(activity.getString(R.string.kk_loading));
		}
		activity.loadingDialog.show();

		// Each started request adds one, so ShareRequestListener can finish the activity when the
		// last one completes.
		activity.pendingRequests = 0;

		activity.shareInfo.setContent(activity.contentEdit.getText().toString());
		if (activity.sinaSelected) {
			++activity.pendingRequests;
			String sinaText = activity.buildShareContent();
			String thumbPath = activity.shareInfo.getSender();
			// Same image rules as ShareRunnable. Kind 8 uses the file ThumbLoadTask cached under
			// the footer URL's hashCode. An empty path falls back to the default picture, or to
			// the confirmed-message picture.
			if (activity.shareInfo.getKind() == 8) {
				String thumbName = activity.shareInfo.getFooter();
				if (!TextUtils.isEmpty(thumbName)) {
					thumbPath = AppPaths.pictureDir + thumbName.hashCode();
				}
			}
			if (TextUtils.isEmpty(thumbPath)) {
				thumbPath = AppPaths.shareDefaultPicPath;
				if(activity.shareInfo.isConfirmed()){
					thumbPath = AppPaths.shareMuspeakPicPath;
				}
			}
			Logger.info("TAG", "SHARE shareToSina thumbPath = " + thumbPath);
			MeshowUtil.shareToWeibo(activity, new ShareRequestListener(activity), thumbPath, sinaText);
		}
		if (activity.qzoneSelected) {
			++activity.pendingRequests;

			new Thread(new ShareRunnable(activity)).start();
		}

		JSONObject jsonInfo = new JSONObject();
		try {
			jsonInfo.put("shareTypeValue", activity.shareInfo.getKind());
			jsonInfo.put("shareType", activity.shareInfo.getChannel());
			jsonInfo.put("roomId", activity.shareInfo.getRoomId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
