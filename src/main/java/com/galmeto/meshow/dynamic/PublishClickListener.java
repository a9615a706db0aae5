/*
 * The input that is visible picks the mode: with inputText shown, the text goes as a reply to
 * commentAdapter.replyUserId; otherwise it comes from commitInput with target user 0. The request
 * carries the session's user id and token and the dynamic id. The submitting notice appears only
 * once a request has been queued, and neither field is cleared here.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.EditText;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

/**
 * Sends the typed comment, or the reply to the comment picked in the list. Visitors sign in first.
 */
final class PublishClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	PublishClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (UserSession.getInstance().isVisitor()) {
			activity.openLogin();
			return;
		}
		boolean reply = activity.inputText.isShown();
		EditText input = reply ? activity.inputText : activity.commitInput;
		String content = input.getText().toString().trim();
		// Text of only spaces sends nothing; for example "   " trims to length 0.
		if (content.length() == 0) {
			return;
		}
		// 0 as the target marks a plain comment rather than a reply.
		long toUserId = reply ? activity.commentAdapter.replyUserId : 0;
		ServerTask task = HttpManager.getInstance().buildTransferRequest(UserSession.getInstance().getUserId(),
				toUserId, UserSession.getInstance().getToken(), activity.userDynamic.getDynamicId(), content);
		if (task != null) {
			activity.commentDataCache.enqueue(task);
			activity.emoView.hide();
			activity.toastView.setVisibility(View.VISIBLE);
			activity.toastView.setText(R.string.kk_dynamic_submiting);
		}
	}
}
