/*
 * Turns numbered messages into actions on one ChatRoom, switching on msg.what and passing obj and
 * arg1 to room methods, dialogs, toasts, the member-count views, the private-message dot, the
 * lucky star panel, and gift and red-packet chat lines. Cases that show a dialog go through
 * room.currentDialog: they dismiss the dialog stored there and store the new one. Some cases post
 * messages back to this handler: 771 re-posts itself to form a refresh loop, 772 can send 1025,
 * 1025 schedules 1026, and 258 sends 5 when there is no network. Cases 9 and 770 fall through into
 * the case below them.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.LuckyStarInfo;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.CongratulationsGiftItem;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.poplayout.GiftPopup;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.LuckyStarTipDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Every case reads or writes the room's fields directly, so the handler is tied to that one room
 * instance.
 */
final class ChatRoomMessageHandler extends Handler {

	final ChatRoom room;

	ChatRoomMessageHandler(ChatRoom room) {
		this.room = room;
	}

	@SuppressLint("NewApi")
	@Override
	public final void handleMessage(Message msg) {

		// Queued messages are dropped once the activity is finishing, so no dialog or view change
		// is attempted on a closing window.
		if (room.isFinishing())
			return;

		switch (msg.what) {
		case 2: {
			// The stored token is cleared first, then any current dialog is swapped for the
			// relogin dialog.
			UserSession.getInstance().setToken(null);
			if (room.currentDialog != null) {
				room.currentDialog.dismiss();
			}
			room.currentDialog = MeshowUtil.showReloginDialog(room,
					room.getString(R.string.app_name),
					room.getString(R.string.kk_error_http_invalid_token), true);
			break;
		}
		case 3: {
			Logger.info(room.logTag, "SHOW_FORCE_EXIT_DIALOG .." +msg);
			// Any payload other than a Bundle is ignored. The Bundle holds an int tag and,
			// optionally, a title, a message, and texts and URLs for the two buttons.
			if (msg.obj != null && msg.obj instanceof Bundle) {
				if (room.loadingDialog != null && room.loadingDialog.isShowing()) {
					room.loadingDialog.dismiss();
				}
				if (room.currentDialog != null) {
					room.currentDialog.dismiss();
				}
				Context context = room;
				long roomId = room.roomId;
				Bundle bundle = (Bundle) msg.obj;
				Logger.verbose("TAG", "showForceExitDialog");
				int tag = bundle.getInt("forceTag");
				CharSequence title = bundle.getCharSequence("forceTitle");
				CharSequence message = bundle.getCharSequence("forceMsg");
				CharSequence positiveStr = bundle.getCharSequence("forcePositiveStr");
				CharSequence positiveUrl = bundle.getCharSequence("forcePositiveUrl");
				CharSequence cancelStr = bundle.getCharSequence("forceCancelStr");
				CharSequence cancelUrl = bundle.getCharSequence("forceCancelUrl");
				Logger.info("RoomUtil", "tag = " + tag);
				Logger.info("RoomUtil", "title = " + title);
				Logger.info("RoomUtil", "msg = " + message);
				Logger.info("RoomUtil", "forcePositiveStr = " + positiveStr);
				Logger.info("RoomUtil", "forcePositiveUrl = " + positiveUrl);
				Logger.info("RoomUtil", "forceCancelStr = " + cancelStr);
				Logger.info("RoomUtil", "forceCancelUrl = " + cancelUrl);
				// Known tags replace the Bundle message with a local string. Tag 2 and unlisted
				// tags keep forceMsg. Tags 10 and 12 use their own text only when the user has
				// identity type 1 and an id equal to roomId; otherwise they show the tag 8 text.
				// For example, tag 10 for a viewer whose id differs from roomId shows
				// kk_room_force_exit_8.
				switch (tag) {
				case 1:
					message = context.getString(R.string.kk_room_force_exit_1);
					break;
				case 3:
					message = context.getString(R.string.kk_room_force_exit_3);
					break;
				case 4:
					message = context.getString(R.string.kk_room_force_exit_4);
					break;
				case 5:
					message = context.getString(R.string.kk_room_force_exit_5);
					break;
				case 6:
					message = context.getString(R.string.kk_room_force_exit_6);
					break;
				case 7:
					message = context.getString(R.string.kk_room_force_exit_7);
					break;
				case 8:
					message = context.getString(R.string.kk_room_force_exit_8);
					break;
				case 9:
					message = context.getString(R.string.kk_room_force_exit_9);
					break;
				case 10:
					if (UserSession.getInstance().getIdentityType() == 1
							&& UserSession.getInstance().getUserId() == roomId) {
						message = context.getString(R.string.kk_room_force_exit_10);
						break;
					}
					message = context.getString(R.string.kk_room_force_exit_8);
					break;
				case 11:
					message = context.getString(R.string.kk_room_force_exit_11);
					break;
				case 12:
					if (UserSession.getInstance().getIdentityType() == 1
							&& UserSession.getInstance().getUserId() == roomId) {
						message = context.getString(R.string.kk_room_force_exit_12);
						break;
					}
					message = context.getString(R.string.kk_room_force_exit_8);
					break;
				case 14:
					message = context.getString(R.string.kk_room_force_exit_14);
					break;
				case 15:
					message = context.getString(R.string.kk_room_force_exit_15);
					break;
				case 16:
					message = context.getString(R.string.kk_room_force_exit_16);
					break;
				case 17:
					message = context.getString(R.string.kk_room_force_exit_17);
					break;
				case 100:
					message = context.getString(R.string.kk_error_timeout);
					break;
				default:
					break;
				}
				Logger.verbose("RoomUtil", "msgStr = " + message);
				Dialog dialog;
				switch (tag) {
				case 1:
				case 3:
				case 9:
				case 10:
				case 11:
				case 12:
				case 14:
				case 15:
				case 16:
				case 17:
				case 100:
					// A plain one-button dialog. The Bundle's title, button texts and URLs are not
					// used for these tags.
					dialog = MeshowUtil.showMessageDialog(context, message);
					break;
				case 2: {
					// Tag 2 shows the server message with LinkMovementMethod so clickable spans in
					// it respond. The close and buy-VIP buttons each get a listener bound to this
					// dialog.
					dialog = new Dialog(context, R.style.Theme_KKDialog);
					dialog.setCanceledOnTouchOutside(false);
					View view = LayoutInflater.from(context)
							.inflate(R.layout.kk_kicked_out_dialog_view, null);
					TextView descView = (TextView) view.findViewById(R.id.desc);
					descView.setMovementMethod(LinkMovementMethod.getInstance());
					descView.setText(message);
					view.findViewById(R.id.close).setOnClickListener(
							new KickedOutCloseListener(dialog, context));
					view.findViewById(R.id.to_buy_vip).setOnClickListener(
							new ShopDialogClickListener(dialog, context, roomId));
					dialog.setContentView(view);
					dialog.show();
					break;
				}
				case 4:
				case 6: {
					// Falls back to the app name when the Bundle has no title.
					CharSequence dialogTitle = title == null ? context.getString(R.string.app_name)
							: title;
					ForceExitLoginListener loginListener = new ForceExitLoginListener(context, roomId);
					ForceExitLoginCancelListener loginCancelListener = new ForceExitLoginCancelListener(context);
					dialog = MeshowUtil.showTwoButtonDialog(context, dialogTitle, message,
							context.getString(R.string.kk_room_force_exit_dialog_login), loginListener,
							context.getString(R.string.kk_cancel), loginCancelListener, false);
					break;
				}
				case 5:
				case 7: {
					// Tags 5 and 7 always use the app name as the title, even when forceTitle is
					// present.
					String appName = context.getString(R.string.app_name);
					ForceExitBuyVipListener buyVipListener = new ForceExitBuyVipListener(context);
					ForceExitBuyVipCancelListener buyVipCancelListener = new ForceExitBuyVipCancelListener(context);
					dialog = MeshowUtil.showTwoButtonDialog(context, appName, message,
							context.getString(R.string.kk_room_force_exit_dialog_buy_vip), buyVipListener,
							context.getString(R.string.kk_cancel), buyVipCancelListener, false);
					break;
				}
				case 8:
					// Tag 8 clears the token, as top-level case 2 does. context is the room, so
					// the cast to Activity holds.
					UserSession.getInstance().setToken(null);
					dialog = MeshowUtil.showReloginDialog((Activity) context, context.getString(R.string.app_name),
							String.valueOf(message), true);
					break;
				// The generic dialog is built from the Bundle's own strings, with defaults only
				// for a missing title and positive label. It covers every tag not listed above.
				default: {
					Logger.verbose("RoomUtil", "showCommonExitDialog");
					dialog = new Dialog(context, R.style.Theme_KKDialog);
					dialog.setCanceledOnTouchOutside(false);
					// Touching outside is disabled, so a cancel, such as the back key, is the
					// other way out and goes to CancelFinishListener.
					dialog.setOnCancelListener(new CancelFinishListener(context));
					View view = LayoutInflater.from(context).inflate(R.layout.kk_room_tips_dialog, null);
					TextView titleView = (TextView) view.findViewById(R.id.title);
					TextView msgView = (TextView) view.findViewById(R.id.msg);
					Button nextBtn = (Button) view.findViewById(R.id.next_btn);
					Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
					View middleLine = view.findViewById(R.id.middle_line);
					// The divider stays hidden unless a cancel button is shown further down.
					middleLine.setVisibility(View.GONE);
					titleView.setText(title == null ? context.getString(R.string.app_name)
							: title);
					// A String message is parsed as HTML. Any other CharSequence, which may
					// already carry spans, is set unchanged.
					if (message instanceof String) {
						msgView.setText(Html.fromHtml((String) message));
					} else {
						msgView.setText(message);
					}
					nextBtn.setText(positiveStr == null ? context.getString(R.string.kk_s_exit_room)
							: positiveStr);
					nextBtn.setVisibility(View.VISIBLE);
					nextBtn.setOnClickListener(new GiftDialogActionListener(dialog, context, positiveUrl, roomId, tag));
					// An empty or null forceCancelStr leaves a single positive button.
					if (TextUtils.isEmpty(cancelStr)) {
						cancelBtn.setVisibility(View.GONE);
						middleLine.setVisibility(View.GONE);
					} else {
						cancelBtn.setVisibility(View.VISIBLE);
						middleLine.setVisibility(View.VISIBLE);
						cancelBtn.setText(cancelStr);
						cancelBtn.setOnClickListener(new EmptyUrlDialogListener(dialog, context, cancelUrl, roomId));
					}
					dialog.setContentView(view);
					dialog.show();
					break;
				}
				}
				// Stored for every tag, so the next dialog-showing case dismisses it.
				room.currentDialog = dialog;
			}
			break;
		}
		case 5: {
			if (room.currentDialog != null) {
				room.currentDialog.dismiss();
			}
			// An Exception in obj takes priority over arg1. With neither present, the previous
			// dialog is only dismissed and no new one is shown.
			if (null != msg.obj && msg.obj instanceof Exception) {
				room.currentDialog = MeshowUtil.showMessageDialogRes(room,
						R.string.kk_room_not_connected);
			} else if (msg.arg1 > 0) {
				room.currentDialog = MeshowUtil
						.showMessageDialogRes(room, msg.arg1);
			}
			return;
		}
		case 7: {
			// arg1 is a string resource id. kk_not_login_room_yet opens the menu popup instead of
			// a toast. Without an id, a String in obj is toasted as given.
			if (msg.arg1 > 0) {
				if (msg.arg1 == R.string.kk_not_login_room_yet) {
					room.showMenuPopup();
				} else {
					MeshowUtil.showToastRes(room, msg.arg1);
				}
			} else if (null != msg.obj && msg.obj instanceof String) {
				String errMsg = (String) msg.obj;
				MeshowUtil.showToast(room, errMsg);
			}
			break;
		}
		case 9: {
			// A payload that is not a CharSequence returns here, which also skips the member-count
			// refresh that the fall-through would run.
			if (msg.obj == null || !(msg.obj instanceof CharSequence)) {
				return;
			}
			if (room.currentDialog != null) {
				room.currentDialog.dismiss();
			}
			// The listener keeps arg1 for onNetError. The buy-VIP label and the listener go in the
			// first button slot; the kk_know label goes in the second slot with no listener.
			ForceExitClickListener listener = new ForceExitClickListener(this,msg.arg1);
			String title = room.getString(R.string.app_name);
			String confirmText = room.getString(R.string.kk_know);
			String content = msg.obj.toString();
			String cancelText = room.getString(R.string.kk_room_force_exit_dialog_buy_vip);
			room.currentDialog = MeshowUtil.showTwoButtonDialog(room, title, content, cancelText, listener, confirmText, null, true);
			room.currentDialog.setCanceledOnTouchOutside(false);
		}
		// falls through: the member count is refreshed as well
		case 8: {
			Logger.verbose(
					room.logTag,
					"REFRESH_MEM_COUNT:mRoomMemTotalCount = "
							+ room.roomMemberCount + " mTabMember = "
							+ room.viewerTab);
			if (null != room.viewerTab) {
				// A negative member count is shown as 0.
				int num = Math.max(0, room.roomMemberCount);
				SpannableString spString = new SpannableString(
						room.getString(R.string.kk_room_tab_viewer,
								String.valueOf(num)));
				// The first two characters are 16dp. The rest are 12dp when the count is 10000 or
				// more, otherwise 16dp; for example, 9999 stays 16dp throughout while 10000
				// shrinks the tail. The formatted text must be at least two characters long, or
				// setSpan throws.
				spString.setSpan(new AbsoluteSizeSpan(MeshowUtil.dp2px(
						room, 16)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (num >= 10000) {
					spString.setSpan(
							new AbsoluteSizeSpan(MeshowUtil.dp2px(room,
									12)), 2, spString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spString.setSpan(
							new AbsoluteSizeSpan(MeshowUtil.dp2px(room,
									16)), 2, spString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				room.viewerTab.setText(spString);
				// The video chat counter gets the same clamped number, but only inside the
				// viewerTab check.
				if (null != room.videoChatLayout.getMemberCountView()) {
					room.videoChatLayout.getMemberCountView().setNumber(Integer.toString(num));
				}
			}
			return;
		}
		case 16: {
			// When roomConfig plus unreadPrivateCount is 0, the system-notify animation runs;
			// otherwise the chat-notify one runs. The cast needs both resources to be
			// animation-list drawables.
			if (room.roomConfig + room.unreadPrivateCount == 0) {
				room.privateMsgDot
						.setBackgroundResource(R.anim.kk_room_private_msg_system_notify);
				((AnimationDrawable) room.privateMsgDot
						.getBackground()).start();
			} else {
				room.privateMsgDot
						.setBackgroundResource(R.anim.kk_room_private_msg_chat_notify);
				((AnimationDrawable) room.privateMsgDot
						.getBackground()).start();
			}
			break;
		}
		case 17: {
			// The running animation is stopped before resource 0 removes the background.
			if (room.privateMsgDot.getBackground() != null) {
				((AnimationDrawable) room.privateMsgDot
						.getBackground()).stop();
			}
			room.privateMsgDot.setBackgroundResource(0);
			break;
		}
		case 50: {
			room.hideChatBar();
			break;
		}
		case 51: {
			room.showChatBar();
			break;
		}
		case 53: {
			room.setTab(msg.arg1);
			break;
		}
		case 54:
			if (null != room.bottomBar) {
				room.bottomBar.resetInput(UserSession
						.getInstance().getDefaultInputText());
				Logger.info(room.logTag,
						"clean edittext");
			}
			break;
		case 112: {
			// 把LuckyStar面板隐藏
			room.fadeInAnim.setDuration(400);
			room.fadeOutAnim.setDuration(400);
			// Hides the list, ends the 771 refresh loop by removing pending messages, and brings
			// the progress bar back only if case 772 last marked a lucky star as shown.
			if (null != room.luckyStarList) {
				room.luckyStarList.setVisibility(View.GONE);
				room.luckyStarList.startAnimation(room.fadeOutAnim);
				room.hideLuckyStarRefresh();
				room.messageHandler.removeMessages(771);
				Logger.info(room.logTag, "LuckyStar auto refresh end");
				if (room.luckyStarShown) {
					room.luckyStarProgress.setVisibility(View.VISIBLE);
					room.luckyStarProgress.startAnimation(room.fadeInAnim);
				} else {
					room.luckyStarProgress.setVisibility(View.GONE);
				}
				// The fade-out runs on later frames, so a listener set just after startAnimation
				// still gets its callbacks. It stays on the shared fadeOutAnim afterwards.
				room.fadeOutAnim.setAnimationListener(new LuckyStarHideAnimationListener(this));
			}
			break;
		}
		case 113: {
			room.requestLuckyStar();
			break;
		}
		case 128: {
			room.refreshRoomView();
			break;
		}
		case 144: {
			room.setTab(0);
			room.onGiftBtnClick(null);
			break;
		}
		case 146:
			// Only for non-visitors with a pending index of 0 or more. That gift tab is selected
			// before the gift popup opens.
			if (!room.visitorMode && room.pendingRoomIndex >= 0) {
				GiftPopup.setTabIndex(room.pendingRoomIndex);
				room.onGiftBtnClick(null);
				room.showSwitchGiftTab();
			}
			break;
		case 256: {
			if (room.visitorMode) {
				room.showMenuPopup();
			}
			return;
		}
		case 257: {
			// obj must be a RoomMember for this cast to succeed.
			room.bottomBar.setChatTarget((RoomMember) msg.obj, 0);
			break;
		}
		case 258: {
			// A network type above 0 leads to a reconnect: the socket is closed, both chat lists
			// are refreshed, and the loading dialog is shown. Otherwise message 5 is posted with
			// kk_connect_close in arg1, so case 5 shows it as a dialog.
			if (MeshowUtil.getNetworkType(room) > 0) {
				Logger.verbose(room.logTag, "onActivityResult ReConnect");
				room.roomSocket.close();
				room.publicChatLayout.refresh();
				room.privateChatLayout.refresh();
				room.loadingDialog.setMessage(room.getString(R.string.kk_room_getting_socket));
				room.loadingDialog.show();
				room.connectSocket();
			} else {
				Message closeMessage = room.messageHandler.obtainMessage(5);
				closeMessage.arg1 = R.string.kk_connect_close;
				room.messageHandler.sendMessage(closeMessage);
			}
			break;
		}
		case 513: {
			// The map supplies title, msg and positiveStr. The cancel button and divider are
			// always hidden, and an empty positiveStr leaves the dialog with no button.
			if (msg.obj != null && msg.obj instanceof HashMap) {
				if (room.currentDialog != null) {
					room.currentDialog.dismiss();
				}
				Dialog dialog = new Dialog(room, R.style.Theme_KKDialog);
				dialog.setCanceledOnTouchOutside(false);
				View view = LayoutInflater.from(room).inflate(R.layout.kk_room_tips_dialog, null);
				TextView titleView = (TextView) view.findViewById(R.id.title);
				TextView msgView = (TextView) view.findViewById(R.id.msg);
				Button nextBtn = (Button) view.findViewById(R.id.next_btn);
				((Button) view.findViewById(R.id.cancel_btn)).setVisibility(View.GONE);
				view.findViewById(R.id.middle_line).setVisibility(View.GONE);
				HashMap<String, Object> tipsMap = (HashMap<String, Object>) msg.obj;
				titleView.setText((CharSequence) tipsMap.get("title"));
				msgView.setText(Html.fromHtml((String) tipsMap.get("msg")));
				String positiveStr = (String) tipsMap.get("positiveStr");
				if (TextUtils.isEmpty(positiveStr)) {
					nextBtn.setVisibility(View.GONE);
				} else {
					nextBtn.setText(positiveStr);
					nextBtn.setOnClickListener(new TipsDialogPositiveListener(this, dialog, tipsMap));
				}
				dialog.setContentView(view);
				dialog.show();
				room.currentDialog = dialog;
			}
			return;
		}
		case 770: {
			if (UserSession.getInstance().shouldShowCivilizationTip()) {
				// This runs before the finishing check, so it is called even when no dialog is
				// then shown.
				UserSession.getInstance().markCivilizationTipShown();
				Activity activity = room;
				if (!activity.isFinishing()) {
					Dialog dialog = new Dialog(activity, R.style.Theme_KKDialog);
					dialog.setCanceledOnTouchOutside(false);
					View view = LayoutInflater.from(activity).inflate(R.layout.kk_civilization_dialog, null);
					((Button) view.findViewById(R.id.sure_btn)).setOnClickListener(new CivilizationConfirmListener(dialog));
					dialog.setContentView(view);
					dialog.show();
				}
			}
		}
		// falls through: the gift popup check runs as well
		case 145: {
			// Only a visible pop layer whose content is a GiftPopup is hidden. The hide listener
			// is attached before hide() so that it covers this hide.
			if (room.popLayer != null && room.popLayer.isShowing()
					&& room.popLayer.getContent() instanceof GiftPopup) {
				room.popLayer.setOnHideListener(new GiftPopupHideListener(this));
				room.popLayer.hide();
			}
			return;
		}
		case 771: {
			// While luckyStarRefreshing is true, each run requests data and posts 771 again after
			// luckyStarHideDelay ms. Once it is false, pending 771 messages are removed and the
			// loop stops. Case 112 also removes them.
			if (room.luckyStarRefreshing) {
				Logger.info(room.logTag, "LuckyStar auto refresh every 5s");
				room.requestLuckyStar();
				room.messageHandler.sendEmptyMessageDelayed(771, room.luckyStarHideDelay);
			} else {
				Logger.info(room.logTag, "LuckyStar auto refresh closed");
				room.messageHandler.removeMessages(771);
			}
			break;
		}
		case 772: {
			// obj must be null or an ArrayList of LuckyStarInfo; null skips the whole case.
			ArrayList<LuckyStarInfo> arrLuckyStarList = (ArrayList<LuckyStarInfo>) msg.obj;
			if (null != arrLuckyStarList) {
				if (room.luckyStarList.isShown()) {
					room.luckyStarList.setVisibility(View.VISIBLE);
				}
				room.luckyStarAdapter.appendItems(arrLuckyStarList);
				
				// Sends the 1025 tip only when the adapter has items, the tip is not yet marked
				// for today, and the current hour is at least maxChatHistory. It then saves
				// today's date and flips networkTipShown to true, so this branch does not run
				// again while that flag stays true.
				if (!room.networkTipShown) {
					if (room.luckyStarAdapter.getCount() > 0 && !UserSession.getInstance().isLuckyStarTipShownToday() 
							&& MeshowUtil.getCurrentHour() >= room.maxChatHistory) {
						sendEmptyMessage(1025);
						UserSession.getInstance().setLuckyStarTipDate(room.timeFormat.format(new Date()));
						room.networkTipShown = !room.networkTipShown;
					}
				}
				room.luckyStarProgress.setVisibility(View.GONE);
				// 判断是否有Lucky Star积分>=0.8，有则显示
				LuckyStarInfo luckyStar = new LuckyStarInfo();
				
				// When the adapter has a list, the search for the highest score runs over all its
				// items, not just the new payload.
				if (null != room.luckyStarAdapter.getItems()) {
					arrLuckyStarList = room.luckyStarAdapter.getItems();
				}
				// A linear search for the maximum score; at the last index the winner is compared
				// with 0.8. For example, scores 0.5, 0.9 and 0.7 select 0.9, and the progress bar
				// is bound to it, while scores all below 0.8 hide the bar. An empty list skips the
				// loop and leaves luckyStarShown unchanged.
				for (int i = 0; i < arrLuckyStarList.size(); i++) {
					if (i == 0) {
						luckyStar = arrLuckyStarList.get(i);
					} else {
						if (arrLuckyStarList.get(i).getScore() > luckyStar.getScore()) {
							luckyStar = arrLuckyStarList.get(i);
						}
					}
					
					if (i == arrLuckyStarList.size() - 1) {
						if (luckyStar.getScore() >= 0.8) {
							// When the list is not on screen, the progress bar is shown and reset
							// before the new star is bound.
							if (!room.luckyStarList.isShown()) {
								room.luckyStarProgress.setVisibility(View.VISIBLE);
								if (!room.luckyStarList.isShown()) {
									room.luckyStarProgress.resetProgress();
								}
							}
							room.luckyStarProgress.bindLuckyStar(luckyStar);
							room.luckyStarShown = true;
						} else {
							room.luckyStarShown = false;
							room.luckyStarProgress.setVisibility(View.GONE);
						}
					}
				}
			}
			break;
		}
		case 773: {
			int position = msg.arg1;
			String requestInfo = (String) msg.obj;
			// obj must contain an underscore; otherwise parts[1] throws. The first two parts go to
			// requestGift with the position from arg1.
			String[] parts = requestInfo.split("_");
			room.luckyStarGiftLayout.requestGift(position, parts[0], parts[1]);
			break;
		}
		case 774: {
			Logger.info(room.logTag, "LuckyStar get gift result");
			String nickName;
			long userId;
			String giftName;
			int giftId;
			int giftType;
			if (msg.obj != null) {
				// The map must hold userid as a Long and giftId and luxury as Integers; a missing
				// key fails when it is unboxed.
				HashMap<String, Object> valueMap = (HashMap<String, Object>) msg.obj;
				userId = (Long) valueMap.get("userid");
				nickName = (String) valueMap.get("nickName");
				giftId = (Integer) valueMap.get("giftId");
				giftName = (String) valueMap.get("giftName");
				giftType = (Integer) valueMap.get("luxury");
				// The gift layout is hidden whether or not a chat line is added.
				room.luckyStarGiftLayout.setVisibility(View.GONE);
				if (null != room.publicChatLayout && !TextUtils.isEmpty(nickName)
						&& !TextUtils.isEmpty(giftName)) {
					room.publicChatLayout.addLuckyStarWinMessage(nickName, giftName);
					// 礼物动画
					if (!room.activityPaused && MeshowUtil.isAnimationSupported() && UserSession.getInstance().isGiftAnimationEnabled()) {
						String giftAniPath = null;
						int animationType = 0;
						// luxury 1 and 2 map to animation types 1 and 2, and 3 maps to 5. Any
						// other value leaves giftAniPath null, so nothing plays.
						switch(giftType) {
						case 1: {
							animationType = 1;
							giftAniPath = GiftManager.getInstance().buildResourcePath(giftId,giftType);
							break;
						}
						case 2: {
							animationType = 2;
							giftAniPath = GiftManager.getInstance().buildResourcePath(giftId,giftType);		
							break;
						}
						case 3: {
							animationType = 5;
							giftAniPath = GiftManager.getInstance().buildResourcePath(giftId,giftType);	
							break;
						}
						default:
							break;
						}
						if (null != giftAniPath) {
							room.giftAnimator.playAnimation(animationType, 1, giftAniPath);
						}
						
						room.topBarLayout.resetAutoHide();
						room.marqueeView.showItem(new CongratulationsGiftItem(room, nickName, giftName));
						// Popup 7 opens only when the winner is the current user.
						if (userId == UserSession.getInstance().getUserId()) {
							room.showChatPopup(7);
						}
						// 继续更新列表
						room.requestLuckyStar();
					}
				}
			}
			break;
		}
		case 775: {
			RedPacketInfo tempInfo = (RedPacketInfo) msg.obj;
			// obj must be a non-null RedPacketInfo. A line is added only when the sender name is
			// non-empty and the sender id is non-zero.
			if (room.publicChatLayout != null && !TextUtils.isEmpty(tempInfo.getSenderName())
					&& tempInfo.getSenderId() != 0 ) {
				
				room.publicChatLayout.addRedPacketMessage(tempInfo.getSenderId(), tempInfo.getSenderName(),
						tempInfo.getAmount(),tempInfo.getCount());
			}
			break;
		}
		case 776: {
			RedPacketInfo tempInfo = (RedPacketInfo) msg.obj;
			// Receiver id 0 answers a rob that found nothing left: no line.
			if (room.publicChatLayout != null && !TextUtils.isEmpty(tempInfo.getSenderName())
					&& tempInfo.getSenderId() != 0 && tempInfo.getReceiverId() != 0) {
				
				room.publicChatLayout.addRedPacketMessage(tempInfo.getReceiverId(), tempInfo.getReceiverName(), tempInfo.getSenderId(), 
						tempInfo.getSenderName(),tempInfo.getGrabbedCount(),tempInfo.getGiftUnit(),
						tempInfo.getGiftName());
				// When the current user is the receiver, a money refresh request is sent over the
				// socket.
				if (tempInfo.getReceiverId() == UserSession.getInstance().getUserId()
						&& room.roomSocket != null) {
					room.roomSocket.send(ChatMessageFactory.createRefreshMoneyRequest());
				}
			}
			break;
		}
		case 777: {
			room.onShowShutUpChatMsg();
			break;
		}
		case 784: {
			if (null != room.videoChatLayout) {
				room.videoChatLayout.updateAudioStatus();
			}
			break;
		}
		case 1025: {
			// Each 1025 creates a new dialog in luckyStarPopup, and 1026 dismisses whichever
			// dialog that field holds when it runs. arg1 is the delay in ms, and 0 uses
			// luckyStarHideDelay; case 772 sends 1025 with arg1 0.
			room.luckyStarPopup = new LuckyStarTipDialog(room);
			room.luckyStarPopup.show();
			room.luckyStarPopup.setText(R.string.kk_news_luckystar_tip);
			if (msg.arg1 == 0) {
				sendEmptyMessageDelayed(1026, room.luckyStarHideDelay);
			} else {
				sendEmptyMessageDelayed(1026, msg.arg1);
			}
			break;	
		}
		case 1026: {
			if (room.luckyStarPopup != null) {
				room.luckyStarPopup.dismiss();
			}
			break;
		}
		case 1793: {
			// Members minus guests, capped below. For example, 25 members with 8 guests gives 17,
			// so 10 are shown.
			int memberCount = room.roomMemberCount - room.roomGuestCount;
			Logger.info(room.logTag, "mRoomMemTotalCount = " + room.roomMemberCount);
			Logger.info(room.logTag, "mRoomGuestCount = " + room.roomGuestCount);
			// 在房间内显示的用户列表最多10个
			if (memberCount > 10) {
				memberCount = 10;
			}
			room.roomMemLayout.showMembers(memberCount);
			break;
		}
		default:
			break;
		}
	}
}
