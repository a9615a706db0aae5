/*
 * Hosts a room's video area and chooses what fills it (an avatar view, a video player, an
 * audio-only cover, a video chat or a mobile live recorder) from messages that the shared
 * dispatcher delivers. onMsgHandled reads mode and play-info messages, stores the stream URLs, may
 * stop early for wireless-plan or APN handling, and posts the chosen mode number to the handler.
 * switchRoomMode drops switches that change nothing, then setRoomMode resets the old mode, builds
 * the new one and flips the host ChatRoom between portrait and landscape. roomMode, currentMode
 * and paused are shared under lock. setRoomData and setRoomInfo must be called before a switch
 * needs them.
 */
package com.galmeto.meshow.room.mode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.net.http.RoomPlayInfoResponse;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.GiftHelper;
import com.galmeto.meshow.room.HdRoomController;
import com.galmeto.meshow.room.RoomMode;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.TaggedDialog;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is itself a RoomMode, so the host can pause, reset and feed messages to it like any
 * single mode; messages it does not handle itself go to the current mode.
 */
@SuppressLint("NewApi")
public class RoomVideoChatLayout extends RelativeLayout implements RoomMode, ResultListener {
	private static final String logTag = RoomVideoChatLayout.class
			.getSimpleName();
	/**
	 * Exists only while in landscape: setLandscape(true) creates it, and setLandscape(false) and
	 * reset unregister and drop it.
	 */
	HdRoomController liveController = null;
	Context context;
	private OnClickListener clickListener;
	ChatRoomInfo roomInfo;
	/**
	 * Shown by showPrepareDialog and dismissed when the layout leaves mode 65535 or on reset.
	 */
	ProgressDialog prepareDialog;
	private String chatUrl;
	/**
	 * Holds the value given to setRoomId; the values 100101, 100102 and 100103 skip all
	 * wireless-plan handling.
	 */
	private long roomType;
	/**
	 * Passed into each new player mode so that one built while the room is paused starts paused.
	 */
	private boolean paused;
	LoadingDialog loadingDialog;
	private OnClickListener modeClickListener;
	private Bitmap avatarBitmap;
	boolean modeChanged;

	private int modeNumber;
	private int modeCount;

	/**
	 * Untyped list; notifyModeNumber casts each element to IntValueListener, and reset nulls the
	 * list.
	 */
	private ArrayList listeners;
	/**
	 * Shared by every instance and kept at 4:3; onMeasure forces this size whatever the parent
	 * asks.
	 */
	public static int viewWidth, viewHeight;
	RoomMode currentMode;
	static {
		viewWidth = AppPaths.screenShortSide;
		viewHeight = (viewWidth * 3) / 4;
	}
	/**
	 * -1 means no mode is set yet, or the layout has been reset.
	 */
	int roomMode = -1;
	/**
	 * mediaUrl is the main stream, secondaryUrl the last of the secondary URLs and the stream used
	 * by mode 5, and pendingUrl the address that startMobileLive hands to the mobile live mode.
	 */
	String mediaUrl, secondaryUrl, pendingUrl;
	private String callbackKey;
	private UserCardInfo roomData;
	/**
	 * One-shot: mode 5 clears it when it shows the network dialog, and also when a wireless check
	 * is pending.
	 */
	private boolean allowSwitch = false;
	/**
	 * Toggled by checkWirelessPlan so a play-info message that started an address conversion is
	 * followed by one that plays normally.
	 */
	private boolean wirelessChecked = true;
	private Object lock = new Object();
	private SizeChangeListener modeListener;
	/**
	 * Last mode the server announced; -1 until then. With preference 1, the play-info branch uses
	 * it in place of mode 1.
	 */
	private int pendingMode = -1;
	/**
	 * When set, the next play-info message updates the URLs without switching, and the flag is
	 * cleared there.
	 */
	private boolean skipNextModeSwitch;
	/**
	 * Set when the mobile live mode was asked for before its URL arrived; onResult clears it when
	 * the URL event comes.
	 */
	boolean urlPending = false;
	private boolean wirelessPlansShown;
	private boolean inBackground;
	private GiftHelper giftHelper;

