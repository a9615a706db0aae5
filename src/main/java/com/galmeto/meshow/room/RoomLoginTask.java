/*
 * Gets the user logged in before opening ChatRoom for one room id, then finishes the calling
 * activity. login() chooses between entering at once and a network login; for the latter it
 * registers with MessageDispatcher, shows a progress dialog and queues a request in
 * loginPresenter, and onResult handles the reply. The retry and cancel listeners reuse context,
 * progressDialog and loginPresenter, which is why those fields are package-private. release()
 * unregisters, dismisses the dialog, flushes the queue and nulls extras, so login and onResult
 * must not run after it.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * Guests and users who already have a token go straight to ChatRoom. An account without a token
 * sends a login request and waits for event 10001013 before entering the room.
 */
public class RoomLoginTask implements LoginLifecycle, ResultListener {
	
	
	private static final String LOG_TAG = RoomLoginTask.class.getSimpleName();
	private long roomId;
	/**
	 * Queue for login server tasks, shared with the retry listener and flushed in release().
	 */
	StatsBuffer loginPresenter = new StatsBuffer();
	ProgressDialog progressDialog;
	Bundle extras;
	Context context;
	/**
	 * Key returned by MessageDispatcher.register; null while this task is not registered.
	 */
	private String requestId;
	
	RoomLoginTask(Context context, long roomId, Bundle extras) {
		this.context = context;
		this.roomId = roomId;
		// A missing bundle becomes an empty one, so extras is non-null until release() and roomId
		// can always be added to it.
		this.extras = extras != null ? extras : new Bundle();
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(R.string.kk_logining));
		// Outside touches can't close the dialog; a back-key cancel goes to LoginCancelListener,
		// which finishes the activity.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new LoginCancelListener(this, context));
	}

	@Override
	public final void login() {
		//是否游客
		boolean isVisitor = UserSession.getInstance().isGuest();
		//取票根
		String token = UserSession.getInstance().getToken();				
		Logger.verbose(LOG_TAG, ">>>>>>>>>start");
		Logger.info(LOG_TAG, "isVisitor:" + isVisitor);
		Logger.info(LOG_TAG, "hasToken:" + !TextUtils.isEmpty(token));
		//游客或已有票根时直接进入房间
		if (isVisitor || !TextUtils.isEmpty(token)) {
			//进入房间
			Intent intent = new Intent();
			intent.setClass(context, ChatRoom.class);
			extras.putLong("roomId", roomId);
			intent.putExtras(extras);
			context.startActivity(intent);
			// Finishing the caller removes the launching screen from the back stack, so Back from
			// ChatRoom doesn't return to it.
			if (context instanceof Activity) {
				((Activity)context).finish();
			}
			return;
		}
		
		// Registering before the request is queued means the listener is in place when the
		// 10001013 reply is dispatched.
		requestId = MessageDispatcher.getInstance().register(this);
		
		progressDialog.show();
		
		Logger.verbose(LOG_TAG, "paltform:" + UserSession.getInstance().getPlatform());
		
		//如果是第三方平台账号登录
		if (UserSession.getInstance().getPlatform() != -1) {
			//取票根
			ServerTask msg = HttpManager.getInstance().buildTokenRequest(UserSession.getInstance().getPlatform(), UserSession.getInstance().getPlatformToken());
			loginPresenter.enqueue(msg);
		} else {
			UserSession.getInstance().prepareLogin();
			ServerTask msg = HttpManager.getInstance().buildDefaultRoomRequest(UserSession.getInstance().getLoginToken());
			loginPresenter.enqueue(msg);
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		Logger.verbose(LOG_TAG, "onMsg:" + event);
		// Only type 10001013 is acted on; every event is logged first and other types fall through
		// the switch.
		switch (event.getType()) {
		//登录完成
		case 10001013: {
			final int status = event.getStatus();
			// Status 0 is success; any other status dismisses the progress dialog and offers retry
			// or cancel.
			if (status == 0) {
				progressDialog.dismiss();
				Logger.verbose(LOG_TAG, "galmeto login ok -> go to room");
				Intent intent = new Intent();
				intent.setClass(context, ChatRoom.class);
				extras.putLong("roomId", roomId);
				intent.putExtras(extras);
				context.startActivity(intent);
				
				if (context instanceof Activity) {
					((Activity)context).finish();
				}
			} else {
				progressDialog.dismiss();
				DialogBuilder builder = new DialogBuilder(context);
				builder.setTitle(R.string.app_name);
				// The message is the localized text for the status followed by a colon and the raw
				// status number.
				builder.setMessage(context.getString(ErrorMessages.getErrorMessage(status)) + ":" + status);
				// Not cancelable, so the dialog closes only through its retry or cancel button.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.kk_retry, new LoginRetryClickListener(this));
				builder.setNegativeButton(R.string.kk_cancel, new LoginCancelClickListener(this));
				builder.create().show();
			}
			break;
		}
		}
	}

	@Override
	public final void release() {
		if (requestId != null) {
			MessageDispatcher.getInstance().unregister(requestId);
		}
		requestId = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		this.extras = null;
		
		loginPresenter.flush();
	}
	
}
