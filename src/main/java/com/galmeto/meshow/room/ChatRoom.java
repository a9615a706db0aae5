/*
 * Runs one live-room screen in a fixed order. onCreate builds the views, then either enters at
 * once or signs in first. enterRoom reads the intent and starts the address lookup. Event 123 in
 * onResult opens the SocketClient, onOpen sends the enter message, and onMessage hands each JSON
 * frame to the video layout and then, through runOnUiThread, to handleSocketMessage. Most UI
 * effects are posted as numbered messages to messageHandler instead of being done inline. Per-room
 * state (owner, counts, retries) is refilled on each enter and reset in leaveRoom.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.danma.controller.DanmaLayer;
import com.galmeto.meshow.danma.model.manager.DanmaManager;
import com.galmeto.meshow.dynamic.UserDynamicList;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.net.parser.ResponseData;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.net.socket.SocketCallback;
import com.galmeto.meshow.net.socket.SocketClient;
import com.galmeto.meshow.room.chat.ChatPanel;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.FlyWayGiftItem;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.MarqueeTexture;
import com.galmeto.meshow.room.gift.MarqueeView;
import com.galmeto.meshow.room.mode.ExitResultCallback;
import com.galmeto.meshow.room.mode.HDVideoGiftLayout;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.GiftHdPopup;
import com.galmeto.meshow.room.poplayout.GiftPopup;
import com.galmeto.meshow.room.poplayout.LoginPopup;
import com.galmeto.meshow.room.poplayout.PopupContent;
import com.galmeto.meshow.room.poplayout.RoomInfoPopup;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.room.poplayout.SharePopLayout;
import com.galmeto.meshow.room.redpacket.RedPacketActivity;
import com.galmeto.meshow.room.redpacket.RedPacketLayout;
import com.galmeto.meshow.room.redpacket.RedPacketSendActivity;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.ConnectQueuePopup;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.widget.LuckyStarProgressBar;
import com.galmeto.meshow.widget.LuckyStarTipDialog;
import com.galmeto.meshow.widget.PublishDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The live room. It finds the room's socket address (StreamFetchThread, event 123), keeps the room
 * socket (it is the socket's callback and the rooms' ChatRoomInfo), and hands what arrives to the
 * video layout, the chat panels, the popups and ChatRoomMessageHandler.
 * Extras: roomId (RoomUtil.getRoomId), roomMode, playState, small_thumb/large_thumb, networkTip,
 * tab (first tab shown), isLive (own phone live starts after entering).
 */
public class ChatRoom extends Activity implements ResultListener, SocketCallback, ChatRoomInfo, RoomControlListener {

	/** The room on screen, null when none is. */
	public static Activity currentActivity;
	/**
	 * Set in onCreate. onDestroy clears it only while it still refers to this activity, so a newer
	 * room's value survives an older room's teardown.
	 */
	public static Activity instance;

	final String logTag = ChatRoom.class.getSimpleName();

	/**
	 * Set from the intent in enterRoom. It is also compared with the signed-in user's id to detect
	 * one's own room, and passed to the follow checks.
	 */
	long roomId;
	int roomMode = -1;
	int playState;
	/**
	 * Comes from the isLive extra. It is cleared the first time message 10010210 arrives in one's
	 * own room, so the prepare dialog opens at most once per enter.
	 */
	boolean startLive;
	/** Waiting for this room's server address: event 123 goes to every open room. */
	boolean fetchingServer;
	/**
	 * A snapshot of UserSession.isVisitor. onResume compares it with the current session to notice
	 * a sign-in made on another screen.
	 */
	boolean visitorMode;
	boolean hdMode;
	/**
	 * True from onPause until onResume. While it is set, onGift skips the big-gift animation.
	 */
	boolean activityPaused;
	/**
	 * Cleared when the server echoes a gift from this user, on a gift error, on a low-balance
	 * answer, or through resetGiftSending.
	 */
	boolean giftSending;
	boolean luckyStarRefreshing;
	boolean luckyStarShown;
	boolean networkTipShown;
	boolean loginPending;
	/**
	 * Filled from the enter reply and later member-count messages. A missing field keeps the old
	 * value, and leaveRoom sets both counts to 0.
	 */
	int roomMemberCount;
	int roomGuestCount;
	int roomConfig;
	/**
	 * Counts private messages that arrive while tab 1 is not shown. It is set to 0 when tab 1
	 * opens or the history is cleared, and message 17 is sent each time.
	 */
	int unreadPrivateCount;
	/**
	 * -1 means none. After a sign-in, onResume sends message 146 when the value is 0 or more.
	 * showSwitchGiftTab puts it back to -1.
	 */
	int pendingRoomIndex = -1;
	int luckyStarHideDelay = 5000;
	int maxChatHistory;
	int currentTab;
	/**
	 * Counts automatic reconnects since the last successful enter. onEntered resets it to 0, and
	 * onClose stops retrying once it reaches AppPaths.retryCount.
	 */
	int reconnectCount;
	private boolean topBarLocked;
	String roomNotice = "";
	long liveStartTime;
	/**
	 * Subscription state of the room. It stays NONE until event 10003019 reports HASADD or NOADD,
	 * and enterRoom puts it back to NONE.
	 */
	FollowState flagState = FollowState.NONE;
	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");

	Dialog currentDialog;
	LoadingDialog loadingDialog;
	StatsBuffer requestHelper = new StatsBuffer();
	/**
	 * Receives the numbered UI messages and the reconnect task this class posts. onDestroy empties
	 * its queue, so nothing queued runs after teardown.
	 */
	Handler messageHandler = new ChatRoomMessageHandler(this);
	/**
	 * Gets message 0 ten seconds after the HD gift popup opens. Each opening removes the pending
	 * message and starts the delay again.
	 */
	Handler hdGiftHandler = new PopupCheckHandler(this);
	/**
	 * Null when no connection is open. connectSocket, leaveRoom and onDestroy disconnect it before
	 * setting it to null.
	 */
	SocketClient roomSocket;
	/**
	 * The key from MessageDispatcher.register, needed to unregister in onDestroy. It is nulled
	 * afterwards so a second unregister is skipped.
	 */
	private String listenerKey;
	private CallStateListener callStateListener;

	UserCardInfo roomOwner;
	/**
	 * The member typed messages go to. A userId of 0 or less, such as the initial -1, means
	 * everyone (see getChatTargetType).
	 */
	RoomMember chatTo = new RoomMember(-1L, "");
	/**
	 * onEntered fills it with the room owner. Both gift popups and the HD gift bar use it as the
	 * receiver.
	 */
	RoomMember privateChatTo = new RoomMember();
	ArrayList<RoomMember> recentChatList = new ArrayList<RoomMember>();
	ArrayList<RoomMember> recentGiftSenders = new ArrayList<RoomMember>();

