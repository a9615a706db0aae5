/*
 * Switches RoomStarRankActivity between loading, message and retry views according to the
 * message's what value of 1, 2 or 3; for 1 and 3, arg1 holds a string resource id. Overriding
 * dispatchMessage means a handled message never reaches a Runnable callback or handleMessage.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class StarRankHandler extends Handler{
	final RoomStarRankActivity activity;
	StarRankHandler(RoomStarRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			//显示菊花
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.progressView.setVisibility(View.VISIBLE);
			activity.messageText.setVisibility(View.VISIBLE);
			activity.messageText.setText(msg.arg1);
			break;
		
		}
		case 2: {
			// Loading view: the result area is hidden and the loading layout shown.
			activity.resultLayout.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			break;
		}
		case 3: {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.progressView.setVisibility(View.GONE);
			activity.messageText.setVisibility(View.VISIBLE);
			// click
			String retry  = activity.getString(R.string.kk_please_retry);
			// The error text and the retry prompt are joined; the clickable span runs from the
			// offset localeOffset returns for the full length to the end, so only that tail
			// responds to taps.
			SpannableString word  = new SpannableString(activity.getString(msg.arg1) + retry);
			int len = word.length();
			Logger.info(RoomStarRankActivity.TAG, "length=" + len);
			ClickableSpan clickSpan = new StarRankClickSpan(StarRankHandler.this);

			word.setSpan(clickSpan, MeshowUtil.localeOffset(word.length()), word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.messageText.setText(word);
			// LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpan.
			activity.messageText.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		}
		default: {
			// Any what other than 1, 2 or 3 is only logged.
			Logger.error(RoomStarRankActivity.TAG, "undefine msg type->" + msg.what);
			break;
		}
		}
	}
}
