/*
 * Shows group notifications read from the XMPP store's notification database and handles the
 * results of agree and deny group-join calls. onCreate sets up views, a cancelable loading dialog
 * and the listener objects, then asks groupStore for the list. onLoaded copies the result into
 * notifyList, dispatches a MessageEvent built from 2124, 0 and 9, and signals uiHandler. onResult
 * records the new join state in the store and the adapter and posts one UI runnable per outcome.
 * onDestroy removes the IM listener, clears the shared message database and releases the adapter.
 */
package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.im.ImMessageHub;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ImMessageListener;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.chat.message.ChatEntryState;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.contact.store.GroupNotificationStore;
import com.galmeto.meshow.contact.store.NotificationListCallback;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class NewsGroupNotify extends Activity implements NotificationListCallback,
		ResultCallback, ImMessageListener {

	final String tag = NewsGroupNotify.class.getSimpleName();

	/**
	 * Refilled in place by onLoaded, so anything holding this same reference sees the new
	 * contents.
	 */
	ArrayList notifyList = new ArrayList();
	ListView listView;
	PullToRefresh pullToRefresh;
	NotifyAdapter adapter;

	GroupNotificationStore groupStore;
	MessageBoxDatabase messageDb;
	/**
	 * Null until onCreate registers with ImMessageHub; onDestroy removes the listener only when it
	 * is set.
	 */
	private String registerKey;

	Handler uiHandler;

	ImageView emptyImage;

	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;

	String statusText;
	LoadingDialog loadingDialog;
	AnimProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_news);

		registerKey = ImMessageHub.getInstance().addListener(this);
		groupStore = XmppManager.getInstance().getStore().getNotificationDatabase();
		messageDb = MessageBoxDatabase.getInstance(this);
		uiHandler = new NotifyHandler(this);

		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(getString(R.string.kk_group_notify));

		ImageView leftBtn = (ImageView) findViewById(R.id.left_bt);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new CloseClickListener(this));

		emptyImage = (ImageView) findViewById(R.id.image_none);
		progressBar = (AnimProgressBar) findViewById(R.id.progressBar);
		pullToRefresh = (PullToRefresh) findViewById(R.id.pullToRefresh);

		listView = (ListView) findViewById(android.R.id.list);
		listView.setDivider(null);
		adapter = new NotifyAdapter(this);
		listView.setAdapter(this.adapter);
		// The method exists only from API 11; turning it off stops two rows from taking touches at
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.setMotionEventSplittingEnabled(false);
		}

		// The dialog can be dismissed with back but not by touching outside it. Its cancel
		// listener and every onResult call close it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(getResources().getString(R.string.kk_loading));
		loadingDialog.setOnCancelListener(new LoadingCancelListener(this));

		// Message 1 is queued before the listeners are attached and before the list is requested.
		uiHandler.sendEmptyMessage(1);
		// 监听事件
		pullToRefresh.setOnRefreshListener(new NotifyRefreshListener(this));
		adapter.setAcceptListener(new AcceptClickListener(this));
		adapter.setDenyListener(new DenyClickListener(this));
		adapter.setItemClickListener(new ItemClickListener(this));
		adapter.setItemLongClickListener(new ItemLongClickListener(this));
		// Results arrive in onLoaded.
		loadNotifyList();
	}

	private void loadNotifyList() {
		// The same constant is passed to loadDataFromDb in the message-box list.
		groupStore.loadNotifications(this, 922337203685477580L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (adapter != null) {
			adapter.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (registerKey != null) {
			ImMessageHub.getInstance().removeListener(registerKey);
		}
		// Messages in the shared MessageBoxDatabase instance are cleared when this screen is
		// destroyed. super.onDestroy runs last, after listener removal and adapter release.
		MessageBoxDatabase.getInstance(this).clearMessages();
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public final void onResult(ImMessageType msgType, int code, Object... objs) {
		Logger.info(tag, "onResult msgType = " + msgType + ", rc = " + code);
		// Dismissed before any branch, so the dialog closes on every result, including message
		// types handled by neither branch.
		loadingDialog.dismiss();
		if (msgType == ImMessageType.agreeGroupJoin) {
			if (code == 0) {
				// objs must hold the group id and then the user id as Long values; a null in
				// either slot throws on unboxing.
				long groupId = (Long) objs[0];
				long userId = (Long) objs[1];
				ChatEntryState entryState = new ChatEntryState();
				entryState.setRoomId(groupId);
				entryState.setLastActiveTime(userId);
				entryState.setStatus(1);
				List list = new ArrayList();
				list.add(entryState);
				groupStore.updateStates(list);
				adapter.updateState(groupId, userId, 1);
				// runOnUiThread runs the runnable at once on the main thread and queues it from
				// any other thread.
				runOnUiThread(new AgreeSuccessRunnable(this));
			} else if (code == -8) {
				runOnUiThread(new GroupFullRunnable(this));
			} else if (code == -9) {
				runOnUiThread(new GroupNotFoundRunnable(this));
			} else {
				runOnUiThread(new AgreeFailRunnable(this));
			}
		} else if (msgType == ImMessageType.denyGroupJoin) {
			if (code == 0) {
				long groupId = (Long) objs[0];
				long userId = (Long) objs[1];
				ChatEntryState entryState = new ChatEntryState();
				entryState.setRoomId(groupId);
				entryState.setLastActiveTime(userId);
				entryState.setStatus(2);
				List<ChatEntryState> list = new ArrayList<ChatEntryState>();
				list.add(entryState);
				groupStore.updateStates(list);
				adapter.updateState(groupId, userId, 2);
				runOnUiThread(new DenySuccessRunnable(this));
			} else {
				runOnUiThread(new DenyFailRunnable(this));
			}
		}

	}

	@Override
	public final void onMessage(XmppMessage message) {
		Logger.verbose(this.tag, "onXMPPMsg:" + message.toString());
		switch (message.getTaskType()) {
		default:
			break;
		}

	}

	@Override
	public final void onLoaded(List list) {
		// A null list leaves notifyList and the screen unchanged and dispatches no event.
		if (list == null)
			return;
		Logger.info(this.tag, "onLoad messages = " + list.toString());
		MessageEvent msgEvent = new MessageEvent(2124, 0, 9, null, null, null);
		MessageDispatcher.getInstance().dispatch(msgEvent);
		if (notifyList != null) {
			notifyList.clear();
			notifyList.addAll(list);
		}
		uiHandler.sendEmptyMessage(2);
	}
}