	ViewGroup rootLayout;
	View normalLayout;
	View hdLayout;
	View maskView;
	SurfaceView surfaceView;
	RoomVideoChatLayout videoChatLayout;
	RoomTopBarController topBarLayout;
	AutoFollowLayout autoFollowLayout;
	MarqueeView marqueeView;
	RedPacketLayout redPacketLayout;
	ViewGroup giftHitLayout;
	GiftAnimator giftAnimator;
	DanmaLayer danmakuView;
	DanmaAdapter danmakuParser;
	View[] tabViews;
	TextView viewerTab;
	View privateMsgDot;
	View moreTabText;
	View tabIndexView;
	ViewGroup chatContentLayout;
	ChatPanel publicChatLayout;
	ChatPanel privateChatLayout;
	RoomMemberLayout roomMemLayout;
	ProductionView productionView;
	ChatInputPanel bottomBar;
	PublishDialog publishDialog;
	/** The sign-in an account whose token was dropped makes before the room opens anew. */
	LoginLifecycle loginTask;
	RoomPopper popLayer;
	ConnectQueuePopup morePopup;
	ListView luckyStarList;
	LuckyStarAdapter luckyStarAdapter;
	LuckyStarProgressBar luckyStarProgress;
	LuckyStarGiftLayout luckyStarGiftLayout;
	LuckyStarTipDialog luckyStarPopup;
	Animation fadeInAnim;
	Animation fadeOutAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		instance = this;
		setContentView(R.layout.kk_chat_room_port);
		initViews();
		// Results of MessageDispatcher events arrive in onResult. The key kept here is the only
		// way to unregister in onDestroy.
		listenerKey = MessageDispatcher.getInstance().register(this);
		callStateListener = new CallStateListener(this);
		// Call-state changes are watched for the life of the activity. onDestroy stops this with
		// LISTEN_NONE on the same listener object.
		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (telephony != null) {
			telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		// A guest, or a session that still holds a token, enters right away. Any other session
		// signs in first through a RoomLoginTask given this room id and the intent's extras.
		if (UserSession.getInstance().isGuest() || !TextUtils.isEmpty(UserSession.getInstance().getToken())) {
			enterRoom(getIntent());
		} else {
			loginTask = new RoomLoginTask(this, RoomUtil.getRoomId(getIntent()), getIntent().getExtras());
			loginTask.login();
		}
	}