	/**
	 * Both constructors register this instance with the dispatcher through initLayout; only reset
	 * unregisters it.
	 */
	public RoomVideoChatLayout(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public RoomVideoChatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	/**
	 * The play-info JSON rides on the dialog as its tag. The dialog cannot be cancelled, so it
	 * closes only through its settings button.
	 */
	static void showNetworkTipDialog(RoomVideoChatLayout layout, JSONObject result) {
		DialogBuilder builder = new DialogBuilder(layout.context);
		builder.setMessage(layout.context.getString(R.string.uni3gnet_network_tip));
		builder.setPositiveButton(layout.context.getString(R.string.uni3gnet_go_setting),
				new ApnSettingsClickListener(layout));
		builder.setCancelable(false);
		TaggedDialog dialog = builder.create();
		dialog.setTag(result);
		dialog.show();
	}

	/**
	 * Uses pendingUrl as the new mediaUrl. If no URL has come yet it only raises urlPending, and
	 * the 4001 event in onResult posts message 3 later.
	 */
	static void startMobileLive(RoomVideoChatLayout layout) {
		if (layout.pendingUrl != null) {
			layout.mediaUrl = layout.pendingUrl;
			RoomModeMobileLive mobileLive = new RoomModeMobileLive(layout.context, layout, layout.roomInfo);
			mobileLive.setStartListener(new DialogDismissCallback(layout));
			mobileLive.setUrl(layout.mediaUrl);
			layout.currentMode = mobileLive;
		} else {
			// the url has not arrived yet, start once it does
			layout.urlPending = true;
		}
	}

	/**
	 * The context must be a ChatRoom, or the cast throws. One dialog is reused, and nothing is
	 * shown while the activity is finishing.
	 */
	static void showLoadingDialog(RoomVideoChatLayout layout) {
		if (!((ChatRoom) layout.context).isFinishing()) {
			if (layout.loadingDialog == null) {
				layout.loadingDialog = new LoadingDialog(layout.context);
			}
			if (!layout.loadingDialog.isShowing()) {
				layout.loadingDialog.setMessage(layout.context.getString(R.string.uni3gnet_get_url));
				layout.loadingDialog.show();
			}
		}
	}

	static void dismissLoadingDialog(RoomVideoChatLayout layout) {
		if (!((ChatRoom) layout.context).isFinishing() && layout.loadingDialog != null
				&& layout.loadingDialog.isShowing()) {
			layout.loadingDialog.dismiss();
		}
	}

	/**
	 * Returns true when the caller must stop handling the play-info message. Example: plan active,
	 * default APN and a valid URL send message 6, report the event and clear wirelessChecked. On
	 * the next call both checks fail, so wirelessChecked goes back to true and the method returns
	 * false, letting playback go on. A China Mobile line with an active plan on a non-default APN
	 * instead posts message 8 with the JSON and returns at once.
	 */
	private boolean checkWirelessPlan(JSONObject result) {
		boolean loginPending = true;
		synchronized (lock) {
			if (wirelessChecked) {
				if (WirelessPlansManager.getInstance(context).needsSubscriptionCheck()) {
					if (WirelessPlansManager.getInstance(context)
							.getPlanState() == 3) {
						// Only link types 1 and 2 are recorded as the plan state; the SIM check
						// runs whenever the plan state is 3.
						if (UserSession.getInstance().getLinkType() == 2
								|| UserSession.getInstance().getLinkType() == 1) {
							WirelessPlansManager.getInstance(context)
									.markHasPlan();
							WirelessPlansManager.getInstance(context)
									.setPlanState(UserSession.getInstance().getLinkType());
						}
						WirelessPlansManager.getInstance(context)
								.checkSimChange();
						Logger.info("uni3gnet ==", "联通3g网络，查询订购关系");
					}
				}else if(MeshowUtil.isChinaMobile(context) && WirelessPlansManager.getInstance(context).isPlanActive() && !WirelessPlansManager.getInstance(context).isDefaultApn()){
					//处理移动的apn转变
					handler.sendMessage(handler.obtainMessage(8, result));
					return loginPending;
				} else {
					wirelessChecked = false;
				}
			}
			// Reached with wirelessChecked false only after it was cleared above or on an earlier
			// call; that case falls to the else branch and returns false.
			if (wirelessChecked
					&& !TextUtils.isEmpty(mediaUrl)
					&& !mediaUrl.equals("null")
					&& roomType != 100101L
					&& roomType != 100102L
					&& roomType != 100103L
					&& WirelessPlansManager.getInstance(context)
							.isPlanActive()) {
				if (context != null && context instanceof ChatRoom) {

					if (WirelessPlansManager.getInstance(context)
							.isDefaultApn()) {
						wirelessChecked = false;
						handler.sendEmptyMessage(6);
						WirelessPlansManager.getInstance(context);
						WirelessPlansManager.reportEvent(result, mediaUrl, secondaryUrl, roomType);
						Logger.info("uni3gnet ==", "联通3g网络，进行地址转换");
					} else {
						handler.sendMessage(handler.obtainMessage(8, result));
						Logger.info("uni3gnet ==", "联通3g网络，接入点为3gwap");
					}
				}
			} else {
				wirelessChecked = true;
				loginPending = false;
			}
		}
		return loginPending;
	}

	/**
	 * Does nothing unless the context is a ChatRoom. Entering landscape builds the controller once
	 * and rebinds its room callback each time; leaving it restores portrait and drops the
	 * controller after unregistering its receivers.
	 */
	private void setLandscape(boolean landscape) {
		if (landscape) {
			if (context != null && context instanceof ChatRoom) {
				ChatRoom act = (ChatRoom) context;
				act.pauseMarquee();
				if (act.getPopLayer() != null) {
					act.getPopLayer().dismiss();
				}
				if (act.getVideoChat() != null) {
					act.getVideoChat().giftPlayEnded();
				}
				if (liveController == null) {
					liveController = new HdRoomController(act.getHdLayout(), context, this);
					if (act.getRoomOwner() != null) {
						liveController.setRoomInfo(act.getRoomOwner());
					}
					act.bindHdGifts(liveController);
					liveController.setRoomCallback(roomInfo);
				} else {
					liveController.setRoomCallback(roomInfo);
				}
				act.getNormalLayout().setVisibility(View.GONE);
				act.getHdLayout().setVisibility(View.VISIBLE);
				Activity context = (Activity) this.context;
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				act.setFullScreen(true);
				act.getTopBar().showHdVideoMode();
				if (act.getDanmakuView() != null) {
					act.getDanmakuView().onEnterFullscreen();
				}
			}
		} else {
			if (context != null && context instanceof ChatRoom) {
				ChatRoom act = (ChatRoom) context;
				act.resumeMarquee();
				act.getTopBar().resetAutoHide();
				act.getHdLayout().setVisibility(View.GONE);

				act.getNormalLayout().setVisibility(View.VISIBLE);

				Activity activity = (Activity) context;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
				act.setFullScreen(false);
				if (act.getDanmakuView() != null) {
					act.getDanmakuView().onExitFullscreen();
				}
				if (liveController != null) {
					liveController.unregisterReceivers();
					liveController = null;
				}
			}
		}
	}

	/**
	 * Example of the fallback: a display 720 pixels wide gives a 720 x 540 view.
	 */
	private void initLayout() {
		callbackKey = MessageDispatcher.getInstance().register(this);
		if (viewWidth == 0 || viewHeight == 0) {
			Logger.error(logTag, "init w&h, VIEW_WIDTH = " + viewWidth
					+ " , VIEW_HEIGHT = " + viewHeight);
			viewWidth = getResources().getDisplayMetrics().widthPixels;
			viewHeight = (viewWidth * 3) / 4;
		}
		Logger.info(logTag, "init : size:" + viewWidth + " x " + viewHeight);
		listeners = new ArrayList();
	}

	/**
	 * Children are measured with the parent's specs, but the layout itself always reports the
	 * static 4:3 size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	/**
	 * paused stays true until updateAudioStatus clears it.
	 */
	@Override
	public final void pause() {
		synchronized (lock) {
			paused = true;
			if (currentMode != null)
				currentMode.pause();
		}
	}

	/**
	 * Returns null when no mode is set or the current mode is not a VideoPlayerMode.
	 */
	private VideoPlayerMode getPlayerMode() {
		VideoPlayerMode mode = null;
		synchronized (lock) {
			if (currentMode != null
					&& currentMode instanceof VideoPlayerMode) {
				mode = ((VideoPlayerMode) currentMode);
			}
		}
		return mode;
	}

	/**
	 * Special room types always clear the pending-check flag. Otherwise, once payment is needed,
	 * it is true only when a subscription check is needed and the APN is the default. When no
	 * payment is needed the flag is left as it is.
	 */
	private void updateWirelessState() {
		if (roomType != 100101L
				&& roomType != 100102L
				&& roomType != 100103L) {
			if (WirelessPlansManager.getInstance(context).needsPayment()) {
				if (WirelessPlansManager.getInstance(context)
						.needsSubscriptionCheck()) {
					if (WirelessPlansManager.getInstance(context)
							.isDefaultApn()) {
						WirelessPlansManager.getInstance(context)
								.setCheckPending(true);
					} else
						WirelessPlansManager.getInstance(context)
								.setCheckPending(false);
				} else
					WirelessPlansManager.getInstance(context)
							.setCheckPending(false);
			}
		} else
			WirelessPlansManager.getInstance(context).setCheckPending(false);
	}

	/**
	 * Takes no lock itself; switchRoomMode calls it under lock. The old mode is reset first. In
	 * modes 4 and 5 with no usable URL, the method breaks out, so that reset mode stays current
	 * and roomMode keeps its old value.
	 */
	public final void setRoomMode(int roomMode) {
		if (clickListener != null) {
			clickListener.onClick(this);
		}
		if (currentMode != null) {
			currentMode.reset();
		}
		// Leaving mode 5 lets the room show its auto-follow prompt again; entering mode 5 shows
		// the auto-follow layout if it is hidden.
		if (roomMode != 5 && RoomVideoChatLayout.this.roomMode == 5) {
			if (context != null && context instanceof ChatRoom) {
				ChatRoom cr = (ChatRoom) context;
				cr.showAutoFollow();
			}
		} else if (roomMode == 5 && RoomVideoChatLayout.this.roomMode != 5) {
			if (context != null && context instanceof ChatRoom) {
				ChatRoom cr = (ChatRoom) context;
				if (cr.getAutoFollowLayout() != null && !cr.getAutoFollowLayout().isVisible()) {
					cr.getAutoFollowLayout().show();
				}
			}
		}
		switch (roomMode) {
		case 65535:
			this.roomMode = roomMode;
			// Asks for a recording URL through roomInfo, so setRoomInfo must have been called
			// first.
			String recordRequest = ChatMessageFactory.createMessage(2);
			roomInfo.setRecordUrl(recordRequest);
			break;
		case 1:
		case 2:
			updateWirelessState();
			
			// With no usable stream, falls back to the avatar view through switchRoomMode(0). Java
			// locks are reentrant, so taking the lock again is allowed.
			if (TextUtils.isEmpty(mediaUrl) || mediaUrl.equals("null")
                    ) {
				switchRoomMode(0);
				break;
			}
			Logger.verbose(logTag, "==test setRoomMode ROOM_MODE_LIVE_ON_PC  1");
			this.currentMode = new VideoPlayerMode(this, paused, context,
					1);
			((VideoPlayerMode) currentMode).startVideo(mediaUrl);
			
			this.roomMode = roomMode;
			setLandscape(false);
			break;
		case 0:
		case 3:
			WirelessPlansManager.getInstance(context).setCheckPending(false);
			// Needs roomData from setRoomData, which is dereferenced here. Modes 0 and 3 share
			// this view, which is why switchRoomMode only relabels between them.
			currentMode = new MultiChatMode(this, roomType, roomInfo);
			((MultiChatMode) currentMode).showAvatar(avatarBitmap,
					roomData.getAvatarUrl());
			((MultiChatMode) currentMode).setNewsCallback(roomData);
			if (modeClickListener != null)
				((MultiChatMode) currentMode)
						.setClickListener(modeClickListener);

			this.roomMode = roomMode;
			setLandscape(false);
			break;
		case 10:
			String videoChatUrl = this.chatUrl;
			int tempRoomMode = this.roomMode;
			currentMode = new VideoChatMode(this, videoChatUrl);
			this.roomMode = roomMode;
			setLandscape(false);
			break;
		case 4:
			updateWirelessState();
			if (TextUtils.isEmpty(mediaUrl) || mediaUrl.equals("null")
                    ) {
				break;
			}
			Logger.verbose(logTag,
					"==test setRoomMode ROOM_MODE_LIVE_AUDIO_ONLY  1");
			currentMode = new AudioModeCoverView(this, paused, context);
			((AudioModeCoverView) currentMode).startVideo(mediaUrl + "?only-audio=1");
			// The cover is the room's picture from the room list, else the owner's.
			String cover = ((Activity) context).getIntent().getStringExtra("large_thumb");
			if (cover == null) {
				cover = TextUtils.isEmpty(roomData.getLargeAvatarUrl()) ? roomData.getAvatarUrl() : roomData.getLargeAvatarUrl();
			}
			((AudioModeCoverView) currentMode).showDefaultCover();
			((AudioModeCoverView) currentMode).loadCover(cover);

			this.roomMode = roomMode;
			Logger.verbose(logTag,
					"==test setRoomMode ROOM_MODE_LIVE_AUDIO_ONLY  2");

			setLandscape(false);
			break;
		case 5:
			updateWirelessState();
			
			if (TextUtils.isEmpty(secondaryUrl) || secondaryUrl.equals("null")
                    ) {
				break;
			}

			// Landscape is entered before the player is built, so the HD layout is visible when
			// playback starts.
			setLandscape(true);
			Logger.verbose(logTag,
					"==test setRoomMode ROOM_MODE_LIVE_ON_PC  1");
			currentMode = new VideoPlayerMode(this, paused, context,
					5);
			
			boolean showError = WirelessPlansManager.getInstance(context).isCheckPending();
			if( showError )
				allowSwitch = false;

			int result;
			// Off network type 1, the first switch into this mode shows a dialog instead of
			// playing, and playback waits on the dialog's buttons. Later switches play at once
			// because allowSwitch has been cleared.
			if (allowSwitch && MeshowUtil.getNetworkType(context) != 1) {
				allowSwitch = false;
				ChatRoom cr = (ChatRoom) context;
				MeshowUtil.showGpsDialog(cr, new ConfirmFinishClickListener(this, cr), new SecondaryUrlRetryClickListener(this));
				result = 1;
			} else {
				result = 0;
			}
			
			if (result == 0) {
				((VideoPlayerMode) currentMode).startVideo(secondaryUrl);
			}
			

			this.roomMode = roomMode;

			break;
		default:
			break;
		}
	}

	/**
	 * Cannot be undone: the dispatcher registration is dropped and only the constructors register
	 * again. Removing all handler messages keeps queued switches from firing after the reset.
	 */
	@Override
	public final void reset() {
		synchronized (lock) {
			if (callbackKey != null) {
				MessageDispatcher.getInstance().unregister(callbackKey);
				callbackKey = null;
			}
			this.roomMode = -1;
			if (currentMode != null) {
				currentMode.reset();
			}
			this.currentMode = null;
			this.mediaUrl = null;
			handler.removeCallbacksAndMessages(null);
			if (prepareDialog != null && prepareDialog.isShowing()) {
				prepareDialog.dismiss();
				prepareDialog = null;
			}
			if (listeners != null) {
				listeners.clear();
				listeners = null;
			}
			if (liveController != null) {
				liveController.unregisterReceivers();
				liveController = null;
			}
		}
	}

	/**
	 * The size listener hears every request, including ones that change nothing. The same mode is
	 * ignored except 10, whose chat view is rebuilt each time.
	 */
	public final void switchRoomMode(int roomMode) {
		synchronized (lock) {
			Logger.verbose(logTag, "==test setRoomMode start");
			if (modeListener != null)
				modeListener.onSizeChanged(this.roomMode, roomMode);
			if (this.roomMode == roomMode && roomMode != 10)
				return;
			if ((this.roomMode == 0 && roomMode == 3)
                    || (this.roomMode == 3 && roomMode == 0)) {
				Logger.verbose(logTag, "curRoomMode->" + roomMode + "  return");
				this.roomMode = roomMode;
				return;
			}
			if (this.roomMode == 65535 && prepareDialog != null && prepareDialog.isShowing()) {
				prepareDialog.dismiss();
				prepareDialog = null;
			}
			setRoomMode(roomMode);
			Logger.verbose(logTag, "==test setRoomMode end");
		}
	}

	final public void setRoomId(long roomId) {
		this.roomType = roomId;
	}

	/**
	 * Kept for later multi-chat modes and applied at once if one is showing.
	 */
	final public void setModeClickListener(OnClickListener clickListener) {
		this.modeClickListener = clickListener;
		if (currentMode instanceof MultiChatMode)
			((MultiChatMode) currentMode).setClickListener(clickListener);
	}

	final public void setRoomInfo(ChatRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * The landscape controller, when present, sees every message before it is handled here.
	 * Messages not listed below go to the current mode, and the result is false when there is
	 * none.
	 */
	@Override
	public final boolean onMsgHandled(int rspFlag, JSONObject result) {
		boolean ok = true;
		if(liveController != null) {
			liveController.parseMessage(rspFlag, result);
		}
		Logger.verbose(logTag, "onMsgHandled:" + result);
		switch (rspFlag) {
		case 10010250: {
			// A missing or non-integer "a" keeps the previous pendingMode.
			if (result.has("a")) {
				try {
					pendingMode = result.getInt("a");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Logger.verbose(logTag, " ROOM_MODE: " + pendingMode);
			if (skipNextModeSwitch) {
				handler.sendEmptyMessage(4);
			} else if (pendingMode != 1 && pendingMode != 2) {
				Message msg = handler.obtainMessage(1);
				msg.arg1 = pendingMode;
				handler.sendMessage(msg);
			}
			break;
		}
		case 10010251: {
			if (result.has("modeNumber")) {
				try {
					modeNumber = result.getInt("modeNumber");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (result.has("count")) {
				try {
					modeCount = result.getInt("count");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Message msg = handler.obtainMessage(5);
			handler.sendMessage(msg);
			break;
		}
		case 10010210: {
			mediaUrl = null;
			secondaryUrl = null;

			// Example of the choice below: on type-1 network with preference 1, pendingMode 3, a
			// valid URL and a secondary URL, arg1 becomes 5, and 3 instead if the room has a login
			// pending.
			RoomPlayInfoResponse resp = new RoomPlayInfoResponse(result);
			resp.parse();
			mediaUrl = resp.getMediaUrl();

			if (resp.getSecondaryUrls() != null && resp.getSecondaryUrls().size() > 0) {
				// Only the last secondary URL is kept.
				secondaryUrl = (String) resp.getSecondaryUrls().get(resp.getSecondaryUrls().size() - 1);
				if (context != null && context instanceof ChatRoom) {
					ChatRoom cr = (ChatRoom) context;
					if (cr.getTopBar() != null) {
						cr.getTopBar().showTopBar();
						cr.getAutoFollowLayout().update();
					}
				}
			}
			int roomId = resp.getRoomId();
			Logger.info(logTag, "mediaUrl = " + mediaUrl);
			Logger.info(logTag, "roomId = " + roomId);

			if(checkWirelessPlan(result)){
				break;
			}
			
			Message msg = handler.obtainMessage(1);
			int newMode;
			if (!TextUtils.isEmpty(mediaUrl) && !mediaUrl.equals("null")) {
				// In record mode the URL goes to the mobile live mode through message 3, and
				// skipNextModeSwitch is cleared so that message is sent.
				if (roomMode == 65535) {
					Logger.info(logTag, "  ROOM_MODE_RECORD_ON_MOBILE mediaUrl = "
							+ mediaUrl);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pendingUrl = mediaUrl;
					msg = handler
							.obtainMessage(3);
					skipNextModeSwitch = false;
					newMode = 1;
				} else if (MeshowUtil.getNetworkType(context) == 1) {
					int wifiRoomMode = UserSession.getInstance().getWifiRoomMode();
					switch (wifiRoomMode) {
					case 1:
						newMode = pendingMode >= 0 ? pendingMode
								: 1;
						break;
					case 4:
						newMode = 4;
						break;
					case 5:
						newMode = 5;
						// Any preference other than 1, 4 or 5 plays the main stream as mode 1.
						break;
					default:
						newMode = 1;
						break;
					}
				} else {
					int mobileRoomMode = UserSession.getInstance()
							.getMobileRoomMode();
					switch (mobileRoomMode) {
					case 1:
						newMode = pendingMode >= 0 ? pendingMode
								: 1;
						break;
					case 4:
						newMode = 4;
						break;
					case 5:
						newMode = 5;
						break;
					default:
						newMode = 1;
						break;
					}
				}
			} else {
				newMode = 0;
			}
			msg.arg1 = newMode;

			// A non-empty secondary URL overrides the chosen mode with 5, also for message 3 in
			// record mode.
			if (secondaryUrl != null
					&& !secondaryUrl.equalsIgnoreCase("")) {
				msg.arg1 = 5;
			}

			if (context != null && context instanceof ChatRoom) {
				ChatRoom cr = (ChatRoom) context;
				if (cr.isLoginPending()) {
					msg.arg1 = newMode;
					cr.resetLoginPending();
				}
			}
			if (!skipNextModeSwitch)
				handler.sendMessage(msg);
			else {
				skipNextModeSwitch = false;
			}
			break;

		}
		default:
			ok = (currentMode != null && currentMode.onMsgHandled(rspFlag,
					result));
		}
		return ok;
	}

	/**
	 * Returns true only in mobile live record mode, after showing its exit dialog. False leaves
	 * the exit to the caller.
	 */
	public final boolean forwardEvent(ExitResultCallback callback) {
		if (this.roomMode != 65535
                || currentMode == null
				|| !(currentMode instanceof RoomModeMobileLive))
			return false;
		((RoomModeMobileLive) currentMode).showExitDialog(callback);
		return true;
	}

	/**
	 * The URL that mode 10 opens.
	 */
	final public void setExtraUrl(String url) {
		this.chatUrl = url;
	}

	public final void setAllowSwitch(boolean allowSwitch) {
		this.allowSwitch = allowSwitch;
	}

	public final void setModeListener(SizeChangeListener listener) {
		modeListener = listener;
	}

	/**
	 * The default avatar is chosen by gender once (1 picks the men's image, any other value the
	 * women's) and kept on later calls.
	 */
	public final void setRoomData(UserCardInfo roomData) {
		this.roomData = roomData;
		if (avatarBitmap == null) {
			if (roomData.getGender() == 1)
				avatarBitmap = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.kk_default_avatar_small_men))
						.getBitmap();
			else
				avatarBitmap = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.kk_default_avatar_small_women))
						.getBitmap();
		}
		if (currentMode instanceof MultiChatMode) {
			((MultiChatMode) currentMode).showAvatar(avatarBitmap,
					roomData.getAvatarUrl());
			((MultiChatMode) currentMode).setNewsCallback(roomData);
		}
	}

	public final void setSkipNextModeSwitch(boolean skipNextModeSwitch) {
		this.skipNextModeSwitch = skipNextModeSwitch;
	}

	/**
	 * Each element must be an IntValueListener or the cast throws. After reset the list is null
	 * and nothing is sent.
	 */
	public final void notifyModeNumber() {
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				IntValueListener listener = (IntValueListener) (listeners
						.get(i));
				listener.onValueChanged(modeNumber);
			}
		}
	}

	@Override
	public final void onResult(MessageEvent msg) {
		switch (msg.getType()) {
		// On success the event URL plus a fixed query parameter becomes pendingUrl. On failure an
		// earlier pendingUrl is kept, and only if none exists is the main stream used.
		case 4001: {
			if (msg.getResultCode() == 0) {
				pendingUrl = msg.getUrl();
				pendingUrl += "&wsHost=push.live.example";
			}
			
			if (urlPending) {
				if (pendingUrl == null)
					pendingUrl = mediaUrl;
				handler.sendEmptyMessage(3);
				urlPending = false;
			}
			break;
		}
		// Posts message 7, then runs the event's JSON through the play-info branch as if it had
		// come from the server.
		case 20000004: {
			handler.sendEmptyMessage(7);
			onMsgHandled(10010210, (JSONObject)msg.getJsonData());
			break;
		}
		default:
			break;
		}
	}

	public final void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	/** The mode to show when the next play info comes (as a mode message would set it). */
	public final void setLiveState(int mode) {
		this.pendingMode = mode;
	}

	/**
	 * Runs only when the session's prepare flag is 1 and the network type is above 0. The child
	 * with id surfaceview must exist, or findViewById returns null and the call throws.
	 */
	public final void showPrepareDialog() {
		if (UserSession.getInstance().getPrepareFlag() == 1
				&& MeshowUtil.getNetworkType(context) > 0) {
			findViewById(R.id.surfaceview).setVisibility(View.GONE);

			prepareDialog = new ProgressDialog(context);
			prepareDialog.setTitle(R.string.app_name);
			prepareDialog.setMessage(context.getString(R.string.kk_live_prepare));
			prepareDialog.setCanceledOnTouchOutside(false);
			prepareDialog.setCancelable(false);
			prepareDialog.show();

			switchRoomMode(65535);
		}
	}

	/**
	 * Has no effect unless a VideoPlayerMode is current.
	 */
	final public void setPlayerLandscape(boolean isLandscape) {
		VideoPlayerMode mode = getPlayerMode();
		if (mode != null)
			mode.setDisableWhenPaused(isLandscape);
	}

	@Override
	public final void setPaused(boolean paused) {
		synchronized (lock) {
			this.paused = true;
			if (currentMode != null)
				currentMode.setPaused(paused);
		}
	}

	/**
	 * True only for modes 1, 2 and 4. Mode 5 also plays video but returns false here.
	 */
	public final boolean isPlayingMode() {
		boolean ret = true;
		synchronized (lock) {
			ret = !((roomMode != 2)
					&& (roomMode != 1) && (roomMode != 4));
		}
		return ret;
	}

	/**
	 * -1 before any mode is set or after reset.
	 */
	public final int getRoomMode() {
		synchronized (lock) {
			return this.roomMode;
		}
	}

	/**
	 * Stops playback before another screen takes over; release also drops the stream, which
	 * updateAudioStatus starts again.
	 */
	public final void stop(boolean release) {
		synchronized (lock) {
			if (currentMode != null) {
				if (release)
					currentMode.setPaused(false);
				else
					currentMode.pause();
			}
		}
	}

	/** A ringing phone silences the room unless it is closing anyway. */
	public final void onPhoneRing(boolean finishing) {
		if (!finishing)
			stop(false);
	}

	/**
	 * Resumes the player after the room comes back; after the wireless plans screen the plan
	 * state is checked again first.
	 */
	public final void updateAudioStatus() {
		// paused is cleared before resuming so modes built afterwards start unpaused.
		synchronized (lock) {
			paused = false;
		}
		// The plan state may have changed on the plans screen, so the pending-check flag is worked
		// out again before playback resumes.
		if (wirelessPlansShown) {
			wirelessPlansShown = false;
			updateWirelessState();
		}
		VideoPlayerMode mode = getPlayerMode();
		if (mode != null)
			mode.onResume();
	}

	public final void setWirelessPlansShown(boolean shown) {
		wirelessPlansShown = shown;
	}

	/**
	 * Same as setWirelessPlansShown.
	 */
	public final void setPlansVisible(boolean shown) {
		setWirelessPlansShown(shown);
	}

	/** True while a screen of the room itself covers it, so pausing keeps the stream. */
	public final void setInBackground(boolean inBackground) {
		this.inBackground = inBackground;
	}

	public final boolean isInBackground() {
		return inBackground;
	}

	/** The HD controller shows the member count; there is none in portrait. */
	public final HdRoomController getMemberCountView() {
		return liveController;
	}

	/**
	 * Created lazily on first use; stays null when the context is not a ChatRoom.
	 */
	public final GiftHelper getGiftHelper() {
		if (giftHelper == null && context instanceof ChatRoom) {
			giftHelper = new GiftHelper((ChatRoom) context);
		}
		return giftHelper;
	}

	public final HdRoomController getLiveController() {
		return liveController;
	}

	/**
	 * Replaces the controller that setLandscape(false) and reset unregister; the old one is not
	 * unregistered here.
	 */
	public final void setLiveController(HdRoomController liveController) {
		this.liveController = liveController;
	}

	public final void setClickListener(OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}

	/**
	 * Only null counts as absent; play-info messages set it back to null before parsing.
	 */
	public final boolean hasSecondaryUrl() {
		return secondaryUrl != null;
	}

	/**
	 * Field initializers run before constructor bodies whatever their position, so the handler
	 * exists as soon as the instance is registered.
	 */
	private Handler handler = new ChatLayoutHandler(this);
}
