package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

import java.util.List;

/**
 * Applies the detail screen's replies: 2 a comment was sent, 3 a page of comments (arg1 the total,
 * arg2 the dynamic id), 4 the top rewarders arrived, 5 a reward was sent (arg2 the new reward total).
 */
final class DetailHandler extends Handler {
	final MessageDetailedImage activity;

	DetailHandler(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.commentAdapter == null) {
			return;
		}
		switch (msg.what) {
		case 2:
			activity.commentCount++;
			activity.commentAdapter.reload();
			break;
		case 3:
			if (msg.arg2 != activity.userDynamic.getDynamicId()) {
				return;
			}
			activity.commentCount = msg.arg1;
			activity.commentAdapter.setComments((List) msg.obj, msg.arg1);
			break;
		case 4:
			activity.refreshRewards();
			activity.headerHolder.rewardsNum.setText(MeshowUtil.formatCount(activity.totalRewards));
			break;
		case 5:
			activity.totalRewards = msg.arg2;
			activity.headerHolder.rewardsNum.setText(MeshowUtil.formatCount(activity.totalRewards));
			// The rewarders row changes with the reward, so it is asked for again.
			activity.loadRewardData();
			break;
		}
	}
}
