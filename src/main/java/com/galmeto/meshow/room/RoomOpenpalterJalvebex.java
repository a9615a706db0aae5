/*
 * Drives a sign-in with the session's platform and token and opens ChatRoom for roomId on success.
 * requestLogin registers this object with MessageDispatcher, shows a progress dialog and queues
 * the token request in a StatsBuffer; onResult waits for event type 10001013. A nonzero result
 * code, or a caller's onLoginFailed, shows a non-cancelable dialog whose buttons go to
 * JalvebexRetryClickListener and JalvebexFinishClickListener. release unregisters, dismisses the
 * dialog and flushes queued requests.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * Signs in with the open-platform (QQ, Weibo, WeChat) token of the session (10001013) and then
 * opens the room. A failure offers retry or leaving.
 */
public class RoomOpenpalterJalvebex implements ResultListener {

	final Context context;
	final long roomId;
	ProgressDialog progressDialog;
	private final StatsBuffer requests = new StatsBuffer();
	private String listenerKey;

	public RoomOpenpalterJalvebex(Context context, long roomId) {
		this.context = context;
		this.roomId = roomId;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.kk_logining));
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public final void requestLogin() {
		// Registering only while no key is held keeps a second requestLogin from adding this
		// listener twice.
		if (listenerKey == null) {
			listenerKey = MessageDispatcher.getInstance().register(this);
		}
		progressDialog.show();
		requests.enqueue(HttpManager.getInstance().buildTokenRequest(UserSession.getInstance().getPlatform(),
				UserSession.getInstance().getPlatformToken()));
	}

	@Override
	public final void onResult(MessageEvent event) {
		// Other dispatcher events go past untouched, with the dialog left showing.
		if (event.getType() != 10001013) {
			return;
		}
		progressDialog.dismiss();
		if (event.getResultCode() == 0) {
			Intent intent = new Intent(context, ChatRoom.class);
			intent.putExtra("roomId", roomId);
			context.startActivity(intent);
			// A context that isn't an Activity only starts the room; nothing is finished.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		} else {
			onLoginFailed(event.getResultCode());
		}
	}

	public final void onLoginFailed() {
		// -1 is passed as the code, and the shown text is whatever ErrorMessages maps it to.
		onLoginFailed(-1);
	}

	private void onLoginFailed(int code) {
		progressDialog.dismiss();
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.app_name);
		builder.setMessage(context.getString(ErrorMessages.getErrorMessage(code)));
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.kk_retry, new JalvebexRetryClickListener(this));
		builder.setNegativeButton(R.string.kk_cancel, new JalvebexFinishClickListener(this));
		builder.create().show();
	}

	public final void release() {
		if (listenerKey != null) {
			MessageDispatcher.getInstance().unregister(listenerKey);
			listenerKey = null;
		}
		progressDialog.dismiss();
		requests.flush();
	}
}
