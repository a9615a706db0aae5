/*
 * Shows the live-room home screen: a pull-to-refresh pinned-section list backed by
 * LiveRoomColumnAdapter, with title buttons, a loading view, a tutorial banner and a carrier-plan
 * tip. On first activity creation it registers with MessageDispatcher, creates its RefreshHandler
 * and a timer that runs RefreshTimerTask at once and then every minute, and calls refreshRoomList.
 * Server replies come back through onResult, keyed by message type, and are posted to the adapter
 * or drive dialogs and toasts. The content view is inflated once and reused when the view is
 * recreated. isVisibleToUser, set in onResume and onPause, gates preview and popular data, and
 * needRefresh holds a refresh back until onResume. onDestroy releases the adapter, unregisters,
 * and cancels the timer and pending handler messages.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.CrashHandler;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.main.NicknameDialog;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.ItemList;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.RoomPart;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.wirelessplans.WirelessPlansManager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "SimpleDateFormat", "ValidFragment" })
public class FlexibleLiveRoomFragment extends ListFragment implements ResultListener {
	
	// Used as the log tag and as the page name given to MobclickAgent.
	final String logTag = FlexibleLiveRoomFragment.class.getSimpleName();

	private View contentView;
	PullToRefresh refreshLayout;
	PinnedSectionListView listView;
	LiveRoomColumnAdapter adapter;
	// Set when onCreateView reuses the saved contentView; while it is true, onActivityCreated
	// skips registering, creating the timer and the first refresh.
	private boolean initialized;
	private String listenerId;
	Handler uiHandler;
	// Set by markPendingRefresh; onResume then refreshes the adapter once and clears it.
	boolean needRefresh;
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleText;
	
	View loadingView;
	AnimProgressBar loadingProgress;

	// Progress dialog opened by LoginRetryDialogListener; it is dismissed when the login result
	// 10001013 arrives, whether that result is a success or a failure.
	LoadingDialog loginDialog;
	// Kept so that a second login failure does not open another dialog while this one is showing.
	private DialogBuilder retryDialog;
	
	private Timer refreshTimer;
	private TimerTask refreshTask;
	View rewardTipView;
	RelativeLayout roomRootLayout;
	View wirelessTipView;
	ImageView wirelessTipClose;

	private final int STATE_ONE = 1; 
	private final int STATE_TWO = 2;
	private final int STATE_THREE = 3;
	private final int STATE_FOUR = 4;
	// Message code sent to uiHandler when event 10098 arrives.
	private final int REQUEST_CODE_ROOMS = 9030;

	// Non-null while the nickname dialog is open, so onResume does not open a second one.
	private NicknameDialog loginPopup = null;
	
	private final int REFRESH_INTERVAL_TIMES = 3;
	// Period of the refresh timer: 60000 ms, one tick per minute.
	private final int REFRESH_INTERVAL_MS = 60000;

	// True between onResume and onPause; preview results (10002030) and popular results (10002002)
	// are dropped while it is false.
	boolean isVisibleToUser = true;
	// Reset to 0 by initTimer and after the deferred refresh in onResume.
	int refreshTickCount ;

	// Opens the given room and reports the click for its column.
	boolean enterRoom(RoomInfo room, RoomPart column) {
		// Returns true only when a room with a positive id was handed to RoomUtil; the click is
		// reported only when a column is also given.
		boolean entered = false;
		if (room != null) {
			if (room.getRoomId() <= 0L) {
				Logger.warn(logTag, "roomId is invalid");
			} else {
				RoomUtil.enterRoomWithCheck(getActivity(), room);
				if (column != null) {
					FragmentActivity activity = getActivity();
					EventCodes.reportPartRoom(activity, column.getId(), room.getRoomId());
				}
				entered = true;
			}
		}
		return entered;
	}

	// Restarts the count of timer ticks towards the next timed refresh.
	void initTimer() {
		refreshTickCount = 0;
	}

	// A timed refresh came due while hidden; onResume performs it.
	void markPendingRefresh() {
		needRefresh = true;
	}

	// Event 10098 (the carrier plan state is known): the plan tip may show, and the lists reload.
	void updateRoomList() {
		showWirelessTip();
		adapter.refresh();
	}

	void refreshRoomList() {
		// Message 1 carries the getting_rooms text as arg1 while the list stays hidden behind the
		// loading view.
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		Logger.info(logTag, "Flexible getLiveRoom");
		uiHandler.obtainMessage(1,R.string.getting_rooms, 0).sendToTarget();
		adapter.refresh();
		// request the new room list.
		requestRoomList();
		// request the unread info.
		if (UserSession.getInstance().isLoggedIn() && !UserSession.getInstance().isGuest()) {
			HttpManager.getInstance().buildUnreadRequest();
		}
		// check for the new version.
		if (UserSession.getInstance().needsVersionCheck()) {
			UpdateManager.getInstance().checkVersion(false, getActivity());
		}
		// post the device info to the server.
		if (!UserSession.getInstance().hasDeviceRegistered()) {
			// An unregistered device with a pending id above 0 sends its device info; otherwise a
			// check request is sent.
			if (UserSession.getInstance().getPendingDeviceId() > 0) {
				HttpManager.getInstance().buildDeviceRequest(new DeviceInfo(getActivity()));
			} else {
				HttpManager.getInstance().buildCheckRequest();
			}
		}
		
		//提交发送崩溃错误日志
		CrashHandler.getInstance().sendCrashReports();
	}
	
	// Static, and also called by LoginRetryDialogListener. It sends nothing while a login is in
	// progress or once a session token exists. Otherwise a remembered room (last id not -1) is
	// requested again; if there is none, the last room state is cleared and the user info is
	// fetched.
	static void requestRoomList() {
		if (!UserSession.getInstance().isLoginInProgress()) {
			if (UserSession.getInstance().getSessionToken() == null) {
				if (UserSession.getInstance().getLastRoomId() != -1) {
					HttpManager.getInstance().newRoomRequest(UserSession.getInstance().getLastRoomId(), UserSession.getInstance().getLastRoomType()); 
				} else {
					UserSession.getInstance().clearLastRoomState();
					HttpManager.getInstance().buildUserInfoRequest(UserSession.getInstance().getUserId());
				}
			} 
		}
	}

	// Shows the wireless plan tip once when the plan conditions allow it.
	void showWirelessTip() {
		WirelessPlansManager plans = WirelessPlansManager.getInstance(getActivity());
		if (plans.needShowTip && plans.needsSubscriptionCheck() && plans.getPlanState() != 1) {
			// needShowTip is cleared first, so the tip shows at most once until the flag is set
			// true again.
			plans.needShowTip = false;
			if (plans.needsSubscriptionCheck()) {
				wirelessTipView.setVisibility(View.VISIBLE);
				wirelessTipView.setOnClickListener(new WirelessPlansClickListener(this));
			}
			wirelessTipClose.setOnClickListener(new WirelessTipCloseListener(this));
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skipped after onCreateView reused an existing view, so the listener id, handler and
		// timer are created once per fragment instance.
		if (!initialized) {
			// initialize the message dispatcher.
			listenerId = MessageDispatcher.getInstance().register(this);
			uiHandler = new RefreshHandler(this);
			// initialize the refresh timer.
			refreshTask = new RefreshTimerTask(this);
			// A daemon timer thread, so its tasks run off the UI thread.
			refreshTimer = new Timer(true);
			// A delay of 0 runs the first tick right away, and later ticks follow every
			// REFRESH_INTERVAL_MS.
			refreshTimer.schedule(refreshTask, 0, REFRESH_INTERVAL_MS);
			refreshRoomList();
		}
		
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = null;

		getActivity();
		EventCodes.clear();
		
		// get the existing view. Do NOT inflate again.
		if (contentView != null) {
			// A view can have only one parent, so the reused view leaves its old container before
			// it is returned for the new one.
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			initialized = true;
			root = contentView;
			// The banner is checked again on every view creation.
			showTutorialBanner();
			return root;
		}

		// inflate the layout, initialize the title text.
		root = inflater.inflate(R.layout.kk_live_room, container,
				false);
		contentView = root;
		// Inflated without a parent; showTutorialBanner adds it to roomRootLayout only when
		// needed.
		rewardTipView = LayoutInflater.from(getActivity()).inflate(R.layout.kk_liveroom_reward_task_tip, null);
		roomRootLayout = (RelativeLayout) root.findViewById(R.id.room_root);
		showTutorialBanner();
		leftButton = (ImageView)root.findViewById(R.id.left_bt);
		rightButton = (ImageView)root.findViewById(R.id.right_bt);
		titleText = (TextView)root.findViewById(R.id.kk_title_text);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.kk_history_icon_selector);
		rightButton.setImageResource(R.drawable.search_icon_selector);
		titleText.setText(R.string.kk_navigation_tab_live);
		titleText.setOnClickListener(new com.galmeto.meshow.discovery.DiscoveryMenuListener());
		leftButton.setOnClickListener(new ViewedClickListener(this));
		rightButton.setOnClickListener(new SearchClickListener(this));
		// get the list views.
		refreshLayout = (PullToRefresh) root.findViewById(R.id.refresh_root);
		refreshLayout.setOnRefreshListener(refreshCallback);
		listView = (PinnedSectionListView) root.findViewById(android.R.id.list);
		// The footer is added before setListAdapter; on Android versions before 4.4, ListView
		// footers must be added before the adapter is set.
		listView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.kk_list_footer_view, listView, false));
		listView.setFocusable(false);
		listView.init();
		listView.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Stops a single touch sequence from being split across several list children.
			listView.setMotionEventSplittingEnabled(false);
		}
		adapter = new LiveRoomColumnAdapter(getActivity().getApplicationContext(),
				listView);
		// The listener names differ from their setters: webviewClickListener handles ad clicks,
		// actionClickListener advance clicks, adClickListener column items and
		// popularStarsClickListener the more buttons.
		adapter.setAdClickListener(webviewClickListener);
		adapter.setAdvanceOnClickListener(actionClickListener);
		adapter.setColumnClickListener(adClickListener);
		adapter.setSectionClickListener(sectionClickListener);
		adapter.setMoreClickListener(popularStarsClickListener);
		setListAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));

		loadingView = root.findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		loadingProgress = (AnimProgressBar) loadingView.findViewById(R.id.loading_progress);
		wirelessTipView = root.findViewById(R.id.uni_3gnet_tip);
		wirelessTipClose = (ImageView) root.findViewById(R.id.uni3gnet_index_close);
		TextView unicomText = (TextView) root.findViewById(R.id.uni_3gnet_tip_str);
		unicomText.setText(Html.fromHtml(getString(R.string.uni3gnet_indexpage_tip)));
		return root;
	}
	
	private void showTutorialBanner() {
		if (UserSession.getInstance().shouldShowTutorial()) {
			// A negative index means the banner is not yet a child, so repeated calls add it only
			// once.
			if (roomRootLayout.indexOfChild(rewardTipView) < 0) {
				roomRootLayout.addView(rewardTipView);
			}
			View tutorialBtn = rewardTipView.findViewById(R.id.tutorial_btn);
			tutorialBtn.setOnClickListener(new TutorialClickListener(this));
			View closeBtn = rewardTipView.findViewById(R.id.close_btn);
			closeBtn.setOnClickListener(new RewardButtonClickListener(this));
		}
	}

	@Override
	public void onResult(MessageEvent msg) {
		Logger.verbose(logTag, "onMsg->" + msg.getType());
		int rc = msg.getResult();
		switch (msg.getType()) {
		// The tutorial flag may have changed; this is acted on only once the view exists.
		case 2037:
			if (contentView != null) {
				showTutorialBanner();
			}
			break;
		case 202:
			if (rc == 0) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				Logger.error(logTag, "FILE_DOWNLOAD_COMPLETE failed - " + msg.getResult());
			}
			break;
		case 10002006: {
			if (rc == 0) {
				if (msg.getData() == null) {
					Logger.error(logTag, "get ADList is null!");
					break;
				}
				// A shallow copy, so the adapter receives a list object of its own.
				ArrayList ad_list = (ArrayList) ((ArrayList) msg
						.getData()).clone();
				adapter.postAdList(ad_list);
				adapter.setAdEnabled(false);
			} else {
				adapter.setAdEnabled(true);
				Logger.error(logTag, "get ADList failed");
			}
		}
			break;
		case 10098: {
			uiHandler.sendEmptyMessage(REQUEST_CODE_ROOMS);
		}
			break;
		case 20010301: {
			if (rc == 0) {
				if (msg.getData() == null) {
					Logger.error(logTag, "load columnComposition ,msg.getData() is null");
					break;
				}
				ArrayList columnComposition = (ArrayList) msg
						.getData();
				adapter.postComposition(columnComposition);
			} else {
				Logger.error(logTag, "get columnComposition failed");
			}
		}
			break;
		case 10002030: {
			if (rc == 0) {
				if (msg.getData() == null) {
					Logger.error(logTag, "load preview data error-> msg.getData() is null");
					break;
				}
				if (isVisibleToUser) {
					ArrayList previewList = (ArrayList) ((ArrayList) msg
							.getData()).clone();
					adapter.postPreViewList(previewList);
					adapter.disableUpdates();
				}
			} else {
				Logger.error(logTag, "get PreViewList failed");
			}
		}
			break;
		case 20010302: {
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			Date nowDate = new Date(System.currentTimeMillis());
			String nowTime = format.format(nowDate);
			refreshLayout.setLastUpdateText(getString(R.string.last_update, nowTime));
			if (rc != 0) {
				Logger.error(logTag, "get catalogue data failed");
				if (listView.getVisibility() == View.VISIBLE) {
					MeshowUtil.showToastRes(getActivity(), R.string.kk_load_failed);
				} else {
					// dispatchMessage runs the handler's code for message 3 immediately on this
					// thread instead of queueing it.
					Message m = uiHandler.obtainMessage(3);
					m.what = 3;
					m.arg1 = R.string.kk_load_failed;
					uiHandler.dispatchMessage(m);
				}
			} else {
				if (msg.getData() == null) {
					Logger.error(logTag, "load catalogue data ,msg.getData() is null");
					break;
				}

				// A success counts only when the flag reads as true; Boolean.valueOf accepts
				// "true" in any letter case and treats every other value as false.
				if (TextUtils.isEmpty(msg.getFlag())) {
					break;
				}

				if (!Boolean.valueOf(msg.getFlag())) {
					break;
				}

				int columnId = msg.getCataId();
				ItemList oItemList = (ItemList) msg.getData();
				// Column 16 fills the recommend grid and reveals a hidden list through message 2.
				if (columnId == 16) {
					adapter.postRecommendData(oItemList.getItems(), oItemList.getUrl());
					if (listView.getVisibility() == View.GONE) {
						uiHandler.sendEmptyMessage(2);
					}
				} else {
					adapter.postColumnMessage(oItemList.getItems(),
							oItemList.getSize(), oItemList.getUrl(), columnId);
				}
			}
			break;
		}
		// On success, any of these results tells the adapter that the user changed.
		case 10001006:
		case 10001025:
		case 21212121: 
		case 40000010:
		case 40000011: {
			if (rc == 0) {
				adapter.onUserChanged();
			}
			break;
		}
		case 10001013: {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			if (rc == 0) {
				Logger.info(logTag, "liveRoom login ok");
				// A successful login sends the first request again and refreshes the user state in
				// the adapter.
				HttpManager.getInstance().buildFirstRequest(false);
				adapter.onUserChanged();
			} else {
				Logger.error(logTag, "liveRoom login failed->" + rc);
				// 1070103 is ignored. 1030102 with this screen on top shows the error and opens
				// UserLogin (a sign-in screen on top shows its own). Other failures
				// show the retry dialog, but only for a non-guest, with the activity on top and no
				// retry dialog already showing.
				if(rc == 1070103){
					Logger.verbose(logTag,"msg:LOGIN_OPENPLATFORM_UUID_NOT_REG  and ignore");
				}else{
					if(rc == 1030102 && MeshowUtil.isActivityOnTop(getActivity())){
						MeshowUtil.showToastRes(getActivity(), ErrorMessages.getErrorMessage(rc));
						startActivity(new Intent(getActivity(), UserLogin.class));
					}else {
						if(MeshowUtil.isActivityOnTop(getActivity())){
							if(!UserSession.getInstance().isGuest() 
							&& (retryDialog == null || !retryDialog.isShowing())){
								retryDialog = new DialogBuilder(getActivity());
								retryDialog.setMessage(R.string.kk_room_http_login_failed);
								retryDialog.disableCancelOnTouchOutside();
								retryDialog.setPositiveButton(R.string.kk_live_retry, new LoginRetryDialogListener(this));
								retryDialog.setNegativeButton(R.string.cancel_login, new DialogConfirmListener(this));
								retryDialog.setOnDismissListener(new DialogDismissListener(this));
								retryDialog.create().show();
							}
						}
					
					}
				}
			}
		}
			break;
		case 10005002: {
			// The nickname result is used only while the popup is open.
			if (loginPopup != null) {
				loginPopup.resetProgress();
				if (rc == 0) {

					MeshowUtil.showToast(getActivity(), getActivity().getString(R.string.kk_register_nickname_ok));
					loginPopup.dismiss();
					// Cleared so that onResume can open a new popup if the nickname is still
					// empty.
					loginPopup = null;					
				} else {
					if(MeshowUtil.isActivityOnTop(getActivity())){
						MeshowUtil.showToast(getActivity(), getString(ErrorMessages.getErrorMessage(msg.getResult())));
					}
				}
			}
		}
			break;
		case 10002002: {
			// The popular anchors list (catalogue 17) of the adapter's refresh.
			if (rc == 0 && isVisibleToUser && "17".equals(msg.getStringValue()) && msg.getData() != null) {
				adapter.postPopData((ArrayList) msg.getData());
			}
		}
			break;
		case 40000016: {
			if (msg.getResult() == 0) {
				adapter.refresh();
			}
		}
			break;
		default:
			break;
		}

	}
	
	public void onPause() {
		Logger.info(logTag, "==>onPause");
		// Preview and popular results are ignored from here until onResume.
		isVisibleToUser = false;
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		Logger.info(logTag, "==>onResume");		
		MobclickAgent.onPageStart(logTag);
		isVisibleToUser = true;		
		// A refresh held back while the screen was hidden runs now, and the tick count starts
		// again from 0.
		if(needRefresh){
			Logger.info(logTag, "miCount==" + refreshTickCount +"resume ==> refresh");
			adapter.refresh();			
			needRefresh = false;
			refreshTickCount = 0;
		}
		// A signed-in non-guest with no nickname gets the nickname dialog, one at a time.
		if (loginPopup == null && !UserSession.getInstance().isGuest()
				&& TextUtils.isEmpty(UserSession.getInstance().getNickname())) {
			loginPopup = new NicknameDialog(getActivity());
			loginPopup.show();
		}
		super.onResume();
	}

	public void onStop() {
		Logger.info(logTag, "==>onStop");
		super.onStop();
		// wirelessTipClose and wirelessTipView are found together in onCreateView, so this check
		// shows that the view exists.
		if (wirelessTipClose != null) {
			wirelessTipView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		Logger.debug(logTag, "FlexibleLiveRoomFragment onDestroy");
		synchronized(lock) {
			// The list drops its adapter before the adapter is released, so the list stops asking
			// the adapter for rows.
			if (listView != null) {
				listView.setAdapter(null);
			}
			listView = null;
			if (adapter != null) {
				adapter.release();
			}
			adapter = null;
		}
		super.onDestroy();
		// Returns the id obtained from register in onActivityCreated.
		MessageDispatcher.getInstance().unregister(listenerId);
		listenerId = null;
		loadingView = null;
		loadingProgress = null;
		refreshTask = null;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (uiHandler != null) {
			// A null token removes every pending message and callback, so queued messages such as
			// 2 or 3 never run after destroy.
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// Guards the teardown of the list and adapter in onDestroy.
	private final Object lock = new Object();
	
	// Given to the pull-to-refresh layout in onCreateView.
	private LiveRoomCallback refreshCallback = new PullDownRefreshListener(this);

	private View.OnClickListener adClickListener = new ItemClickListener(this);
	
	private View.OnClickListener sectionClickListener = new SectionClickListener(this);
	
	private View.OnClickListener popularStarsClickListener = new PopularStarsClickListener(this);
	
	private View.OnClickListener webviewClickListener = new ActionWebviewClickListener(this);

	private View.OnClickListener actionClickListener = new ForeshowClickListener(this);
	
	View.OnClickListener retryClickListener = new RetryClickListener(this);
}
