/*
 * Screen listing the rooms the user has viewed. onCreate binds the views and the adapter and then
 * calls loadHistory, which counts the locally saved room ids and asks the adapter to load them.
 * Results arrive through onResult from the message dispatcher and become handler messages: 23 for
 * data and 24 for failure. HistoryHandler applies these to the list, the progress bar and the
 * no-data view. A popup opened from the clear button clears the history, and the reload flag in
 * the user session decides when the list is fetched again.
 */
package com.galmeto.meshow.viewed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.liveroom.HistoryListAdapter;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ViewedActivity extends Activity implements ResultListener {

	private ListView listView;
	HistoryListAdapter adapter;
	AnimProgressBar progressBar;
	LinearLayout noDataView;
	/**
	 * Created together with the activity, so it exists before any result or click arrives; it is
	 * also passed to the adapter when history is cleared.
	 */
	Handler handler = new HistoryHandler(this);
	/** 注册通知时使用的Key */
	private String registrationKey;
	ImageView clearButton;

	/**
	 * 返回按钮
	 */
	private ImageView backButton;

	/**
	 * 弹出菜单
	 */
	RoomPopper popupLayer;

	/**
	 * Number of saved room ids counted by loadHistory; a zero count skips the adapter load and
	 * shows the empty state.
	 */
	int count;

	/**
	 * 标题
	 */
	private TextView titleText;

	/**
	 * 设置聚焦 popup弹出的时候让之后的view暗淡
	 */
	final void setOverlayVisible(int visible) {
		// Any value other than View.VISIBLE removes the dimming by setting a transparent
		// foreground.
		FrameLayout contentView = (FrameLayout) findViewById(R.id.viewed_content);
		if (visible == View.VISIBLE) {
			contentView.setForeground(new ColorDrawable(getResources().getColor(
					R.color.kk_black_50)));
		} else {
			contentView.setForeground(new ColorDrawable(getResources()
					.getColor(R.color.transparent)));
		}
	}

	/**
	 * 加载历史记录数据
	 */
	public final void loadHistory() {
		if(noDataView != null){
			noDataView.setVisibility(View.GONE);
		}
		// 本地保存的浏览记录，以逗号分隔
		String recordIdsStr = UserSession.getInstance().getViewedRoomIds();
		// For example, "12,34,56" splits into three ids, so count becomes 3.
		if (recordIdsStr != null && !TextUtils.isEmpty(recordIdsStr)) {
			String[] recordIdsArray = recordIdsStr.split(",");
			if (recordIdsArray != null) {
				count = recordIdsArray.length;
			}
		}
		if (count > 0) {
			if (adapter != null) {
				// Network type 0 counts as offline: the error panel appears only when nothing is
				// listed yet, and the toast is shown either way.
				if (MeshowUtil.getNetworkType(this) == 0) {
					if (adapter.getCount() <= 0) {
						showLoadError(R.string.kk_load_failed);
					}
					MeshowUtil.showToastRes(this, R.string.kk_error_no_network);
				} else {
					if (adapter.getCount() <= 0) {
						progressBar.showLoading();
					}
					// The adapter reloads only when the session flag is set, and the flag is
					// cleared right afterwards so later calls keep the loaded rows.
					if (UserSession.getInstance().needReloadHistory()) {
						adapter.resetData();
						adapter.loadData();
						UserSession.getInstance().setNeedReloadHistory(false);
					}
				}
			}
		} else {
			if (progressBar != null) {
				progressBar.hideLoading();
			}
			// With no saved ids, the empty list goes through the same handler path, which shows
			// the no-data view and hides the clear button.
			Message msg = handler.obtainMessage(23,
					0, 0, new ArrayList<RoomInfo>());
			handler.sendMessage(msg);
		}
	}

	/**
	 * 加载出现异常时的处理
	 */
	public final void showLoadError(int stringId) {
		if (progressBar != null) {
			progressBar.showLoadFailed(stringId);
			// The retry listener reruns loadHistory from the failed-state panel.
			progressBar.setRetryClickListener(new RetryClickListener(this));
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		int resultStatus = event.getResult();
		switch (event.getMessageType()) {
		// Only this event type is handled. Result 0 forwards the event's data as message 23 with
		// the event's arg in arg2, and any other result sends failure message 24.
		case 10002033:
			if (resultStatus == 0) {
				Message msg = handler.obtainMessage(23,
						0, event.getArg(), event.getData());
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage(24);
				handler.sendMessage(msg);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_hall_histroy_layout);

		// 注册通知
		registrationKey = MessageDispatcher.getInstance().register(this);

		listView = (ListView) findViewById(R.id.popularity);
		clearButton = (ImageView) findViewById(R.id.clear_data);

		adapter = new HistoryListAdapter(this,
				listView, 11,
				1);
		listView.setAdapter(adapter);
		adapter.setItemClickListener(new RoomItemClickListener(this));

		// Motion event splitting exists only from Honeycomb on; turning it off stops two rows from
		// taking touches at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.setMotionEventSplittingEnabled(false);
		}

		progressBar = (AnimProgressBar) findViewById(R.id.loading_progress);
		noDataView = (LinearLayout) findViewById(R.id.viewed_no_data);
		clearButton.setOnClickListener(new MoreClickListener(this));
		titleText = (TextView) findViewById(R.id.kk_title_text);
		titleText.setText(R.string.me_history);
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.left_bt);
		backButton.setOnClickListener(new ChatSession(this));
		// Called last, after the progress bar and no-data view are bound, because loadHistory uses
		// them.
		loadHistory();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters with the key from onCreate so the dispatcher stops sending results to this
		// destroyed activity.
		if (registrationKey != null) {
			MessageDispatcher.getInstance().unregister(registrationKey);
		}
		// Setting the reload flag makes the next opening of this screen fetch the history again.
		UserSession.getInstance().setNeedReloadHistory(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Redraws the existing rows each time the screen returns to the foreground.
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
	}
}