	private void initViews() {
		rootLayout = (ViewGroup) findViewById(R.id.room_root);
		normalLayout = findViewById(R.id.room_normal_layout);
		hdLayout = findViewById(R.id.room_root_hd);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		// Built in code rather than in the layout. It fills its parent with the kk_transparent_70
		// color and is handed out through getMaskView.
		maskView = new View(this);
		maskView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		maskView.setBackgroundResource(R.color.kk_transparent_70);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setOnCancelListener(new ChatRoomCancelListener(this));
		fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.kk_fade_in);
		fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.kk_fade_out);

		videoChatLayout = (RoomVideoChatLayout) findViewById(R.id.video_chat_layout);
		videoChatLayout.setRoomInfo(this);
		topBarLayout = new RoomTopBarController(rootLayout, videoChatLayout, true);
		topBarLayout.setWirelessIcon((ImageView) findViewById(R.id.uni3gnet_icon));
		topBarLayout.setControlListener(this);
		findViewById(R.id.top_bar_name).setOnClickListener(new RoomInfoClickListener(this));
		autoFollowLayout = (AutoFollowLayout) findViewById(R.id.autofollowlayout);
		marqueeView = (MarqueeView) findViewById(R.id.gift_marquee);
		// Started once here. pauseMarquee and resumeMarquee pause and resume it later.
		marqueeView.start();
		redPacketLayout = (RedPacketLayout) findViewById(R.id.redpacketlayout);
		giftHitLayout = (ViewGroup) findViewById(R.id.gift_star_view);
		giftAnimator = new GiftAnimator((ImageView) findViewById(R.id.giftwin_marquee));

		danmakuView = (DanmaLayer) findViewById(R.id.sv_danmaku);
		// The adapter must exist before start, which takes it as its parser. onDestroy stops the
		// layer.
		danmakuParser = new DanmaAdapter(this);
		danmakuView.setDanmakuSource(new DanmaRefreshListener(this));
		danmakuView.start(danmakuParser);

		luckyStarList = (ListView) findViewById(R.id.luckystar_listview);
		luckyStarAdapter = new LuckyStarAdapter(this, luckyStarList);
		luckyStarList.setAdapter(luckyStarAdapter);
		luckyStarList.setOnItemClickListener(new LuckyStarHideClickListener(this));
		luckyStarProgress = (LuckyStarProgressBar) findViewById(R.id.luckystar_progress);
		luckyStarProgress.setOnClickListener(new LuckyStarShowClickListener(this));
		luckyStarGiftLayout = (LuckyStarGiftLayout) findViewById(R.id.luckystar_giftlayout);

		// The array order fixes the tab indexes: 0 public, 1 private, 2 viewers, 3 more.
		// RoomTabClickListener gets the same index that setTab uses.
		tabViews = new View[] { findViewById(R.id.room_tab_pub), findViewById(R.id.room_tab_private),
				findViewById(R.id.room_tab_viewer), findViewById(R.id.room_tab_more) };
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(new RoomTabClickListener(this, i));
		}
		// The same view as tabViews[2], kept as a TextView.
		viewerTab = (TextView) findViewById(R.id.room_tab_viewer);
		privateMsgDot = findViewById(R.id.room_tab_private_msg_dot);
		moreTabText = findViewById(R.id.room_tab_more_text);
		tabIndexView = findViewById(R.id.tab_idx_view);
		chatContentLayout = (ViewGroup) findViewById(R.id.chat_content_layout);

		// Two panels share the same kind of click helpers. The boolean is true for the public
		// panel and false for the private one.
		publicChatLayout = new ChatPanel(this, true, new HistoryTabClickListener(this));
		publicChatLayout.setListener(new FriendNameClickListener(this, new PopMenuClickListener(this)));
		publicChatLayout.setLinkListener(new UrlClickListener(this));
		privateChatLayout = new ChatPanel(this, false, new NicknameHistoryClickListener(this));
		privateChatLayout.setListener(new PopFriendNameClickListener(this, new PopMenuClickListener(this)));
		privateChatLayout.setLinkListener(new UrlClickListener(this));
		// All four contents sit in one container. setTab shows one of them and hides the other
		// three.
		chatContentLayout.addView(publicChatLayout.getView());
		chatContentLayout.addView(privateChatLayout.getView());
		roomMemLayout = new RoomMemberLayout(this, new FriendNameClickListener(this, new PopMenuClickListener(this)));
		chatContentLayout.addView(roomMemLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		productionView = new ProductionView(this, videoChatLayout);
		chatContentLayout.addView(productionView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		publishDialog = new PublishDialog(this);
		publishDialog.setAdapter(new PhotoPublishListener(this));
		bottomBar = new ChatInputPanel(this, findViewById(R.id.chat_2bar), publishDialog);
		popLayer = new RoomPopper(rootLayout);
	}

	/** Takes the room from the intent and starts the address lookup. */
	private void enterRoom(Intent intent) {
		// Everything that describes the room is read before any request goes out, so the lookup
		// and the views use the same id.
		roomId = RoomUtil.getRoomId(intent);
		roomMode = intent.getIntExtra("roomMode", -1);
		playState = intent.getIntExtra("playState", 0);
		startLive = intent.getBooleanExtra("isLive", false);
		Logger.info(logTag, "enterRoom " + roomId + " mode " + roomMode + " playState " + playState);
		// Holds the current room id while a room is open. onDestroy sets it back to 0.
		AppPaths.lastCheckTime = roomId;
		// Set before connectSocket, so messages the factory builds for this connection carry the
		// new room id.
		ChatMessageFactory.setRoomId(roomId);
		visitorMode = UserSession.getInstance().isVisitor();
		flagState = FollowState.NONE;
		videoChatLayout.setRoomId(roomId);
		autoFollowLayout.setRoomId(roomId);
		bottomBar.postToUi();
		// An absent extra gives tab 0. An out-of-range value also ends as 0 inside setTab.
		setTab(intent.getIntExtra("tab", 0));
		// The toast appears only when the extra asks for it and MeshowUtil reports network type 2.
		if (intent.getBooleanExtra("networkTip", false) && MeshowUtil.getNetworkType(this) == 2) {
			MeshowUtil.showToastRes(this, R.string.kk_network_tips);
		}
		// An id of 0 or less posts message 5 with an error string and returns before any request
		// or socket work.
		if (roomId <= 0) {
			messageHandler.obtainMessage(5, R.string.kk_getting_room_info_failed, 0).sendToTarget();
			return;
		}
		// Visitors skip this request. For signed-in users it is queued in requestHelper, which
		// onDestroy flushes.
		if (!visitorMode) {
			requestHelper.enqueue(HttpManager.getInstance().buildRemoveRequest(roomId));
		}
		UserSession.getInstance().addViewedRoomId(roomId);
		connectSocket();
	}

	/** Leaves the room on screen: socket, video and chat start over. */
	private void leaveRoom() {
		// Called by onNewIntent just before enterRoom. It clears what belongs to the old room so
		// the next enter reply can fill it again.
		if (roomSocket != null) {
			roomSocket.disconnect();
			roomSocket = null;
		}
		popLayer.dismiss();
		RedPacketActivity.clearRedPackets();
		// Passes -1, the same value roomMode takes when no mode is given.
		videoChatLayout.switchRoomMode(-1);
		publicChatLayout.refresh();
		privateChatLayout.refresh();
		// With roomOwner null, showRoomInfo, checkFollowRoom, pushDynamic and share kind 4 do
		// nothing until the next enter reply.
		roomOwner = null;
		roomMemberCount = 0;
		roomGuestCount = 0;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls, such as a RoomLoginTask's, see the new
		// extras.
		setIntent(intent);
		long newRoomId = RoomUtil.getRoomId(intent);
		// Only a valid, different id switches rooms. Otherwise only the tab changes, and only if
		// the intent names one. For example, in room 100, an intent for 200 leaves and enters
		// again, while one for 100 with tab 1 just shows private chat.
		if (newRoomId > 0 && newRoomId != roomId) {
			leaveRoom();
			enterRoom(intent);
		} else if (intent.hasExtra("tab")) {
			setTab(intent.getIntExtra("tab", 0));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes currentActivity back, since another room may have set it while this one was
		// hidden.
		currentActivity = this;
		activityPaused = false;
		videoChatLayout.setInBackground(false);
		messageHandler.sendEmptyMessage(784);
		if (videoChatLayout.getLiveController() != null) {
			videoChatLayout.getLiveController().onResume();
		}
		// Coming back signed in after the login screen: enter again with the new identity.
		if (visitorMode && !UserSession.getInstance().isVisitor()) {
			// visitorMode is cleared first, so the same sign-in is not acted on again at the next
			// resume.
			visitorMode = false;
			messageHandler.sendEmptyMessage(128);
			connectSocket();
			if (pendingRoomIndex >= 0) {
				messageHandler.sendEmptyMessage(146);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityPaused = true;
		// The video is paused only when the layout marks itself as in the background. onResume
		// clears that mark.
		videoChatLayout.setPaused(videoChatLayout.isInBackground());
	}

	@Override
	protected void onDestroy() {
		// Listeners, the socket and both handlers are shut down before the views and helpers are
		// released, so late callbacks find nothing queued.
		if (listenerKey != null) {
			MessageDispatcher.getInstance().unregister(listenerKey);
			listenerKey = null;
		}
		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (telephony != null) {
			telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (roomSocket != null) {
			roomSocket.disconnect();
			roomSocket = null;
		}
		messageHandler.removeCallbacksAndMessages(null);
		hdGiftHandler.removeCallbacksAndMessages(null);
		popLayer.dismiss();
		if (currentDialog != null) {
			currentDialog.dismiss();
		}
		loadingDialog.dismiss();
		videoChatLayout.reset();
		if (bottomBar != null) {
			bottomBar.release();
		}
		danmakuView.stop();
		luckyStarAdapter.release();
		requestHelper.flush();
		GiftHelper.clearState();
		RedPacketActivity.clearRedPackets();
		// The static fields are cleared only if they still point here, since a newer room may
		// already have set them.
		if (currentActivity == this) {
			currentActivity = null;
		}
		if (instance == this) {
			instance = null;
		}
		if (loginTask != null) {
			loginTask.release();
		}
		AppPaths.lastCheckTime = 0;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// An open popup takes the back press. Otherwise back goes through the same mode check as
		// the back button.
		if (popLayer.isShowing()) {
			popLayer.dismiss();
		} else {
			onRoomBackBtnClick(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 3021 brings a picked image. Its content Uri is turned into a file path before the
		// preview opens.
		case 3021:
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				startPhotoPreview(MeshowUtil.getImagePath(this, data.getData()));
			}
			break;
		case 3023:
			// 3023 follows a camera shot. The photo is read from ChatInputPanel.photoFile, not
			// from the intent data.
			if (resultCode == RESULT_OK && ChatInputPanel.photoFile != null) {
				startPhotoPreview(ChatInputPanel.photoFile.getAbsolutePath());
			}
			break;
		case 5:
			// The history screen can pick a member to talk to.
			if (resultCode == RESULT_OK && data != null && data.getLongExtra("userid", 0) > 0) {
				long userId = data.getLongExtra("userid", 0);
				// The action defaults to 2 when the history screen sends none.
				new PopMenuClickListener(this).onMemAction(data.getIntExtra("action", 2), userId,
						data.getStringExtra("name"), false);
			}
			break;
		// gotoBuyCar uses request code 2. Results for 2 and 4 ask the server for the balance again
		// over the socket.
		case 2:
		case 4:
			if (roomSocket != null) {
				roomSocket.send(ChatMessageFactory.createRefreshMoneyRequest());
			}
			break;
		default:
			// Every other request code goes to the publish dialog.
			publishDialog.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	final void startPhotoPreview(String path) {
		// A null or empty path, for example an image path MeshowUtil could not resolve, opens
		// nothing.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Intent intent = new Intent(this, RoomPhotoPreView.class);
		intent.putExtra("path", path);
		intent.putExtra("roomId", roomId);
		startActivity(intent);
	}

	// ---------------------------------------------------------------- events

	@Override
	public void onResult(MessageEvent event) {
		switch (event.getType()) {
		case 123: {
			// Only the room that started the lookup acts on event 123, and the flag is cleared so
			// it acts only once.
			if (!fetchingServer) {
				break;
			}
			fetchingServer = false;
			ResponseData data = (ResponseData) event.getJsonData();
			if (event.getResultCode() == 0 && data != null && !TextUtils.isEmpty(data.getRoomServer())) {
				openSocket(data.getRoomServer());
			} else {
				loadingDialog.dismiss();
				// Picks the error code: the result code when it is positive, otherwise the event's
				// arg. For example, result 0 with no server and arg 12 gives 12.
				int code = event.getResultCode() > 0 ? event.getResultCode() : event.getArg();
				messageHandler.obtainMessage(5, ErrorMessages.getErrorMessage(code), 0).sendToTarget();
			}
			break;
		}
		case 2023:
			// Another room is being opened from a push: this one gives way.
			finish();
			break;
		case 2024:
			videoChatLayout.showPrepareDialog();
			break;
		case 2010:
			// The room's history was cleared: the chat panels start over too.
			publicChatLayout.refresh();
			privateChatLayout.refresh();
			unreadPrivateCount = 0;
			messageHandler.sendEmptyMessage(17);
			break;
		case 10001013:
			// While loginTask exists, this event is left to it and the room does nothing.
			if (loginTask != null) {
				break;
			}
			loadingDialog.dismiss();
			if (event.getResultCode() == 0) {
				visitorMode = UserSession.getInstance().isVisitor();
				messageHandler.sendEmptyMessage(128);
				connectSocket();
			} else {
				MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getResultCode()));
			}
			break;
		case 10003019:
			if (event.getResultCode() == 0) {
				// arg 1 means subscribed. Any other arg means not subscribed.
				flagState = event.getArg() == 1 ? FollowState.HASADD : FollowState.NOADD;
				new RoomRefreshHandler(this).sendEmptyMessage(0);
			}
			break;
		case 10003017:
		case 10003018: {
			loadingDialog.dismiss();
			boolean add = event.getType() == 10003017;
			int rc = event.getResultCode();
			// For an add, result 3170104 counts as success, so the flag shows as added just as for
			// result 0.
			if (rc == 0 || (add && rc == 3170104)) {
				flagState = add ? FollowState.HASADD : FollowState.NOADD;
				MeshowUtil.showToastRes(this, add ? R.string.kk_room_add_flag_ok : R.string.kk_room_delete_flag_ok);
				new RoomRefreshHandler(this).sendEmptyMessage(0);
			} else {
				MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(rc));
			}
			break;
		}
		case 10003001:
		case 10003002:
			loadingDialog.dismiss();
			if (event.getResultCode() == 0) {
				// After a successful follow or unfollow, the HD button and the follow offer are
				// refreshed. On failure, only the loading dialog closes.
				updateAttentionButton();
				autoFollowLayout.update();
			}
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------------- socket

	/** Looks the room's socket address up again; event 123 opens the socket. */
	final void connectSocket() {
		// The old connection goes first, so only the socket opened for the new lookup feeds this
		// room.
		if (roomSocket != null) {
			roomSocket.disconnect();
			roomSocket = null;
		}
		// Keeps the dialog from being shown twice or over a finishing activity.
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.setMessage(getString(R.string.kk_room_getting_socket));
			loadingDialog.show();
		}
		// Set before the lookup starts, so event 123 is accepted even if the answer comes quickly.
		fetchingServer = true;
		new StreamFetchThread(roomId, this).startFetch();
	}

	private void openSocket(String url) {
		try {
			// A bad address throws here. Message 5 then carries the exception itself as its obj.
			roomSocket = new SocketClient(url);
		} catch (Exception e) {
			loadingDialog.dismiss();
			messageHandler.obtainMessage(5, e).sendToTarget();
			return;
		}
		// The callback is set before connect so the first onOpen reaches this room.
		roomSocket.setCallback(this);
		roomSocket.connect();
	}

	@Override
	public void onOpen() {
		Logger.info(logTag, "socket open, enter " + roomId);
		// Read into a local so another thread setting roomSocket to null between the check and the
		// send does not cause a NullPointerException.
		SocketClient socket = roomSocket;
		if (socket != null) {
			socket.send(ChatMessageFactory.buildEnterMessage(roomId));
		}
	}

	@Override
	public void onMessage(String message) {
		JSONObject json;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
			Logger.error(logTag, "bad room message " + message);
			return;
		}
		// Frames without MsgTag get type 0, which handleSocketMessage treats as an unknown type.
		int type = json.optInt("MsgTag", 0);
		// The video area and the connect queue parse their own messages off the UI thread.
		videoChatLayout.onMsgHandled(type, json);
		// Connect-queue types from 10010252 to 10010294 inclusive also go to the more popup when
		// it exists.
		if (morePopup != null && type >= 10010252 && type <= 10010294) {
			morePopup.dispatchMessage(type, json);
		}
		// Every frame, these included, is still handled on the UI thread through
		// SocketMessageTask.
		runOnUiThread(new SocketMessageTask(this, type, json));
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Logger.info(logTag, "socket closed " + code + " " + reason);
		// A finishing room neither retries nor reports the close.
		if (isFinishing()) {
			return;
		}
		// A dropped connection is tried again a few times before the room says so.
		if (reconnectCount < AppPaths.retryCount && MeshowUtil.getNetworkType(this) > 0) {
			reconnectCount++;
			// Retries every 2 s while some network exists. For example, with retryCount 3 and no
			// successful enter in between, the fourth close shows the closed message. The task
			// runs on messageHandler, so onDestroy cancels a pending retry.
			messageHandler.postDelayed(new ReconnectTask(this), 2000);
		} else {
			messageHandler.obtainMessage(5, R.string.kk_connect_close, 0).sendToTarget();
		}
	}

	@Override
	public void onError(Exception exception) {
		Logger.error(logTag, "socket error " + exception);
		// Errors stay silent while retries remain, because onClose decides about reconnecting.
		if (!isFinishing() && reconnectCount >= AppPaths.retryCount) {
			messageHandler.obtainMessage(5, exception).sendToTarget();
		}
	}

	/** One room message on the UI thread (see tools/room_protocol.md). */
	final void handleSocketMessage(int type, JSONObject json) {
		// A missing TagCode defaults to "0" and counts as success. A non-numeric one becomes -1
		// and goes to onSocketError.
		String tag = json.optString("TagCode", "0");
		int code = 0;
		try {
			code = Integer.parseInt(tag);
		} catch (NumberFormatException e) {
			code = -1;
		}
		if (code != 0) {
			onSocketError(type, code, json.optString("message", ""));
			return;
		}
		switch (type) {
		case ChatMessageFactory.ENTER:
			onEntered(json);
			break;
		case ChatMessageFactory.CHAT:
			onChat(json);
			break;
		case ChatMessageFactory.SEND_GIFT:
			onGift(json);
			break;
		case ChatMessageFactory.MEMBER_COUNT:
			roomMemberCount = json.optInt("total", roomMemberCount);
			roomGuestCount = json.optInt("guests", roomGuestCount);
			if (json.has("members")) {
				roomMemLayout.setMembers(RoomMessageParser.readMembers(json.optJSONArray("members")));
			}
			// Messages 8 and 1793 follow every member-count change, just as after the enter reply.
			messageHandler.sendEmptyMessage(8);
			messageHandler.sendEmptyMessage(1793);
			break;
		case ChatMessageFactory.USER_ENTER: {
			RoomMember user = RoomMessageParser.readMember(json.optJSONObject("user"));
			if (user != null && json.has("car")) {
				publicChatLayout.addCarMessage(user, false, RoomMessageParser.readCar(json.optJSONObject("car")));
			}
			break;
		}
		case ChatMessageFactory.BALANCE:
			// A frame without money keeps the current balance.
			UserSession.getInstance().setMoney(json.optLong("money", UserSession.getInstance().getMoney()));
			break;
		case ChatMessageFactory.FORCE_EXIT:
			messageHandler.obtainMessage(3, RoomMessageParser.readForceExit(json)).sendToTarget();
			break;
		case ChatMessageFactory.KICK:
		case ChatMessageFactory.SILENCE: {
			RoomMember from = RoomMessageParser.readMember(json.optJSONObject("from"));
			RoomMember to = RoomMessageParser.readMember(json.optJSONObject("to"));
			if (from != null && to != null) {
				publicChatLayout.addKickOutMessage(from, to, json.optString("target", ""), json.optInt("duration", 0));
				// Message 777 is posted only when the silence targets the signed-in user. A failed
				// chat posts the same message.
				if (type == ChatMessageFactory.SILENCE && to.userId == UserSession.getInstance().getUserId()) {
					messageHandler.sendEmptyMessage(777);
				}
			}
			break;
		}
		case ChatMessageFactory.SYSTEM_NOTICE:
			onNotice(json);
			break;
		case ChatMessageFactory.SEND_RED_PACKET: {
			RedPacketInfo packet = RoomMessageParser.readRedPacket(json);
			messageHandler.obtainMessage(775, packet).sendToTarget();
			// The packet goes to the handler, the static red-packet list, the in-room layout and
			// the marquee, in that order. The marquee gets the sender id cast to int.
			RedPacketActivity.addRedPacket(packet);
			redPacketLayout.addRedPacket(packet);
			marqueeView.showItem(new MarqueeTexture(this, (int) packet.getSenderId(), packet.getSenderName(),
					packet.getAmount(), 0, 0, packet.getGiftName(), packet.getCount(), 0, packet.getPacketType(),
					packet.getSendTime()));
			break;
		}
		case ChatMessageFactory.ROB_RED_PACKET: {
			RedPacketInfo grab = RoomMessageParser.readRedPacket(json);
			messageHandler.obtainMessage(776, grab).sendToTarget();
			RedPacketActivity.onRobResult(grab);
			redPacketLayout.onRobResult(grab);
			break;
		}
		case ChatMessageFactory.GRAB_SEAT:
			RoomInfoPopup.setSeatList(RoomMessageParser.readSeats(json.optJSONArray("seats")), true);
			break;
		case ChatMessageFactory.GRAB_PARK:
			RoomInfoPopup.setParkList(RoomMessageParser.readParkList(json.optJSONArray("park")), true);
			break;
		case ChatMessageFactory.LUCKY_STAR_LIST:
			messageHandler.obtainMessage(772, RoomMessageParser.readLuckyStars(json.optJSONArray("list"))).sendToTarget();
			break;
		case ChatMessageFactory.ROB_LUCKY_STAR:
			messageHandler.obtainMessage(774, RoomMessageParser.readLuckyStarWin(json)).sendToTarget();
			break;
		case ChatMessageFactory.GIFT_LIST:
			RedPacketSendActivity.updateGiftList(RoomMessageParser.readGiftList(json));
			onGiftListLoaded();
			break;
		case ChatMessageFactory.NOTICE:
			// An empty notice still replaces the stored one, but adds no chat line.
			roomNotice = json.optString("notice", "");
			if (!TextUtils.isEmpty(roomNotice)) {
				publicChatLayout.addSystemMessage(roomNotice);
			}
			break;
		case ChatMessageFactory.DANMAKU:
			// In landscape the HD controller has it already and adds it to the chat itself.
			if (videoChatLayout.getLiveController() == null) {
				addDanmaChat(json.optLong("userId"), json.optString("nickname"), json.optString("content"));
			}
			break;
		case 10010210:
			// the video area has taken the room's mode and stream: the owner's own live starts over them
			if (startLive && roomId == UserSession.getInstance().getUserId()) {
				startLive = false;
				videoChatLayout.showPrepareDialog();
			}
			break;
		default:
			break;
		}
	}

	private void onSocketError(int type, int code, String message) {
		Logger.error(logTag, "room message " + type + " failed " + code + " " + message);
		// Errors are routed by the type of message that failed, so an enter failure closes the
		// loading dialog and a gift failure frees giftSending.
		switch (type) {
		case ChatMessageFactory.ENTER:
			loadingDialog.dismiss();
			// Code 30001005 on enter posts message 2 instead of the generic error text.
			if (code == 30001005) {
				messageHandler.sendEmptyMessage(2);
			} else {
				messageHandler.obtainMessage(5, ErrorMessages.getErrorMessage(code), 0).sendToTarget();
			}
			break;
		case ChatMessageFactory.SEND_GIFT:
			giftSending = false;
			// Code 5120101 on a gift opens the recharge dialog instead of an error message.
			if (code == 5120101) {
				showBalanceNotEnough();
			} else {
				messageHandler.obtainMessage(7, ErrorMessages.getErrorMessage(code), 0).sendToTarget();
			}
			break;
		case ChatMessageFactory.CHAT:
			messageHandler.sendEmptyMessage(777);
			break;
		default:
			// Text sent by the server wins. Message 7 then carries it as obj, while a code's
			// mapped string goes in arg1.
			if (!TextUtils.isEmpty(message)) {
				messageHandler.obtainMessage(7, 0, 0, message).sendToTarget();
			} else {
				messageHandler.obtainMessage(7, ErrorMessages.getErrorMessage(code), 0).sendToTarget();
			}
			break;
		}
	}

	private void onEntered(JSONObject json) {
		loadingDialog.dismiss();
		// A successful enter ends the retry series, so the next drop gets the full number of
		// retries again.
		reconnectCount = 0;
		JSONObject info = json.optJSONObject("roomInfo");
		// info may be null. Whether roomOwner comes back non-null decides if the owner-based views
		// below are filled.
		roomOwner = RoomMessageParser.readRoomInfo(info);
		roomNotice = info == null ? "" : info.optString("notice", "");
		liveStartTime = info == null ? 0 : info.optLong("liveStartTime", 0);
		if (json.has("money")) {
			UserSession.getInstance().setMoney(json.optLong("money"));
		}
		roomMemberCount = json.optInt("userCount", 0);
		roomGuestCount = json.optInt("guestCount", 0);
		if (json.has("members")) {
			roomMemLayout.setMembers(RoomMessageParser.readMembers(json.optJSONArray("members")));
		}
		if (roomOwner != null) {
			// Private chat and gifts default to the owner until the user picks someone else.
			privateChatTo.userId = roomOwner.getUserId();
			privateChatTo.userName = roomOwner.getNickname();
			topBarLayout.setRoomInfo(roomOwner);
			videoChatLayout.setRoomData(roomOwner);
			bottomBar.setUserId(roomOwner.getUserId());
			productionView.setOwner(roomOwner.getUserId());
			productionView.setFamily(info.optInt("familyId"));
			if (videoChatLayout.getLiveController() != null) {
				videoChatLayout.getLiveController().setRoomInfo(roomOwner);
			}
		}
		messageHandler.sendEmptyMessage(8);
		messageHandler.sendEmptyMessage(1793);
		updateAttentionButton();
	}

	private void onChat(JSONObject json) {
		RoomMember from = RoomMessageParser.readMember(json.optJSONObject("from"));
		RoomMember to = RoomMessageParser.readMember(json.optJSONObject("to"));
		// A frame without a sender is dropped. A missing receiver is allowed.
		if (from == null) {
			return;
		}
		String content = json.optString("content", "");
		// chatType 2 is private. Unread private messages are counted only while tab 1 is hidden,
		// and each increase posts message 16.
		if (json.optInt("chatType", 0) == 2) {
			privateChatLayout.addChatMessage(from, false, to, content);
			if (currentTab != 1) {
				unreadPrivateCount++;
				messageHandler.sendEmptyMessage(16);
			}
		} else {
			publicChatLayout.addChatMessage(from, false, to, content);
		}
	}

	private void onGift(JSONObject json) {
		RoomMember from = RoomMessageParser.readMember(json.optJSONObject("from"));
		RoomMember to = RoomMessageParser.readMember(json.optJSONObject("to"));
		if (from != null && to != null) {
			int giftId = json.optInt("giftId", 0);
			String giftUrl = GiftManager.getInstance().getSmallGiftUrl(giftId);
			publicChatLayout.addSendToMessage(from, to, json.optInt("count", 1), json.optString("unit", ""),
					json.optString("giftName", ""), giftUrl);
			if (videoChatLayout.getLiveController() != null) {
				// In landscape the gift also becomes a danmaku line: the sender's name, a space,
				// then the frame's text.
				videoChatLayout.getLiveController().addDanma(from.userName + " " + json.optString("text", ""),
						from.userId, from.userName, DanmaSource.GIFT);
			}
			// This user's own gift coming back from the server ends the sending state.
			if (from.userId == UserSession.getInstance().getUserId()) {
				giftSending = false;
			}
			int luxury = json.optInt("luxury", 0);
			if (luxury > 0) {
				// A big gift flies through the caption strip.
				marqueeView.showItem(new FlyWayGiftItem(this, 0, from.vipId, from.userName, false,
						getString(R.string.kk_send_to), to.userName + " ", false, json.optInt("count", 1),
						json.optString("unit", "") + json.optString("giftName", ""), null, giftUrl));
			}
			// The marquee shows every gift with luxury above 0. The full-screen animation also
			// needs the room in the foreground and the user setting turned on.
			if (luxury > 0 && !activityPaused && UserSession.getInstance().isGiftAnimationEnabled()) {
				giftAnimator.playAnimation(luxury, json.optInt("count", 1), giftUrl);
			}
		}
		// A balance in the frame is applied even when the sender or receiver could not be read.
		if (json.has("money")) {
			UserSession.getInstance().setMoney(json.optLong("money"));
		}
	}

	/** The gift catalogue came: the gift panels that are open show it. */
	private void onGiftListLoaded() {
		// Only an open popup is refreshed. A closed one reads the new catalogue when it opens
		// next.
		PopupContent content = popLayer.isShowing() ? popLayer.getContent() : null;
		if (content instanceof GiftPopup) {
			((GiftPopup) content).refreshTabs();
		} else if (content instanceof GiftHdPopup) {
			((GiftHdPopup) content).requestRefresh();
		}
		HDVideoGiftLayout hdGifts = (HDVideoGiftLayout) findViewById(R.id.hd_gift_layout);
		if (hdGifts != null && hdGifts.isShown()) {
			hdGifts.startEntry();
		}
	}

	private void onNotice(JSONObject json) {
		// The frame's shape is chosen by which keys it has: positiveStr or title gives a tips
		// message 513, vipText gives message 9 with its arg, and anything else becomes a plain
		// system line.
		if (json.has("positiveStr") || json.has("title")) {
			messageHandler.obtainMessage(513, RoomMessageParser.readTips(json)).sendToTarget();
		} else if (json.has("vipText")) {
			messageHandler.obtainMessage(9, json.optInt("arg", 0), 0, json.optString("vipText")).sendToTarget();
		} else {
			publicChatLayout.addSystemMessage(json.optString("text", ""));
		}
	}

	// ---------------------------------------------------------------- ChatRoomInfo

	@Override
	public void sendMessage(String message) {
		// With no socket the message is dropped without any error to the caller.
		if (roomSocket != null) {
			roomSocket.send(message);
		}
	}

	/**
	 * These ChatRoomInfo calls become socket messages. setRecordUrl sends its argument as is,
	 * request asks for the gift list with that id, and setSessionId sends a leave-queue message.
	 */
	@Override
	public void setRecordUrl(String request) {
		sendMessage(request);
	}

	@Override
	public void request(String requestId) {
		sendMessage(ChatMessageFactory.buildGiftListRequest(requestId));
	}

	@Override
	public void setSessionId(String sessionId) {
		sendMessage(ChatMessageFactory.buildLeaveQueueMessage(sessionId));
	}

	// ---------------------------------------------------------------- getters

	public final DanmaLayer getDanmakuView() {
		return danmakuView;
	}

	public final DanmaManager getDanmakuParser() {
		return danmakuParser;
	}

	public final View getHdLayout() {
		return hdLayout;
	}

	public final View getNormalLayout() {
		return normalLayout;
	}

	public final ViewGroup getRootLayout() {
		return rootLayout;
	}

	public final View getMaskView() {
		return maskView;
	}

	public final SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public final RoomPopper getPopLayer() {
		return popLayer;
	}

	public final RoomPopper getPopupHost() {
		return popLayer;
	}

	public final RoomTopBarController getTopBar() {
		return topBarLayout;
	}

	public final AutoFollowLayout getAutoFollowLayout() {
		return autoFollowLayout;
	}

	public final GiftAnimator getVideoChat() {
		return giftAnimator;
	}

	public final UserCardInfo getRoomOwner() {
		return roomOwner;
	}

	public final ConnectQueuePopup getMorePopup() {
		return morePopup;
	}

	public final View getMoreTabText() {
		return moreTabText;
	}

	public final int getCurrentTab() {
		return currentTab;
	}

	public final int getTabIndex() {
		return currentTab;
	}

	/** The more tab (3) keeps the input bar but takes no typing. */
	public final boolean isChatTabSelected() {
		return currentTab == 3;
	}

	public final RoomMember getChatTo() {
		return chatTo;
	}

	public final ArrayList<RoomMember> getRecentChatList() {
		return recentChatList;
	}

	/** 2 private (checked, to one member), 1 public to one member, 0 public to all. */
	public final int getChatTargetType() {
		// For example, chatTo 42 with the private box checked gives 2, and unchecked gives 1. The
		// default of -1 gives 0.
		if (chatTo.userId > 0) {
			return bottomBar.isPrivateChecked() ? 2 : 1;
		}
		return 0;
	}

	public final SocketClient getRoomSocket() {
		return roomSocket;
	}

	public final ChatRoomInfo getRoomConnection() {
		return this;
	}

	public final String getRoomNotice() {
		return roomNotice;
	}

	public final FollowState getFlagState() {
		return flagState;
	}

	public final boolean isHdMode() {
		return hdMode;
	}

	public final boolean isSocketConnected() {
		// True only when a socket exists and reports itself connected. While the address is being
		// looked up, this is false.
		return roomSocket != null && roomSocket.isConnected();
	}

	public final boolean isLoginPending() {
		return loginPending;
	}

	public final void resetLoginPending() {
		loginPending = false;
	}

	/** The top bar hides by itself unless a hide by hand locked it. */
	@Override
	public final boolean isLocked() {
		return topBarLocked;
	}

	@Override
	public final void setLocked(boolean locked) {
		topBarLocked = locked;
	}

	// ---------------------------------------------------------------- mode intercepts

	/** The phone-live mode may ask before the room leaves it; true means it took the event. */
	public final boolean dispatchModeEvent(ExitResultCallback callback) {
		return videoChatLayout.forwardEvent(callback);
	}

	/**
	 * These three all go through the same mode check. Callers differ only in the callback they
	 * pass.
	 */
	public final boolean interceptClick(ExitResultCallback callback) {
		return dispatchModeEvent(callback);
	}

	public final boolean interceptRecharge(ExitResultCallback callback) {
		return dispatchModeEvent(callback);
	}

	public final boolean checkLoginFirst(ExitResultCallback callback) {
		return dispatchModeEvent(callback);
	}

	// ---------------------------------------------------------------- actions

	/** Shows the tab: 0 public chat, 1 private chat, 2 viewers, 3 more. */
	public final void setTab(int tab) {
		// Out-of-range values such as -1 or 4 fall back to tab 0.
		if (tab < 0 || tab >= tabViews.length) {
			tab = 0;
		}
		currentTab = tab;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == tab);
		}
		publicChatLayout.getView().setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
		privateChatLayout.getView().setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
		roomMemLayout.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
		productionView.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
		// The input bar hides only on the viewer tab, which is why showChatBar checks the same
		// tab.
		findViewById(R.id.chat_2bar).setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
		if (tab == 1) {
			unreadPrivateCount = 0;
			messageHandler.sendEmptyMessage(17);
		} else if (tab == 3) {
			productionView.load();
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndexView.getLayoutParams();
		// The indicator is a quarter of the screen's short side wide. For example, 1080 px gives
		// 270 px, and tab 2 moves it 540 px right.
		params.width = AppPaths.screenShortSide / tabViews.length;
		params.leftMargin = params.width * tab;
		tabIndexView.setLayoutParams(params);
	}

	/** The sign-in menu for visitors. */
	public final void showMenuPopup() {
		LoginPopup login = new LoginPopup(this);
		login.setLoginListener(new RoomLoginClickListener(this));
		login.setRegisterListener(new RoomRegisterClickListener(this));
		popLayer.setContent(login);
		// Clears a dismiss listener left by an earlier popup, such as the HD gift cleanup.
		popLayer.setOnDismissListener(null);
		popLayer.show();
	}

	public final void promptLogin() {
		showMenuPopup();
	}

	/** Opens the member's name card. */
	public final void showUserDetail(long userId) {
		Intent intent = new Intent(this, NameCard.class);
		intent.putExtra("userid", userId);
		startActivity(intent);
	}

	/** 4 opens the share sheet for this room; 7 congratulates the lucky-star winner. */
	public final void showChatPopup(int kind) {
		// Kind 4 needs the owner loaded. Any kind other than 4 or 7 does nothing.
		if (kind == 4 && roomOwner != null) {
			SharePopLayout share = new SharePopLayout(this, roomOwner, 4);
			share.setClickListener(new PopLayerCloseListener(this));
			popLayer.setContent(share);
			popLayer.setOnDismissListener(null);
			popLayer.show();
		} else if (kind == 7) {
			MeshowUtil.showToastRes(this, R.string.kk_get_luckystar_gift);
		}
	}

	/** The gift popup was opened again on the tab a visitor picked before signing in. */
	public final void showSwitchGiftTab() {
		pendingRoomIndex = -1;
		GiftHelper.clearState();
	}

	public final void onGiftBtnClick(View v) {
		GiftPopup gifts = new GiftPopup(this, rootLayout, roomId, false);
		gifts.setChatUser(privateChatTo, recentGiftSenders);
		gifts.setGiftSelectListener(new GiftSendCallback(this));
		gifts.setScrollListener(new PopupConsumeHandler(this));
		gifts.setDataListener(this);
		gifts.setMonClickListener(new FillMoneyClickListener(this));
		popLayer.setContent(gifts);
		popLayer.setOnDismissListener(null);
		popLayer.show();
	}

	/** The HD gift bar's gifts go to the member gifts go to (the owner at first), sent as the picker's are. */
	public final void bindHdGifts(HdRoomController controller) {
		controller.addChatMessage(privateChatTo);
		controller.addPopLayoutMessage(new GiftSendCallback(this));
	}

	/** The red packets of the room, where one is sent or robbed. */
	public final void onRedPacketBtnClick(View v) {
		startActivity(new Intent(this, RedPacketActivity.class));
	}

	public final void onHdGiftBtnClick(View v) {
		GiftHdPopup gifts = new GiftHdPopup(this, rootLayout, roomId, false);
		gifts.setRoomInfo(this);
		gifts.setSelectedUser(privateChatTo);
		gifts.setSendListener(new GiftSendBalanceCallback(this));
		popLayer.setContent(gifts);
		// Closing this popup runs the cleanup listener. Message 0 is rescheduled to ten seconds
		// after the latest opening.
		popLayer.setOnDismissListener(new PopupDismissCleanupListener(this));
		popLayer.show();
		hdGiftHandler.removeMessages(0);
		hdGiftHandler.sendEmptyMessageDelayed(0, 10000);
	}

	public final void onRoomBackBtnClick(View v) {
		// If the mode takes the event, FinishRoomCallback gets the later answer. Otherwise the
		// room closes now.
		if (!dispatchModeEvent(new FinishRoomCallback(this))) {
			finish();
		}
	}

	public final void hideChatBar() {
		findViewById(R.id.chat_2bar).setVisibility(View.GONE);
	}

	public final void showChatBar() {
		// Stays hidden on the viewer tab, matching setTab.
		if (currentTab != 2) {
			findViewById(R.id.chat_2bar).setVisibility(View.VISIBLE);
		}
	}

	public final void requestLuckyStar() {
		sendMessage(ChatMessageFactory.buildLuckyStarRequest());
	}

	/** Opens the lucky-star list; it refreshes itself until it is closed (112). */
	final void showLuckyStarList() {
		luckyStarList.setVisibility(View.VISIBLE);
		luckyStarList.startAnimation(fadeInAnim);
		luckyStarProgress.setVisibility(View.GONE);
		luckyStarRefreshing = true;
		// Pending messages are removed first, so opening the list twice still leaves a single 771
		// queued.
		messageHandler.removeMessages(771);
		messageHandler.sendEmptyMessage(771);
	}

	public final void hideLuckyStarRefresh() {
		luckyStarRefreshing = false;
	}

	/** After signing in: the input hint, the follow buttons and the top bar follow the new user. */
	public final void refreshRoomView() {
		visitorMode = UserSession.getInstance().isVisitor();
		bottomBar.postToUi();
		bottomBar.resetInput(visitorMode);
		updateAttentionButton();
		updateSubscriptionButton(flagState == FollowState.HASADD);
		if (roomOwner != null) {
			topBarLayout.setRoomInfo(roomOwner);
		}
	}

	public final void onShowShutUpChatMsg() {
		publicChatLayout.addSystemMessage(getString(R.string.kk_shuted_up));
	}

	public final void showBalanceNotEnough() {
		giftSending = false;
		// currentDialog tracks one dialog, so the previous one is closed before it is replaced.
		if (currentDialog != null) {
			currentDialog.dismiss();
		}
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage(R.string.kk_not_enough_money);
		builder.setPositiveButton(R.string.kk_go_fill_money, new PaymentDialogClickListener(this));
		builder.setNegativeButton(R.string.kk_cancel, null);
		currentDialog = builder.create();
		currentDialog.show();
	}

	/** The gift tip over the gift button is gone; an empty tip layer stops covering it. */
	public final void showGiftHitButton() {
		// The layer hides only once it has no children left.
		if (giftHitLayout.getChildCount() == 0) {
			giftHitLayout.setVisibility(View.GONE);
		}
	}

	public final void resetGiftSending() {
		giftSending = false;
	}

	public final void addDanmaChat(long userId, String nickname, String text) {
		publicChatLayout.addChatMessage(new RoomMember(userId, nickname), false, null, text);
	}

	public final void dismissPopLayer() {
		popLayer.dismiss();
	}

	/** Asks before a kick or a silence goes out; OK sends text. */
	public final Dialog createSendTextConfirmDialog(String nickname, String text) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage(getString(R.string.kk_room_kick_confirm_des, nickname));
		builder.setPositiveButton(R.string.kk_ok, new SendTextDialogListener(this, text));
		builder.setNegativeButton(R.string.kk_cancel, null);
		// The dialog is returned already shown. The caller may keep it to dismiss it.
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/** Opens the car shop (web), room id as referrer. */
	public final void gotoBuyCar(long referrerId, int tab) {
		Intent intent = new Intent(this, ActionWebview.class);
		intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
				"http://m.liveroom.example/APP/shop?type=car&tab=" + tab + "&referrerId=" + referrerId);
		intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", getString(R.string.kk_kktv_shop_title));
		// Request code 2 makes onActivityResult ask for the balance when the shop closes.
		startActivityForResult(intent, 2);
	}

	/** Opens the owner's news list. */
	public final void pushDynamic(long userId) {
		// Acts only on the loaded owner's id. Any other user id does nothing.
		if (roomOwner == null || roomOwner.getUserId() != userId) {
			return;
		}
		Intent intent = new Intent(this, UserDynamicList.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userinfo", roomOwner);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** Asks whether to add or remove the room flag (subscription). */
	public final void flagClick(View v) {
		// Visitors get the sign-in menu instead of the dialog.
		if (visitorMode) {
			showMenuPopup();
			return;
		}
		final Dialog dialog = new Dialog(this, R.style.Theme_KKDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.kk_room_add_flag, null);
		boolean has = flagState == FollowState.HASADD;
		((TextView) view.findViewById(R.id.room_flag_text)).setText(has ? R.string.kk_room_delete_flag_hint
				: R.string.kk_room_add_flag_hint);
		// The confirm action is fixed when the dialog opens, from flagState at that moment.
		view.findViewById(R.id.sure_text).setOnClickListener(has ? new DeleteFlagClickListener(this, dialog)
				: new AddFlagClickListener(this, dialog));
		view.findViewById(R.id.cancel_text).setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
		// Stored so showBalanceNotEnough and onDestroy can close it.
		currentDialog = dialog;
	}

	/** Follows or stops following the room owner. */
	final void checkFollowRoom() {
		if (roomOwner == null) {
			return;
		}
		if (UserSession.getInstance().isFollowing(roomOwner.getUserId())) {
			loadingDialog.setMessage(getString(R.string.kk_cancel_attention_ing));
			requestHelper.enqueue(HttpManager.getInstance().buildExitRoomRequest(roomOwner.getUserId()));
		} else {
			loadingDialog.setMessage(getString(R.string.kk_add_attention_ing));
			requestHelper.enqueue(HttpManager.getInstance().buildOrderRequest(roomOwner.getUserId()));
		}
		// onResult closes this dialog when a follow or unfollow event (10003001 or 10003002)
		// arrives.
		loadingDialog.show();
	}

	public final void updateAttentionButton() {
		ImageView icon = (ImageView) findViewById(R.id.btn_danma_attention_icon);
		TextView text = (TextView) findViewById(R.id.btn_danma_attention_txt);
		// The icon and text switch between follow and cancel based on whether the session follows
		// roomId.
		boolean following = UserSession.getInstance().isFollowing(roomId);
		icon.setImageResource(following ? R.drawable.kk_room_cancel_attention_icon_hd : R.drawable.kk_room_attention_icon_hd);
		text.setText(following ? R.string.kk_cancel_attention : R.string.kk_attention);
	}

	public final void updateSubscriptionButton(boolean subscribed) {
		ImageView icon = (ImageView) findViewById(R.id.btn_danma_subscription_icon);
		TextView text = (TextView) findViewById(R.id.btn_danma_subscription_txt);
		icon.setImageResource(subscribed ? R.drawable.kk_room_subscription_on_hd : R.drawable.kk_room_subscription_off_hd);
		text.setText(subscribed ? R.string.kk_room_delete_flag : R.string.kk_room_add_flag);
	}

	/** The buy-VIP button of a room notice: the VIP shop opens for this room. */
	final void onNetError(long id, int arg) {
		RoomUtil.openVipShop(this, id);
	}

	public final void setHdMode() {
		hdMode = true;
		bottomBar.refreshBarVisibility();
	}

	public final void setPrivateMode(boolean privateMode) {
		publicChatLayout.setHdMode(privateMode);
		privateChatLayout.setHdMode(privateMode);
	}

	public final void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public final void pauseMarquee() {
		marqueeView.onPause();
	}

	public final void resumeMarquee() {
		marqueeView.resume();
	}

	public final void showAutoFollow() {
		autoFollowLayout.show();
	}

	/** Shows the room's info popup (owner, follow, flag, share, seats and parking). */
	final void showRoomInfo() {
		if (roomOwner == null) {
			return;
		}
		// The fourth argument is true in one's own room. The last argument is the current
		// subscription state.
		RoomInfoPopup info = new RoomInfoPopup(this, roomOwner, this, roomId == UserSession.getInstance().getUserId(),
				liveStartTime, roomNotice, flagState == FollowState.HASADD);
		info.setInfoCallback(new RoomCloseCallback(this));
		info.setCancelCallback(new NoCarDialogShower(this));
		info.setCloseCheck(new PopupBackHandler(this));
		info.setLeaveCheck(new PopupBackHandler(this));
		info.setCloseCallback(new ShareClickCallback(this));
		info.setAttentionListener(new ChatRoomActionClickListener(this));
		info.setSubscriptionListener(new FlagReportClickListener(this));
		info.setApplyListener(new WebRequestClickListener(this));
		popLayer.setContent(info);
		if (roomId == UserSession.getInstance().getUserId()) {
			// the owner writes the room's notice from it
			info.getView().findViewById(R.id.notice_content).setOnClickListener(new AnnouncementClickListener(bottomBar));
		}
		// Clears a listener left by the HD gift popup, so closing this popup runs no gift cleanup.
		popLayer.setOnDismissListener(null);
		popLayer.show();
	}
}
