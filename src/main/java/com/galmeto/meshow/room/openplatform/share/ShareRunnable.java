/*
 * Background job for the second share target. It builds the share text from the activity, picks
 * the image path with the same rules as ShareClickListener, and hands both to
 * MeshowUtil.shareWeiboPicText.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

final class ShareRunnable implements Runnable {
	final ShareActivity activity;

	ShareRunnable(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String qzoneText = activity.buildShareContent();

		String thumbPath = activity.shareInfo.getSender();
		if (activity.shareInfo.getKind() == 8) {
			String thumbName = activity.shareInfo.getFooter();
			if (!TextUtils.isEmpty(thumbName)) {
				// Kind 8 points at the file ThumbLoadTask cached under the footer URL's hashCode.
				thumbPath = AppPaths.pictureDir + thumbName.hashCode();
			}
		}

		if (TextUtils.isEmpty(thumbPath)) {
			thumbPath = AppPaths.shareDefaultPicPath;
			if(activity.shareInfo.isConfirmed()){
				thumbPath = AppPaths.shareMuspeakPicPath;
			}
		}
		MeshowUtil.shareWeiboPicText(activity, qzoneText, thumbPath);
	}
}
