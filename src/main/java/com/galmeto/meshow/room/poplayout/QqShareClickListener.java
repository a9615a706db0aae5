/*
 * Handles the QQ share button: it sets channel 1, picks a thumbnail URL, notifies the popup's
 * click listener, then passes the reason, share text and link to MeshowUtil.shareToQzone.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.ShareMessage;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * qq好友监听
 */
final class QqShareClickListener implements View.OnClickListener {
	final SharePopLayout share;

	QqShareClickListener(SharePopLayout share) {
		this.share = share;
	}

	@Override
	public final void onClick(View v) {
		if (v != null) {
			v.setTag(false);
		}
		share.shareType = 1;
		share.shareInfo.setChannel(share.shareType);
		// The thumbnail defaults to the host activity's small_thumb extra; source 8 uses the
		// footer and source 9 the sender instead, with a fixed image when the result is empty.
		String smallThumb = ((Activity) share.context).getIntent()
				.getStringExtra("small_thumb");
		if (8 == share.shareSource) {
			smallThumb = share.shareInfo.getFooter();
		} else if (9 == share.shareSource) {
			smallThumb = share.shareInfo.getSender();
		}
		if (TextUtils.isEmpty(smallThumb)) {
			smallThumb = "http://cdn.example/activity/image/1769/20140423151848_837.png";
		}

		share.clickListener.onClick(v);
		MeshowUtil.shareToQzone(share.context,
				share.shareInfo.getReason(), share.getShareText(),
				ShareMessage.buildShareUrl(share.shareInfo), smallThumb,
				share.shareSource);
	}
}
