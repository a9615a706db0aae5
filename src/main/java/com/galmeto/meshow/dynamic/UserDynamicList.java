/*
 * Loads one user's dynamics from the server page by page and shows them through DynamicAdapter.
 * onCreate resolves the user, builds the reward labels, wires the adapter's listeners and
 * registers with MessageDispatcher before the first loadPage. onResult handles server replies by
 * event type. A page is passed to the handler as message 3, and a reward as message 5. A delete
 * only shows a toast and redraws. Results from the detail screen edit or remove a row, and
 * onDestroy unregisters, flushes the queue and releases the player and adapter.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamics of one user ("userinfo", a UserCardInfo), newest first and grouped by day, 20 a page.
 * Media plays in line, a photo opens the photo viewer, a row opens its detail; the owner can delete
 * a row with a long press.
 */
public class UserDynamicList extends Activity implements ResultListener {
	/**
	 * Used both as the size of each request and to work out the number of pages from the server's
	 * total.
	 */
	static final int PAGE_SIZE = 20;

	UserCardInfo userInfo;
	DynamicAdapter adapter;
	/**
	 * Handed to the adapter in onCreate; onActivityResult edits this list directly and then calls
	 * notifyDataSetChanged.
	 */
	List dynamicItems = new ArrayList();
	ListView listView;
	View loadingView;
	TextView statusText;
	View selectedView;
	RoomPopper actionDialog;
	AudioPlayer playbackControl;
	/**
	 * Every server request of this screen is queued here, and onDestroy flushes it.
	 */
	StatsBuffer taskQueue = new StatsBuffer();
	/** The page the next request (or its retry) asks for. */
	int pageIndex = 1;
	int itemCount;
	boolean needScroll;
	int scrollPosition;
	String[] rewardLabels;
	String[][] rewardUnits;
	String[] rewardAmounts;
	int rewardAmount;
	int attentionTag = -1;
	/**
	 * Null until onCreate sets it and again after onDestroy; onResult drops every event while it
	 * is null.
	 */
	private Handler handler;
	/**
	 * The key returned by register, which is needed to unregister in onDestroy.
	 */
	private String callbackKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_dynamic_list);
		userInfo = (UserCardInfo) getIntent().getSerializableExtra("userinfo");
		if (userInfo == null) {
			userInfo = UserSession.getInstance().getUserInfo();
		}
		// Neither the intent nor the session gave a user, so the screen closes before any view is
		// set up.
		if (userInfo == null) {
			finish();
			return;
		}
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(userInfo.getNickname() == null ? getString(R.string.kk_discovery_dynamic)
				: userInfo.getNickname());
		findViewById(R.id.left_bt).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);

		rewardAmounts = UserSession.getInstance().getRewardCounts();
		String[] messages = UserSession.getInstance().getRewardMessages();
		rewardLabels = new String[] { "" };
		// One label group, with one entry per reward amount. For example, amounts {"1","10"} and
		// messages {"Nice","Great"} give "♥x10  Great" at index 1. The messages array must be at
		// least as long as the amounts, or the loop throws.
		rewardUnits = new String[1][rewardAmounts.length];
		for (int i = 0; i < rewardAmounts.length; i++) {
			rewardUnits[0][i] = "♥x" + rewardAmounts[i] + "  " + messages[i];
		}

		listView = (ListView) findViewById(R.id.list);
		loadingView = findViewById(R.id.loading_view);
		statusText = (TextView) findViewById(R.id.status_text);
		adapter = new DynamicAdapter(this, userInfo, dynamicItems, new DynamicEmoManager(this));
		adapter.setItemClickListener(new DetailImageClickListener(this));
		adapter.setExtraClickListener(new UserDynamicListPhotoClickListener(this));
		adapter.setAttachClickListener(new DynamicActionClickListener(this));
		adapter.setCommentClickListener(new CommentClickListener(this));
		adapter.setRewardClickListener(new UserDynamicListRewardClickListener(this));
		adapter.setItemLongClickListener(new DynamicLongClickListener(this));
		listView.setAdapter(adapter);
		actionDialog = new RoomPopper(findViewById(R.id.root));
		playbackControl = new AudioPlayer(null);
		handler = new UserDynamicListHandler(this);
		// Registered before loadPage, so the reply to the first request can reach onResult.
		callbackKey = MessageDispatcher.getInstance().register(this);
		loadPage();
	}

	private void loadPage() {
		// The list stays hidden and the loading view and text show until a reply arrives.
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.kk_loading);
		ServerTask task = HttpManager.getInstance().newUserRequest(MeshowUtil.getVersionCode(this),
				userInfo.getUserId(), pageIndex, PAGE_SIZE, false);
		// When the builder returns null, nothing is queued.
		if (task != null)
			taskQueue.enqueue(task);
	}

	/**
	 * Remembers where the list is, so the reload after a change comes back to it.
	 */
	final void restoreScrollPosition() {
		needScroll = false;
	}

	final void onScrollRestored() {
		scrollPosition = 0;
	}

	final void openLogin() {
		MeshowUtil.startLoginActivity(this);
	}

	/**
	 * Not enough money for the chosen reward: a first payment offer, or a prompt to recharge.
	 */
	final void showRechargeDialog() {
		// A flag of 0 shows the first-payment offer instead of the recharge prompt, and only while
		// the activity is not finishing.
		if (UserSession.getInstance().getFirstPaymentFlag() == 0) {
			if (!isFinishing()) {
				new FirstPaymentDialog(this, UserSession.getInstance().getUserId()).show();
			}
			return;
		}
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.app_name)).setMessage(getString(R.string.kk_not_enough_money))
				.setPositiveButton(R.string.kk_give_money, new PaymentDialogClickListener(this))
				.setNegativeButton(R.string.kk_cancel, null);
		// The cancel listener is set separately from the two buttons, so closing the dialog
		// another way also reaches DialogCancelListener.
		builder.setOnCancelListener(new DialogCancelListener(this));
		builder.create().show();
	}

	/**
	 * The owner's menu for a row: delete.
	 */
	final void showDeleteDialog(DynamicItem item) {
		DynamicDetailPopup popup = new DynamicDetailPopup(this, R.string.kk_delete_dynamic);
		popup.setClickListener(new DynamicItemClickListener(this, item));
		selectedView = listView;
		actionDialog.open(popup);
		actionDialog.showAt(Gravity.BOTTOM);
	}

	private void showLoadFailed() {
		loadingView.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		SpannableString text = new SpannableString(getString(R.string.kk_dynamic_getlist_filed)
				+ getString(R.string.kk_please_retry));
		// The span covers the text from MeshowUtil.localeOffset(length) to the end, and the
		// movement method set below is what lets that span receive taps.
		text.setSpan(new LoadMoreSpan(this), MeshowUtil.localeOffset(text.length()), text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		statusText.setText(text);
		statusText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (handler == null) {
			return;
		}
		switch (event.getType()) {
		case 10006004:
			// On a failed page, an empty screen shows the retry text, while a screen that already
			// has rows only tells the adapter with a null list.
			if (event.getResultCode() != 0) {
				if (adapter.getDynamicCount() == 0) {
					showLoadFailed();
				} else {
					adapter.addDynamicList(null);
				}
				return;
			}
			int total = event.getArg();
			// Ceiling division: a total of 45 gives (45 + 19) / 20 = 3 pages, and a total of 0
			// gives 0.
			adapter.setMaxPage((total + PAGE_SIZE - 1) / PAGE_SIZE);
			// Null data becomes an empty list, and otherwise a copy is made, so the list handed to
			// the handler is separate from the event's own.
			ArrayList list = event.getData() == null ? new ArrayList() : new ArrayList((ArrayList) event.getData());
			// An empty page after rows is treated like a failure, but an empty first page still
			// goes on as message 3.
			if (list.size() == 0 && adapter.getDynamicCount() > 0) {
				adapter.addDynamicList(null);
				return;
			}
			handler.obtainMessage(3, list).sendToTarget();
			pageIndex = adapter.getPageIdx() + 1;
			break;
		case 10006013:
			// A reward counts as done only with result 0 and long[] data. arg1 is the event's arg,
			// and arg2 is the parsed extra value.
			if (event.getResultCode() == 0 && event.getData() instanceof long[]) {
				Message msg = handler.obtainMessage(5, event.getArg(), parseCount(event.getExtraValue()),
						event.getData());
				handler.sendMessage(msg);
			} else {
				MeshowUtil.showToastRes(this, R.string.kk_dynamic_reward_failed);
			}
			break;
		case 10006003:
			if (event.getResultCode() == 0) {
				MeshowUtil.showToastRes(this, R.string.kk_news_delete_success);
				UserSession.getInstance().setDynamicChanged(true);
				adapter.notifyDataSetChanged();
			} else {
				MeshowUtil.showToastRes(this, R.string.kk_news_deltet_fail);
			}
			break;
		}
	}

	private static int parseCount(String text) {
		try {
			// "12" gives 12, while "", text or null all throw NumberFormatException and give 0.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK reply to this request code that carries data is applied.
		if (requestCode != 61441 || resultCode != RESULT_OK || data == null) {
			return;
		}
		int position = data.getIntExtra("positionDetailed", -1);
		// A missing position (default -1) or one outside the list is ignored, so a stale index
		// cannot throw.
		if (position < 0 || position >= dynamicItems.size()) {
			return;
		}
		if (data.getBooleanExtra("deleteDetailed", false)) {
			dynamicItems.remove(position);
			// Deleting the last row closes the screen instead of showing an empty list.
			if (dynamicItems.size() == 0) {
				finish();
				return;
			}
		} else {
			DynamicItem item = (DynamicItem) dynamicItems.get(position);
			// The row's current counts are the defaults, so a missing extra leaves a count
			// unchanged.
			item.setRewardCount(data.getIntExtra("rewards", item.getRewardCount()));
			item.setCommentCount(data.getIntExtra("comment", item.getCommentCount()));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Audio stops when the screen leaves the foreground, whether it was playing or paused.
		if (playbackControl != null && (playbackControl.isPlaying() || playbackControl.isPaused())) {
			playbackControl.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering comes first, so no more server events arrive while the rest is torn down.
		if (callbackKey != null) {
			MessageDispatcher.getInstance().unregister(callbackKey);
		}
		taskQueue.flush();
		if (handler != null) {
			// Drops messages still queued, and the null that follows makes any late onResult
			// return at once.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (playbackControl != null) {
			playbackControl.release();
		}
		if (adapter != null) {
			adapter.releaseResponse();
			adapter.release();
		}
	}
}
