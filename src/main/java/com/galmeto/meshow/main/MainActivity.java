/*
 * Hosts the app's tabbed home screen and reacts centrally to network results. onCreate builds the
 * tabs through NavigationTabManager and registers with MessageDispatcher so that onResult receives
 * completed requests. It then fires the startup requests and routes any push message carried by
 * the launch intent; onNewIntent repeats that routing for later intents. onResult switches on the
 * event tag and mostly updates the UserSession singleton, saved accounts and tab labels, or shows
 * toasts and dialogs; a few tags reach a shared block that refreshes room modes and re-requests
 * data. Follow-up work is posted to mainHandler and delayHandler, and onDestroy clears both before
 * exiting the app.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.AccountManager;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.net.parser.VersionInfo;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.DownloadTask;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.FamilyRegisterInfo;
import com.galmeto.meshow.model.PageInfo;
import com.galmeto.meshow.model.PushMessage;
import com.galmeto.meshow.model.RewardItem;
import com.galmeto.meshow.model.SessionCache;
import com.galmeto.meshow.news.chat.MulChat;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.tab.NavigationTabBar;
import com.galmeto.meshow.tab.NavigationTabManager;
import com.galmeto.meshow.util.AppStatusBroadcastReceiver;
import com.galmeto.meshow.util.DismissListener;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.RegisterTaskDialog;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.wirelessplans.WirelessPlansManager;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.PublishDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity implements
		DismissListener, ResultListener {

	/* tag for debug */
	private static final String TAG = "MainActivity";

	/* the key of this observer at the message dispatcher */
	private String observerKey;

	RelativeLayout rootView;

	private PublishDialog mPublishDialog;

	/* if last login failed , don't get user data every time */
	private boolean loginFailed;

	/**
	 * Taken from the size of the task item whose total is 10000001 when a 10005020 result arrives
	 * with intParam 1. It is added to the user's money when the matching 10005022 claim succeeds,
	 * so the two results must arrive in that order.
	 */
	private int taskBonus;

	private String fragmentName;

	// wirelessPlans
	boolean showNetworkTip;

	private AppStatusBroadcastReceiver mStatusReceiver;

	public final static String LOGIN_FAILED = "com.galmeto.meshow.main.MainActivity.LoginFailed";

	private static final String EXTRA_MES_OBJECT = "mesObject";

	/**
	 * Static, so other classes can see it without an instance; it is true from the start of
	 * onCreate until onDestroy.
	 */
	public static boolean isActive = false;

	/**
	 * Replaced on every handleIntent call and set to null when the intent carries no PushMessage,
	 * so gotoActivity never replays an earlier push.
	 */
	PushMessage pushMessage;

	/**
	 * Set by the 10005017/10005030 results when intParam <= 0. It is cleared only after a
	 * FirstPaymentDialog is actually shown, so onResume retries until one is.
	 */
	private boolean needSetPassword;

	/**
	 * Non-null while a popup is open; showPassWordPopup refuses to create a second one until the
	 * 40000012 success path or onDestroy dismisses it and nulls this field.
	 */
	PassWordPopup passWordPopup = null;

	/**
	 * Guarded the same way as passWordPopup. onDismiss resets it when the dialog closes, which
	 * lets onResume or onResult create a new one later.
	 */
	FirstPaymentDialog paymentWindow = null;

	/**
	 * Latest task data from a 10005020 result. Before it is replaced or dropped, its item and
	 * extra collections are cleared.
	 */
	SessionCache taskList = null;

	/**
	 * The task item whose total is 10000005. Its index decides which path posts the delayed
	 * reward: index 1 right after task data arrives, index 0 after a password is set (40000012).
	 */
	PageInfo continuousTaskItem = null;

	private int screenWidth;

	/**
	 * What codes delayHandler receives: msgDefault carries a reward with arg1 and obj, msgResume
	 * is posted 500 ms after every onResume, and msgCreate is posted 500 ms after onCreate while
	 * the personal guide is still unseen.
	 */
	private final int msgDefault = 1;
	private final int msgResume = 2;
	private final int msgCreate = 3;

	/**
	 * Compared with the current user id in the 40000013 result. When they differ, user info is
	 * requested for this id, cast to int.
	 */
	private long pendingUserId = 0;
	
	/* show the wrong id/password tip once on the next resume */
	private boolean showLoginNumberTip = false;

	/**
	 * Codes sent to mainHandler from the 10006102 result: msgVisitor for visitor sessions,
	 * msgMessageCount with the count in arg1 otherwise.
	 */
	private final int msgVisitor = 10;
	private final int msgMessageCount = 11;

	/**
	 * Reads every extra this screen reacts to. It is called from both onCreate and onNewIntent, so
	 * each new intent overwrites fragmentName, pushMessage and showNetworkTip.
	 */
	private void handleIntent(Intent intent) {
		fragmentName = intent.getStringExtra("Fragment");
		Serializable object = intent.getSerializableExtra(EXTRA_MES_OBJECT);
		// The instanceof test already rejects null, and it stops a Serializable of another type
		// from causing a ClassCastException.
		if (object != null && object instanceof PushMessage) {
			pushMessage = (PushMessage) object;
		} else {
			pushMessage = null;
		}
		showNetworkTip = intent.getBooleanExtra("networkTip", false);
		int registerType = intent.getIntExtra("register_get_task_list", 0);
		// Only the value 1 triggers the limit request with argument 1; a missing extra gives 0 and
		// does nothing.
		if(registerType == 1) {//注册返回主页需要重新获取任务列表
			HttpManager.getInstance().buildLimitRequest(1);//任务列表
		}
	}

	/**
	 * Acts on pushMessage according to its message type: open a web page, select the news tab,
	 * enter a live room, open a chat, or open settings. Unknown or empty types do nothing.
	 */
	private void gotoActivity() {
		if (null != pushMessage) {
			String msType = pushMessage.getMsgType();
			Logger.verbose(TAG, "gotoActivity , msType: " + msType);
			if (!TextUtils.isEmpty(msType)) {
				if (msType.equals("activity")) {
					Intent intent = new Intent(MainActivity.this, ActionWebview.class);
					intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", pushMessage.getUrl());
					intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
							this.getString(R.string.activity_notify));
					startActivity(intent);
				} else if (msType.equals("private")) {
					// This needs the tab host, so gotoActivity must run after
					// NavigationTabManager.init in onCreate.
					NavigationTabManager.getInstance().selectTab(NavigationTabManager.TAB_KEY_NEWS);
				} else if (msType.equals("playing") || msType.equals("new")
						|| msType.equals("star") || msType.equals("peer")) {

					if (pushMessage != null) {

						long roomId = pushMessage.getRoomId();

						// A room id of zero or below cannot open a room, so it is only logged.
						if (roomId <= 0) {
							Logger.error(TAG, "push message has an error no roomid");
						} else {

							// AppPaths.lastCheckTime is 0 when no room is recorded, so ChatRoom
							// starts normally. When it equals roomId, the existing room is brought
							// forward with FLAG_ACTIVITY_REORDER_TO_FRONT. Any other value makes
							// the user confirm through MainRoomDialogListener before switching
							// rooms.
							if (AppPaths.lastCheckTime == 0) {
								// 没有房间实例在运行
								Intent intent = new Intent(MainActivity.this,
										ChatRoom.class);
								intent.putExtra("roomId", roomId);
								intent.putExtra("roomMode", pushMessage.getRoomMode());
								intent.putExtra("networkTip", showNetworkTip);
								startActivity(intent);
							} else if (AppPaths.lastCheckTime == roomId) {
								// 有房间实例在运行，不需要重新加载房间
								Intent intent = new Intent(MainActivity.this,
										ChatRoom.class);
								intent.putExtra("roomId", roomId);
								intent.putExtra("roomMode", pushMessage.getRoomMode());
								intent.putExtra("networkTip", showNetworkTip);
								AppPaths.lastCheckTime = roomId;
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(intent);
							} else if (AppPaths.lastCheckTime != roomId) {
								// 有房间实例在运行，房间非同一个
								DialogBuilder builder = new DialogBuilder(
										this);
								builder.setTitle(R.string.app_name);
								builder.setMessage(R.string.kk_room_instance);
								builder.setPositiveButton(R.string.kk_s_relogin_room,
										new MainRoomDialogListener(this, roomId));
								// A null listener means Cancel just closes the dialog and the
								// current room stays as it is.
								builder.setNegativeButton(R.string.kk_cancel, null);
								Dialog dialog = builder.create();
								dialog.show();
							}
						}
					}

				} else if (msType.equals("immsg")) {
					Intent intent = new Intent(MainActivity.this, MulChat.class);
					intent.putExtra("id", pushMessage.getSenderId());
					intent.putExtra("name", pushMessage.getSenderName());
					startActivity(intent);
				} else if (msType.equalsIgnoreCase("bindBack")) {
					startActivity(new Intent(this, SettingActivity.class));
				} else if (msType.equalsIgnoreCase("resetPw")) {

				}
			}
		}
	}

	/**
	 * Shows the password popup for quick-registered, non-visitor users when the last login did not
	 * fail and no popup is already open.
	 */
	final void showPassWordPopup() {
		if (UserSession.getInstance().isQuickRegistered() && !loginFailed && null == passWordPopup
				&& !UserSession.getInstance().isVisitor()) {
			Logger.verbose(TAG, "[godeye] PassWordPop create");
			// The net effect is that the register option is hidden only when both the phone and
			// the identity are bound; binding one alone still shows it.
			boolean isShowRegister = true;
			if ((UserSession.getInstance().isPhoneBound() || UserSession.getInstance().isIdentityBound())
					&& UserSession.getInstance().isPhoneBound() && UserSession.getInstance().isIdentityBound()) {
				isShowRegister = false;
			}
			passWordPopup = new PassWordPopup(this, isShowRegister);
			passWordPopup.show();
		}
	}

	RelativeLayout guideOverlay;

	/**
	 * Reached directly or from showHistoryGuide. It shares the dimmed guideOverlay with the
	 * history guide: the overlay is created and added to rootView once and reused afterwards.
	 */
	final void showPersonalGuide() {
		if (!UserSession.getInstance().isPersonalGuideShown()) {
			if (guideOverlay == null) {
				guideOverlay = new RelativeLayout(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				guideOverlay.setLayoutParams(params);
				guideOverlay.setBackgroundResource(R.color.kk_transparent_70);
				rootView.addView(guideOverlay);
			}

			// Each call adds a new ImageView to the overlay without removing earlier ones.
			ImageView guide = new ImageView(this);
			guideOverlay.addView(guide);
			guideOverlay.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			guide.setImageResource(R.drawable.kk_guide_personal);
			guideOverlay.setOnClickListener(new MainCloseClickListener(this));
		} else if (guideOverlay != null) {
			guideOverlay.setVisibility(View.GONE);
		}
	}

	/* shows the history guide first, then the personal guide */
	final void showHistoryGuide() {
		boolean historyGuideShown = UserSession.getInstance().isHistoryGuideShown();
		Logger.info(TAG, "" + historyGuideShown);
		if (!historyGuideShown) {
			if (guideOverlay == null) {
				guideOverlay = new RelativeLayout(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				guideOverlay.setLayoutParams(params);
				guideOverlay.setBackgroundResource(R.color.kk_transparent_70);
				rootView.addView(guideOverlay);
			}

			ImageView guide = new ImageView(this);
			guideOverlay.addView(guide);
			guideOverlay.setGravity(Gravity.TOP | Gravity.LEFT);
			// The padding values are density-independent units converted to pixels. At
			// displayDensity 2.0 the image sits 22 px from the left and 20 px from the top.
			int top = (int) (10.0f * AppPaths.displayDensity);
			guide.setPadding((int) (11.0f * AppPaths.displayDensity), top, 0, 0);
			guide.setImageResource(R.drawable.kk_guide_history);
			// HistoryGuideClickListener receives the image view so it can act on this specific
			// guide picture when the overlay is tapped.
			guideOverlay.setOnClickListener(new HistoryGuideClickListener(this, guide));
		} else {
			showPersonalGuide();
		}
	}

	/**
	 * Time of the last back press that showed the quit toast; 0 means none yet.
	 */
	private long mBackTime = 0;

	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		// The first press only shows a toast. A second press within 2000 ms performs the normal
		// back action. Example: a press at t=0 shows the toast, and a press at t=1500 closes the
		// screen. A press at t=2500 would instead show the toast again and restart the window.
		if (now - mBackTime >= 2 * 1000) {
			MeshowUtil.showToast(this, getString(R.string.quit_again_toast));
			mBackTime = now;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Calls getInstance before the static isPushEnabled check, so the session singleton exists
		// first.
		UserSession.getInstance();
		if (UserSession.isPushEnabled()) {
			PushManager.getInstance().initialize(this.getApplicationContext());
		}

		MainActivity.isActive = true;
		fragmentName = getIntent().getStringExtra("Fragment");
		// fragmentName is read before super.onCreate and read again by handleIntent further down;
		// both reads use the same intent.
		super.onCreate(savedInstanceState);

		mPublishDialog = new PublishDialog(this);
		// From here on, every finished request published by MessageDispatcher is delivered to
		// onResult.
		observerKey = MessageDispatcher.getInstance().register(this);

		loginFailed = getIntent().getBooleanExtra(LOGIN_FAILED, false);
		showLoginNumberTip = getIntent().getBooleanExtra("loginNumberName", false);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// screenWidth holds the display width in pixels.
		screenWidth = displayMetrics.widthPixels;

		handleIntent(getIntent());

		// The layout must be inflated before the tab host and tab bar can be found and given to
		// NavigationTabManager.init.
		setContentView(R.layout.kk_main2);
		rootView = (RelativeLayout) findViewById(R.id.main_activity_root_view);
		FragmentTabHost mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		NavigationTabBar naviView = (NavigationTabBar) findViewById(R.id.tablayout);
		NavigationTabManager.getInstance()
				.init(this, mTabHost, naviView);

		NavigationTabManager.getInstance().setOnTabChangeListener(new MainTabChangeListener(this));	// tab switch listener

		// Runs after the tabs exist because a "private" push selects the news tab.
		gotoActivity();
		MeshowUtil.setAppContext(this);
		
		if (!loginFailed) { // login failed not get userdata
			HttpManager.getInstance().buildLimitRequest(10000007);
		}
		
		HttpManager.getInstance().buildRefreshRequest();
		// AccountCheckThread runs off the UI thread; its results can only reach the UI through
		// posted messages or dispatched events.
		new AccountCheckThread(this).start();

		WirelessPlansManager.getInstance(this).checkSimChange(); 

		NavigationTabManager.getInstance().updateBadge("news",
				UserSession.getInstance().getNewsCount());

		// Kept until onDestroy, where it is unregistered and cleared after the status service is
		// stopped.
		mStatusReceiver = new AppStatusBroadcastReceiver(this);

		Intent i = new Intent("com.galmeto.meshow.util.AppStatusService").setPackage(getPackageName());
		startService(i);
		
		if(!UserSession.getInstance().isPersonalGuideShown()) {
			// The 500 ms delay lets the first layout pass finish before delayHandler handles
			// msgCreate.
			delayHandler.sendEmptyMessageDelayed(msgCreate, 500);
		}
	}


	@Override
	protected void onDestroy() {
		// The password popup is dismissed before the app exits so its window is not left attached
		// to a destroyed activity.
		super.onDestroy();
		if (null != passWordPopup) {
			passWordPopup.dismiss();
			passWordPopup = null;
		}

		MainActivity.isActive = false;
		// the delayed guide, popup and reward messages must not run after the exit below
		delayHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
		// Unregistering after the exit call still runs; with observerKey nulled, onResult receives
		// no further events.
		MeshowApp.exitApp();
		MessageDispatcher.getInstance().unregister(observerKey);
		observerKey = null;

		stopService(new Intent("com.galmeto.meshow.util.AppStatusService").setPackage(getPackageName()));
		mStatusReceiver.unregister();
		mStatusReceiver = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			handleIntent(intent);
			gotoActivity();
			// An empty or missing "Fragment" extra keeps the current tab.
			if (!TextUtils.isEmpty(fragmentName)) {
				NavigationTabManager.getInstance().selectTab(fragmentName);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MeshowUtil.setAppContext(this);
		MobclickAgent.onResume(this);
		// Posted on every resume, including the first, so delayHandler receives msgResume 500 ms
		// after each return to this screen.
		delayHandler.sendEmptyMessageDelayed(msgResume, 500);

		if (needSetPassword) {
			Logger.verbose(TAG, "[godeye] onResume FirstPaymentWindow check");
			// The dialog is offered only when the user is not quick-registered and the
			// first-payment state is not 2. Before showing it, the state is set to 1.
			if (!UserSession.getInstance().isQuickRegistered()
					&& UserSession.getInstance().getFirstPaymentState() != 2) {
				// for not set a password in first view.
				UserSession.getInstance().setFirstPaymentState(1);
				if (!isFinishing()) {
					// Returning here also skips setRequestContext and the login tip further down
					// in this resume.
					if (null != paymentWindow || UserSession.getInstance().isVisitor()) {
						return;
					}
					Logger.verbose(TAG,
							"[godeye] onResume FirstPaymentWindow create");
					paymentWindow = new FirstPaymentDialog(this, 1);
					paymentWindow.setDismissListener(this);
					paymentWindow.show();
					// Cleared only after showing, so a failed attempt is retried on the next
					// resume.
					needSetPassword = false;
				}
			}
		}

		// A state of 2 is what the first-payment claim success in onResult stores, so an open
		// first-payment dialog is closed on the next resume after that.
		if (UserSession.getInstance().getFirstPaymentState() == 2 && null != paymentWindow) {
			paymentWindow.dismiss();
			paymentWindow = null;
		}
		
		MeshowUtil.setRequestContext(this);
		
		// Set from the "loginNumberName" extra in onCreate. The toast is shown once and the flag
		// is reset so later resumes skip it.
		if(showLoginNumberTip) {
			MeshowUtil.showLongToast(this,
					getString(R.string.kk_id_pwd_wrong));
			
			new Thread(new MainInitRunnable(this)).start();
			this.showLoginNumberTip = false;	
		}
	}

	/**
	 * Receives each completed request from MessageDispatcher. The invalid-token code 30001005 is
	 * handled before the tag switch for every tag. Most cases return; the cases that break fall
	 * through to the login-finished block at the end.
	 */
	@Override
	public final void onResult(MessageEvent eventMessage) {
		Logger.verbose(MainActivity.TAG, "onMsg:" + eventMessage);
		if (eventMessage.getRc() == 30001005) {// invalid token
			// No relogin dialog is shown for tag 10001025 or while the activity is finishing.
			if (!this.isFinishing() && eventMessage.getTag() != 10001025) {
				MeshowUtil.showReloginDialog(this,
						this.getString(R.string.app_name),
						this.getString(R.string.kk_error_http_invalid_token),
						false);
			}
		} else {
			switch (eventMessage.getTag()) {
				case 202: {
					if (eventMessage.getRc() == 0) {
						DownloadTask task = (DownloadTask) eventMessage.getObject();
						// The downloaded file is installed only when UpdateManager accepts it as a
						// valid APK.
						if (UpdateManager.getInstance().isApkValid(task.getFilePath())) {
							UpdateManager.getInstance().installApk(MainActivity.this);
						}
					}
					return;
				}
				case 204: {
					if (eventMessage.getRc() == 0) {
						CrashReportUpload info = (CrashReportUpload) eventMessage
								.getObject();
						if (null != info
								&& info.getType() == 4) {
							// Uploaded reports of type 4 are deleted from disk after success;
							// other types stay.
							File file = new File(info.getFilePath());
							file.delete();
						}
					}
					return;
				}
				case 10001005: {
					if (eventMessage.getRc() == 0) {
						// A non-empty extra value marks this result as a reset, which shows the
						// success toast; the password is stored either way.
						if (!TextUtils.isEmpty(eventMessage.getExtraValue())) {
							MeshowUtil.showToastRes(MainActivity.this,
									R.string.reset_pwd_success);
						}
						String password = eventMessage.getStringValue();
						// The credential is hashed against the user name by default, against the
						// user id for account type -3, and against the open id for -4. Example:
						// with type -3 and user id 12345 the call is encodeCredentials("12345",
						// password).
						String passMd5 = MeshowUtil.encodeCredentials(
								UserSession.getInstance().getUserName(), password);
						if (UserSession.getInstance().getAccountType() == -3) {
							passMd5 = MeshowUtil.encodeCredentials(
									"" + UserSession.getInstance().getUserId(), password);
						} else if (UserSession.getInstance().getAccountType() == -4) {
							passMd5 = MeshowUtil.encodeCredentials(
									UserSession.getInstance().getOpenId(), password);
						}
						UserSession.getInstance().setPassword(passMd5);
						AccountManager.getInstance(this).saveAccount(null, passMd5, 0, 3);
					}
					return;
				}
				// These tags, and 10001013, have no handling of their own; break sends them to the
				// login-finished block below.
				case 10001006:
				case 21212121:
				case 40000010:
				case 40000011:
					break;
				case 10001013: {
					if (eventMessage.getRc() == 0) {
						// After a success, 10001013 requests the wallet before the shared
						// login-finished block runs.
						HttpManager.getInstance().buildWalletRequest();
					}
					break;
				}
				case 10006106:
					if(eventMessage.getRc() != 0) {//修改失败
						MeshowUtil.showToastRes(MainActivity.this, R.string.more_str_setting_fail);
					}
				case 10001025://刷新
					// Drops the cached task list on success so it is rebuilt from the next task
					// result.
					if (eventMessage.getRc() == 0 && null != this.taskList) {
						if (this.taskList.getItems() != null) {
							this.taskList.getItems().clear();
						}
						if (this.taskList.getExtras() != null) {
							this.taskList.getExtras().clear();
						}
						this.taskList = null;
					}
					return;

				case 10005017:
				case 10005030://是否需要修改密码
					// intParam <= 0 marks the account as needing a password. The popup and the
					// first-payment dialog are shown only while this activity is on top.
					if (eventMessage.getRc() == 0 && eventMessage.getIntParam() <= 0) {
						this.needSetPassword = true;
						Logger.verbose(TAG,
								"[godeye] onMsg setNeedSetPassWord true");
						if (UserSession.getInstance().getRegisterType() > 0
								&& !UserSession.getInstance().isPhoneBound()
								|| UserSession.getInstance().isIdentityBound()) {
							UserSession.getInstance().setNeedSetPassword(true);
						}
					}
					if (MeshowUtil.isActivityOnTop(this)) {
						Logger.verbose(TAG,
								"[godeye] onMsg ClassName same");
						showPassWordPopup();
					}
					if (!UserSession.getInstance().isQuickRegistered()
							&& this.needSetPassword
							&& MeshowUtil.isActivityOnTop(this)) {
						Logger.verbose(TAG,
								"[godeye] onMsg FirstPaymentWindow check");
						if (UserSession.getInstance().getFirstPaymentState() != 2) {
							// for not set a password in first view.
							UserSession.getInstance().setFirstPaymentState(1);
							if (!isFinishing() && null == paymentWindow
									&& !UserSession.getInstance().isVisitor()) {
								Logger.verbose(TAG,
										"[godeye] onMsg FirstPaymentWindow create");
								paymentWindow = new FirstPaymentDialog(this, 1);
								paymentWindow.setDismissListener(this);
								paymentWindow.show();
								needSetPassword = false;
							}
							return;
						}
					}
					return;

				case 10005020: {
					int taskId;
					// intParam 1 carries the registration task list. The items are scanned by
					// getTotal: 10000001 gives the registration bonus from getSize, and 10000007
					// gives the first-payment state from getIndex.
					if (eventMessage.getIntParam() == 1
							&& eventMessage.getRc() == 0) {
						//首冲任务判断
						if (eventMessage.getObject() != null) {
							if (taskList != null) {
								if (taskList.getItems() != null) {
									taskList.getItems().clear();
								}
								if (taskList.getExtras() != null) {
									taskList.getExtras().clear();
								}
								taskList = null;
							}
							// The old list is cleared first, then replaced. A missing object
							// leaves the previous list in place.
							taskList = (SessionCache) eventMessage.getObject();
							for (int i = 0; i < taskList.getItems().size(); i++) {
								taskId = ((PageInfo) taskList.getItems().get(i)).getTotal();
								if (taskId == 10000001) {
									taskBonus = ((PageInfo) taskList.getItems().get(i)).getSize();
								} else if (taskId == 10000007 && !UserSession.getInstance().isVisitor()) {
									UserSession.getInstance().setFirstPaymentState(
											((PageInfo) taskList.getItems().get(i)).getIndex());
									// The pending first-payment data is stored only while the
									// state is not 2.
									if (((PageInfo) taskList.getItems().get(i)).getIndex() != 2) {
										UserSession.getInstance().setFirstPaymentData(
												taskList.getPending());
									}
								}
							}
							// taskBonus keeps its value between results, so a bonus from an
							// earlier list still shows the dialog if the new list has no 10000001
							// item.
							if (taskBonus > 0) {
								RegisterTaskDialog dialog = new RegisterTaskDialog(
										MainActivity.this, taskBonus);
								dialog.show();
							}
						}
						return;
					}
					if (eventMessage.getIntParam() == 10000007
							&& eventMessage.getRc() == 0 && eventMessage.getObject() != null) {
						if (taskList != null) {
							if (taskList.getItems() != null) {
								taskList.getItems().clear();
							}
							if (taskList.getExtras() != null) {
								taskList.getExtras().clear();
							}
							taskList = null;
						}

						taskList = (SessionCache) eventMessage.getObject();//获取当前的任务数据
						for (int i = 0; i < taskList.getItems().size(); i++) {
							taskId = ((PageInfo) taskList.getItems().get(i)).getTotal();
							// Visitors are skipped here, so their first-payment state never
							// changes from this result.
							if (taskId == 10000007) {
								if (!UserSession.getInstance().isVisitor()) {
									UserSession.getInstance().setFirstPaymentState(
											((PageInfo) taskList.getItems().get(i)).getIndex());
									if (((PageInfo) taskList.getItems().get(i)).getIndex() != 2) {
										UserSession.getInstance().setFirstPaymentData(
												taskList.getPending());
									}
								}
							} else if (taskId == 10000005) {
								continuousTaskItem = (PageInfo) taskList.getItems().get(i);
							}
						}
						
						//连续奖励
						if (continuousTaskItem != null 
								&& continuousTaskItem.getIndex() == 1) {
							if (continuousTaskItem.getSize() > 0
									&& taskList.getSelectedIndex() > 0 && taskList.getSelectedIndex() > 0) {
								Message msg = delayHandler.obtainMessage(msgDefault);
								msg.arg1 = taskList.getSelectedIndex();
								// The extras are copied because the cached task list's extras are
								// cleared when the list is dropped or replaced, and that may
								// happen before the delayed message runs.
								msg.obj = new HashMap<Integer, Integer>(
										taskList.getExtras());
								delayHandler.sendMessageDelayed(msg, 500);
								return;
							}
						}
					}
					return;
				}

				case 10005022: {
					String taskId = eventMessage.getStringValue();
					// The claim type is chosen by intParam together with the string value:
					// 10000001 with "1" pays taskBonus, 10000007 with "10000007" pays the
					// first-payment gift, 10000005 pays the continuous bonus, and "2" pays the
					// amount in the extra value.
					if (eventMessage.getIntParam() == 10000001
							&& taskId != null && taskId.equals("1")) {
						if (eventMessage.getRc() == 0) {
							// Adds the bonus remembered from the earlier 10005020 result rather
							// than an amount from this response.
							long money = UserSession.getInstance().getMoney()
									+ taskBonus;
							UserSession.getInstance().setMoney(money);
							MeshowUtil.showToastRes(MainActivity.this,
									R.string.kk_task_getmoney_success);
							mainHandler
									.sendEmptyMessage(10091);
							return;
						}
						MeshowUtil.showToastRes(MainActivity.this,
								ErrorMessages.getErrorMessage(eventMessage
										.getRc()));
						return;
					}
					if (eventMessage.getIntParam() == 10000007
							&& taskId != null && taskId.equals("10000007")) {
						if (eventMessage.getRc() == 0) {
							MeshowUtil.showToastRes(MainActivity.this,
									R.string.kk_task_getmoney_success);
							// State 2 makes onResume close any open first-payment dialog and stops
							// the dialog from being offered again.
							UserSession.getInstance().setFirstPaymentState(2);
							long money = 0;
							// A missing or malformed amount leaves money at 0, and then nothing is
							// added. Example: extra "50" with a balance of 100 stores 150.
							try {
								money = Long.parseLong(eventMessage.getExtraValue());
							} catch (Exception e) {
								Logger.error(TAG, "get task money ==error");
							}
							if (money > 0) {
								Logger.error(TAG, "get task money =="
										+ money);
								money = money
										+ UserSession.getInstance().getMoney();
								UserSession.getInstance().setMoney(money);
							}
							return;
						}
						MeshowUtil.showToastRes(MainActivity.this,
								R.string.kk_fill_first_get_present_error);
						return;
					}
					if (eventMessage.getIntParam() == 10000005) {
						if (eventMessage.getRc() != 0) {
							return;
						}
						long bonus = 0;
						try {
							bonus = Long.parseLong(eventMessage.getExtraValue());
						} catch (Exception e) {
							Logger.error(TAG, "get task money ==error");
						}
						// The balance is updated and mainHandler is notified even when the bonus
						// is 0; only the toast needs a positive amount.
						long money = UserSession.getInstance().getMoney() + bonus;
						UserSession.getInstance().setMoney(money);
						mainHandler.sendEmptyMessage(10091);
						if (bonus > 0) {
							MeshowUtil.showToastRes(MainActivity.this,
									R.string.kk_task_get_continuous_money);
						}
						return;
					}
					if (taskId != null && taskId.equals("2")) {
						if (eventMessage.getRc() == 0) {
							long money = 0;
							try {
								money = Long.parseLong(eventMessage.getExtraValue());
							} catch (Exception e) {
								Logger.error(TAG, "get task money ==error");
							}
							// Unlike the first-payment branch, there is no positive check here: a
							// parse failure adds 0.
							money = money + UserSession.getInstance().getMoney();
							UserSession.getInstance().setMoney(money);

							MeshowUtil.showToastRes(MainActivity.this,
									R.string.kk_task_getmoney_success);
							mainHandler
									.sendEmptyMessage(10091);
							return;
						}
						MeshowUtil.showToastRes(MainActivity.this,
								ErrorMessages.getErrorMessage(eventMessage
										.getRc()));
					}
					return;
				}

				case 10005044://获取隐身状态
					if (eventMessage.getRc() == 0) {
						// The "me" tab shows the stealth label only while UserSession reports
						// stealth on.
						if (!UserSession.getInstance().isStealth()) {
							NavigationTabManager.getInstance().setTabLabelRes(
									"me",
									R.string.kk_navigation_tab_me);
							return;
						}
						NavigationTabManager.getInstance().setTabLabelRes(
								"me",
								R.string.kk_stealth);
					}
					return;

				case 10005057://设置隐身状态
					if (eventMessage.getRc() == 0) {
						boolean isStealth = UserSession.getInstance().isStealth();
						// The toasts and the one-time tip dialog appear only when this activity is
						// on top, but the tab label below is updated in every case.
						if (MeshowUtil.isActivityOnTop(this)) {
							if (isStealth) {
								MeshowUtil.showToastRes(MainActivity.this,
										R.string.kk_make_invisible_text);
								if (UserSession.getInstance().shouldShowStealthTip()) {
									DialogBuilder dialogBuilder = new DialogBuilder(
											MainActivity.this);
									SpannableStringBuilder titleBuilder = new SpannableStringBuilder(
											getString(R.string.kk_stealth_switch_tip));
									// Colors the characters at offsets 10 to 13 of the tip string;
									// the string must be at least 14 characters long or setSpan
									// throws.
									titleBuilder.setSpan(
											new ForegroundColorSpan(0xff60b8ea),
											10,
											14,
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									dialogBuilder.setTitle(R.string.app_name);
									dialogBuilder.setMessage(titleBuilder);
									dialogBuilder.setPositiveButton(R.string.kk_know, null);
									Dialog dialog = dialogBuilder.create();
									dialog.show();
									// Marking the tip as shown keeps shouldShowStealthTip from
									// showing it again.
									UserSession.getInstance().markStealthTipShown();
								}
							} else {
								MeshowUtil.showToastRes(MainActivity.this,
										R.string.kk_make_visible_text);
							}
						}
						if (!isStealth) {
							NavigationTabManager.getInstance().setTabLabelRes(
									"me",
									R.string.kk_navigation_tab_me);
							return;
						}
						NavigationTabManager.getInstance().setTabLabelRes(
								"me",
								R.string.kk_stealth);
						return;
					}
					MeshowUtil.showToastRes(
							MainActivity.this,
							R.string.kk_stealth_switch_faild);
					return;

				case 10006016: {
					if (eventMessage.getRc() == 0 && null != eventMessage.getObject()) {
						List<RewardItem> list = (List<RewardItem>) eventMessage
								.getObject();
						// Two parallel arrays with matching indexes: the count and the description
						// of the same reward share a position. An empty list stores two empty
						// arrays.
						String[] rewardCounts = new String[list.size()];
						String[] rewardText = new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							rewardCounts[i] = String.valueOf(list.get(i).getCount());
							rewardText[i] = list.get(i).getDescription();
							Logger.info(TAG, "rewards count[" + i + "]=" + rewardCounts[i]);
							Logger.info(TAG, "rewards Des[" + i + "]=" + rewardText[i]);
						}
						UserSession.getInstance().setRewardCounts(rewardCounts);
						UserSession.getInstance().setRewardDescs(rewardText);
					}
					return;
				}

				case 10006102: {
					if (eventMessage.getRc() == 0) {
						if (UserSession.getInstance().isVisitor()) {
							Logger.info(TAG,
									"hahaha HTTP_GET_NEW_MESSAGE_COUNT isVisitor");
							mainHandler.sendEmptyMessage(msgVisitor);
							return;
						}
						Logger.info(TAG,
								"hahaha HTTP_GET_NEW_MESSAGE_COUNT "
										+ eventMessage.getStringValue() + " setHttpCount "
										+ eventMessage.getIntParam());

						// Boolean.valueOf(String) returns true only for "true", ignoring case;
						// null or any other text sends nothing.
						if (Boolean.valueOf(eventMessage.getStringValue())) {
							mainHandler.sendEmptyMessage(2008);
						}
						// The message count travels in arg1 to the msgMessageCount handler.
						Message msg = mainHandler
								.obtainMessage(msgMessageCount);
						msg.arg1 = eventMessage.getIntParam();
						msg.sendToTarget();
					}
					return;
				}

				case 10007002: {
					int rc = eventMessage.getRc();
					Logger.info(TAG, "check version rc=" + rc);
					UpdateManager.getInstance().onCheckComplete();
					// onCheckComplete runs before any branch. Failures of a manual check show a toast
					// and reset the manual flag; background failures are only logged.
					if (rc != 0
							&& UpdateManager.isForceUpdate()) {
						UpdateManager.clearForceUpdate();
						Logger.info(TAG, "check version error");
						MeshowUtil.showToast(MainActivity.this,
								getString(R.string.soft_check_failed)
										+ ","
										+ getString(ErrorMessages
										.getErrorMessage(rc)));
						return;
					}
					if (rc != 0) {
						Logger.info(TAG, "check version error in background");
						return;
					}
					// The pending flag is cleared only after a successful check, so failed checks
					// leave it set.
					UserSession.getInstance().setVersionCheckPending(false);
					VersionInfo versionInfo = (VersionInfo) eventMessage
							.getObject();
					String newVersionName = versionInfo.getVersionName();
					String desc = versionInfo.getDescription();
					String url = versionInfo.getUrl();
					int updateFlag = versionInfo.getUpdateFlag();

					// updateFlag 1 only clears hasNewVersion; any other value may lead to the
					// update dialog.
					if (updateFlag == 1) {//无更新
						UserSession.getInstance().setHasNewVersion(false);
						return;
					}

					Logger.info(TAG, "-----------version info-------------");
					Logger.info(TAG, "newVersionName = " + newVersionName);
					Logger.info(TAG, "desc = " + desc);
					Logger.info(TAG, "url = " + url);
					Logger.info(TAG, "updateFlag = " + updateFlag);

					// Without a download URL, or while the activity is finishing, no dialog is
					// shown.
					if (TextUtils.isEmpty(url) || this.isFinishing()) {
						return;
					}
					UpdateManager.getInstance().showUpdateDialog(newVersionName, desc,
							url, updateFlag);
					return;
				}

				case 10007006: {
					Logger.info(TAG, "GuestLogin rc=" + eventMessage.getRc());
					// Only rc 91 retries, by issuing the avatar request again; other failures are
					// only logged.
					if (eventMessage.getRc() == 91) {
						Logger.info(TAG, "GuestLogin time out ,retry");
						HttpManager.getInstance().buildAvatarRequest();
					}
					return;
				}

				case 10008006: {
					if (eventMessage.getRc() == 0) {
						UserSession.getInstance().setUserLevel(eventMessage.getIntParam());
						// Only users with role 3 get a role level, parsed from the extra value. A
						// non-numeric value throws NumberFormatException here.
						if (UserSession.getInstance().getUserRole() == 3) {
							UserSession.getInstance().setRoleLevel(
									Integer.parseInt(eventMessage.getExtraValue()));
						}
						// The object is unboxed from Integer, so a null object would throw.
						int levelProgress = (Integer) eventMessage.getObject();
						UserSession.getInstance().setLevelProgress(levelProgress);
						UserSession.getInstance().setLevelName(eventMessage.getStringValue());
					}
					return;
				}

				case 40000007:
					if (eventMessage.getRc() == 0 && eventMessage.getObject() != null) {
						final FamilyRegisterInfo info = (FamilyRegisterInfo) eventMessage
								.getObject();
						final Dialog dialog = new Dialog(this,
								R.style.Theme_KKDialog);
						// With cancel hidden and outside touches ignored,
						// DialogDismissClickListener on the next button is the only way to close
						// this dialog besides the back key.
						dialog.setCanceledOnTouchOutside(false);
						RelativeLayout rl = null;
						LayoutInflater mInflater = LayoutInflater.from(this);
						View view = mInflater.inflate(R.layout.kk_family_window,
								null);
						rl = (RelativeLayout) view.findViewById(R.id.register_view);
						TextView titleText = (TextView) view.findViewById(R.id.title);
						TextView contentText = (TextView) view.findViewById(R.id.text);
						TextView awardText = (TextView) view.findViewById(R.id.register_gift1_text);
						Button nextBtn = (Button) view.findViewById(R.id.next_btn);
						Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
						rl.setVisibility(View.VISIBLE);
						titleText.setText(R.string.kk_register_award);
						contentText.setText(R.string.kk_register_getawardtext);
						nextBtn.setText(R.string.kk_register_getaward);
						cancelBtn.setVisibility(View.GONE);
						nextBtn.setOnClickListener(new DialogDismissClickListener(this,
								dialog));
						awardText.setText(this.getString(R.string.kk_register_vip, info
								.getVipDays()));
						dialog.setContentView(view);
						dialog.show();
					}
					return;

				case 40000012:
					if (eventMessage.getRc() == 0) {
						// Only register type -1 stores the new password, hashed against the user
						// id and saved through AccountManager.updatePassword.
						if (UserSession.getInstance().getRegisterType() == -1) {//通过注册过来的进行修改密码
							String passMd5 = eventMessage.getStringValue();
							if (passMd5 != null) {
								passMd5 = MeshowUtil.encodeCredentials(
										"" + UserSession.getInstance().getUserId(), passMd5);
								UserSession.getInstance().setPassword(passMd5);
								AccountManager accountManager = AccountManager
										.getInstance(this);
								accountManager.updatePassword(passMd5);
							}
						}

						if (null != passWordPopup) {
							passWordPopup.stopLoading();
						}
						if (null != passWordPopup) {
							passWordPopup.dismiss();
							passWordPopup = null;
						}
						if (MeshowUtil.isActivityOnTop(this)) {
							MeshowUtil.showToastRes(MainActivity.this,
									R.string.kk_set_password_ok);
						}
						// These three flags stop the password popup and tip from appearing again
						// for this session.
						UserSession.getInstance().setPasswordSet(true);
						UserSession.getInstance().setNeedSetPassword(false);
						UserSession.getInstance().setShowPasswordTip(false);

						//连续奖励
						if (continuousTaskItem != null && taskList != null
								&& continuousTaskItem.getIndex() == 0) {

							if (continuousTaskItem.getSize() > 0
									&& taskList.getSelectedIndex() > 0 && taskList.getSelectedIndex() > 0) {
								Message msg = delayHandler.obtainMessage(msgDefault);
								msg.arg1 = taskList.getSelectedIndex();
								msg.obj = new HashMap<Integer, Integer>(
										taskList.getExtras());
								delayHandler.sendMessageDelayed(msg, 500);
							}
						}
						return;
					}
					if (eventMessage.getRc() != 0
							&& eventMessage.getIntParam() <= 0){
						if (null != passWordPopup) {
							passWordPopup.stopLoading();
						}
						if (MeshowUtil.isActivityOnTop(this)) {
							MeshowUtil.showToastRes(MainActivity.this,
									R.string.kk_set_password_failed);
							return;
						}
					}
					return;

				case 40000013: {
					if (eventMessage.getRc() == 0) {
						MeshowUtil.showToastRes(MainActivity.this,
								R.string.kk_identity_registe_dialog_use_account_ok);
						// Repeats the login-finished steps used at the end of the switch, then
						// saves the account with user id and type -3.
						RoomModeManager.getInstance().init(getApplicationContext());
						RoomModeManager.getInstance().refresh();
						if (UserSession.getInstance().isLogin()
								&& !UserSession.getInstance().isVisitor()) {
							HttpManager.getInstance().buildSyncRequest();
						}
						loginFailed = false;
						showPassWordPopup();
						HttpManager.getInstance().buildLimitRequest(10000007);
						AccountManager
								.getInstance(MainActivity.this)
								.saveAccount(
										"" + UserSession.getInstance().getUserId(),
										UserSession.getInstance().getPassword(),
										-3,
										2);
						mainHandler.sendEmptyMessage(2037);
						// A null object would throw when unboxed. Starting from pendingUserId 0,
						// the extra user info request is made whenever the object is true, because
						// no real user id equals 0.
						if ((Boolean) eventMessage.getObject() && pendingUserId != UserSession.getInstance().getUserId()) {
							HttpManager.getInstance().buildUserInfoRequest((int) pendingUserId);
						}
						return;
					}
					MeshowUtil.showToastRes(MainActivity.this,
							R.string.kk_identity_registe_dialog_use_account_failed);
					return;
				}

				case 40000014: {
					int rc = eventMessage.getRc();
					Object dialogObject = eventMessage.getObject();
					if (rc == 0) {
						MeshowUtil.showToastRes(MainActivity.this,
								R.string.kk_change_success);
						// For account type -2 the new user name and a password hashed against it
						// are stored in the session and added to saved accounts.
						if (UserSession.getInstance().getAccountType() == -2) {
							String passwd = MeshowUtil.encodeCredentials(
									eventMessage.getStringValue(), eventMessage.getExtraValue());
							UserSession.getInstance().setUserName(eventMessage.getStringValue());
							UserSession.getInstance().setPassword(passwd);
							AccountManager accountManager = AccountManager
									.getInstance(this);
							accountManager.saveAccount(
									UserSession.getInstance().getUserName(), null, 0,
									1);
							accountManager.addAccount(eventMessage.getStringValue(), passwd, -2);
						}
						if (dialogObject != null) {
							// The dialog that started the change arrives as the event object and
							// is closed only on success.
							Dialog dialog = (Dialog) dialogObject;
							dialog.dismiss();
						}
						return;
					}
					MeshowUtil.showToast(MainActivity.this,
							getString(ErrorMessages.getErrorMessage(rc)));
					return;
				}

				case 40000016: {
					if (eventMessage.getRc() == 0) {
						String userid = eventMessage.getStringValue();
						// Long.parseLong throws on a null or non-numeric value; ids of 0 or below
						// are only logged.
						long currentId = Long.parseLong(userid);
						if (currentId > 0) {
							Logger.info(TAG, "get userId =" + currentId);
							UserSession.getInstance().setUserId(currentId);

							// Device info is sent at most until UserSession reports it as sent.
							if (!UserSession.getInstance().isDeviceInfoSent()) {
								Logger.info(TAG, "sendDeviceInfo HTTP_GET_USERID");
								DeviceInfo deviceInfo = new DeviceInfo(this);
								HttpManager.getInstance().buildDeviceRequest(deviceInfo);
							}

							Logger.info(TAG, "GuestLogin (AainActivity)");
							HttpManager.getInstance().buildAvatarRequest();
							return;
						}
						Logger.error(
								TAG,
								"get userId error=" + currentId);
						return;
					}
					Logger.error(
							TAG,
							"error tag=10001011,return ="
									+ eventMessage.getRc());
					return;
				}
				default:
					return;
			}

			// login finished
			if (eventMessage.getRc() == 0) {
				// Shared ending for the cases that break: refresh room modes, sync for logged-in
				// non-visitors, allow the password popup again and re-request the 10000007 limit
				// data.
				RoomModeManager.getInstance().init(getApplicationContext());
				RoomModeManager.getInstance().refresh();
				if (UserSession.getInstance().isLogin()
						&& !UserSession.getInstance().isVisitor()) {
					HttpManager.getInstance().buildSyncRequest();
				}
				loginFailed = false;
				showPassWordPopup();
				HttpManager.getInstance().buildLimitRequest(10000007);
			}
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so both handlers exist for every
	 * lifecycle callback that posts to them.
	 */
	private Handler mainHandler = new MainMessageHandler(this);

	Handler delayHandler = new MainHandler(this);

	@Override
	public final void onDismiss() {
		// Nulling the field lets onResume or onResult create a fresh dialog later.
		paymentWindow = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.verbose(TAG, "onActivityResult>> requestCode=" + requestCode + " resultCode=" 
					+ resultCode );
		// Results other than RESULT_OK are ignored. Request code 61441 is consumed with no action,
		// and every other code is passed to mPublishDialog.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				default: {
					if (mPublishDialog != null) {
						mPublishDialog.onActivityResult(requestCode, resultCode, data);
					}
					break;
				}
				case 61441: {
					break;  
				}
			}
		}
	}
}
