/*
 * Builds and drives a three-tab room panel: tab 1 shows the room card with follow, share, apply
 * and subscription rows, tab 2 a row of seats, and tab 3 a row of parking slots. getView inflates
 * the layout once and fills tab 1, and setTab slides the indicator and calls setContent, which
 * shows one content view and fills it. Seat and park data live in static lists that setSeatList
 * and setParkList replace; the static handler then redraws the tab if it is showing. Results come
 * to onResult through the MessageDispatcher registration made in the constructor, and onHidden
 * ends that registration and resets the view state so the next getView rebuilds it.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.room.CarParkInfo;
import com.galmeto.meshow.room.RoomSeat;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * PopupContent supplies the sizing and styling getters, and ResultListener supplies onResult. The
 * package-private fields are read by the small listener classes in this package.
 */
public class RoomInfoPopup implements PopupContent, ResultListener {
	static final String logTag = RoomInfoPopup.class.getSimpleName();
	Context context;
	private View rootView;
	private TextView infoTab;
	private TextView seatTab;
	private TextView parkTab;
	private View tabIndicator;
	private View infoContent;
	private View seatContent;
	private View parkContent;
	private boolean isLive;

	/**
	 * When isLive is false and the room type is 1, this epoch-millisecond time is shown as the
	 * next show time.
	 */
	private long startTime;

	private UserCardInfo roomInfo;
	/**
	 * These lists are static, so every instance shares them; the refresh methods read them by slot
	 * index.
	 */
	static ArrayList<RoomSeat> seatList;
	static ArrayList<CarParkInfo> parkList;
	/**
	 * setTab applies these colours: #60b8ea to the selected tab label and #a9a9a9 to the other
	 * two.
	 */
	private final int selectedColor = Color.parseColor("#60b8ea");
	private final int unselectedColor = Color.parseColor("#a9a9a9");
	View.OnClickListener mainClickListener;
	ConfirmCallback infoCallback;
	private CancelCallback cancelCallback;
	CanCloseCheck closeCheck;
	CanLeaveCheck leaveCheck;
	CloseCallback closeCallback;
	/**
	 * It is 0 until getView fills tab 1, and again after onHidden; values 1 to 3 name the visible
	 * tab. setContent returns early for this value, so it may change only after setContent has
	 * run.
	 */
	int currentTab = 0;
	private String noticeText;
	private boolean isSubscribed;
	/**
	 * Apply and subscription clicks reach these listeners with a null view; attention clicks pass
	 * the clicked view.
	 */
	View.OnClickListener attentionListener, applyListener, subscriptionListener;
	ChatRoomInfo roomController;
	/**
	 * The handler is static, so each new popup replaces it and static list updates reach the popup
	 * constructed last.
	 */
	private static Handler handler;
	/**
	 * It is dismissed when a parking result with a non-negative slot arrives, and again in
	 * onHidden.
	 */
	ProgressDialog progressDialog;
	private String mRegistrationId;
	StatsBuffer statsBuffer;

	/**
	 * Registers with the MessageDispatcher and keeps the id for onHidden, and installs a new
	 * static handler bound to this popup.
	 */
	public RoomInfoPopup(Context context, UserCardInfo roomInfo, ChatRoomInfo roomController, boolean isLive,
                         long startTime, String noticeText, boolean isSubscribed) {
		this.context = context;
		this.isLive = isLive;
		this.startTime = startTime;
		this.noticeText = noticeText;
		this.roomInfo = roomInfo;
		this.isSubscribed = isSubscribed;
		this.roomController = roomController;
		statsBuffer = new StatsBuffer();
		handler = new RoomInfoHandler(this);
		mRegistrationId = MessageDispatcher.getInstance().register(this);
	}

	@Override
	public final View getView() {
		// The layout is inflated only while rootView is null; onHidden nulls it so the next call
		// inflates afresh.
		if (rootView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.kk_room_info_pop, null);
			infoTab = (TextView) rootView.findViewById(R.id.tab_info);
			seatTab = (TextView) rootView.findViewById(R.id.tab_seat);
			parkTab = (TextView) rootView.findViewById(R.id.tab_park);
			tabIndicator = rootView.findViewById(R.id.tab_idxview);
			infoContent = rootView.findViewById(R.id.tab_content_1);
			seatContent = rootView.findViewById(R.id.tab_content_2);
			parkContent = rootView.findViewById(R.id.tab_content_3);
			infoContent.setVisibility(View.VISIBLE);
			seatContent.setVisibility(View.GONE);
			parkContent.setVisibility(View.GONE);
			RelativeLayout.LayoutParams indicatorParam = (RelativeLayout.LayoutParams) tabIndicator
					.getLayoutParams();
			// Centres the 56 dp indicator within one third of the short side: with 1080 px and
			// density 3, (360 − 168) / 2 = 96 px.
			indicatorParam.leftMargin = (int) ((AppPaths.screenShortSide / 3 - 56 * AppPaths.displayDensity) / 2);// 56参照控件宽度
			tabIndicator.setLayoutParams(indicatorParam);
			// This runs while currentTab is still 0, so setContent's same-tab guard lets tab 1 be
			// filled; currentTab is set to 1 only afterwards.
			setContent(1, infoContent);
			currentTab = 1;
			infoTab.setOnClickListener(new ShowFirstTabListener(this));
			seatTab.setOnClickListener(new ShowSecondTabListener(this));
			parkTab.setOnClickListener(new ShowThirdTabListener(this));
		}

		return rootView;
	}

	/**
	 * Does nothing when the requested tab already shows or the indicator is still sliding, so taps
	 * during the 250 ms slide are dropped. getView must have run first, since this uses the tab
	 * views.
	 */
	synchronized void setTab(int position) {
		Logger.verbose(logTag, "setTab:" + currentTab + " -> " + position);
		if (currentTab == position) {
			return;
		}
		if (tabIndicator.getAnimation() == null
				|| tabIndicator.getAnimation().hasEnded()) {

			// Offsets are whole thirds of the short side: going from tab 1 to tab 3 on 1080 px
			// gives fromXDelta 0 and toXDelta 720.
			int fromXDelta = (currentTab - 1) * AppPaths.screenShortSide / 3;
			int toXDelta = (position - 1) * AppPaths.screenShortSide / 3;

			TranslateAnimation tAnim = new TranslateAnimation(fromXDelta,
					toXDelta, 0, 0);

			tAnim.setDuration(250);
			// Fill-after keeps the indicator at its end offset, and the next slide computes its
			// start from that same tab.
			tAnim.setFillAfter(true);
			tAnim.setFillEnabled(true);

			tabIndicator.startAnimation(tAnim);
			// A position outside 1 to 3 still moves the indicator and becomes currentTab, but
			// changes no colours or content.
			switch (position) {
			case 1:
				infoTab.setTextColor(selectedColor);
				seatTab.setTextColor(unselectedColor);
				parkTab.setTextColor(unselectedColor);
				setContent(1, infoContent);
				break;
			case 2:
				infoTab.setTextColor(unselectedColor);
				seatTab.setTextColor(selectedColor);
				parkTab.setTextColor(unselectedColor);
				setContent(2, seatContent);
				break;
			case 3:
				infoTab.setTextColor(unselectedColor);
				seatTab.setTextColor(unselectedColor);
				parkTab.setTextColor(selectedColor);
				setContent(3, parkContent);
				break;
			}
			// Set only after setContent, because setContent's guard compares against the old tab.
			currentTab = position;
		}
	}

	/**
	 * Shows only the content view for pos and fills it, and does nothing when pos equals
	 * currentTab. Only tab 1 uses view; it re-reads session and follow state each time it is
	 * shown.
	 */
	private synchronized void setContent(int pos, View view) {
		Logger.verbose(logTag, "setContent " + pos + " mCurTabIdx= "
				+ currentTab);
		if (pos == currentTab) {
			return;
		}
		switch (pos) {
		case 1:
			infoContent.setVisibility(View.VISIBLE);
			seatContent.setVisibility(View.GONE);
			parkContent.setVisibility(View.GONE);
			Logger.verbose(logTag, "setRoomInfo:" + isLive);
			// 房间信息
			if (roomInfo != null) {
				((TextView) view.findViewById(R.id.name)).setText(roomInfo.getNickname());
				((ImageView) view.findViewById(R.id.level_icon))
						.setImageResource(MeshowUtil
								.getActorLevelIcon(roomInfo.getActorLevel()));
				TextView nextTxt = (TextView) view.findViewById(R.id.next_play);
				// Room type 1 gets a next-show line: the formatted startTime when not live,
				// otherwise the live-now text. Any other type hides the line but keeps its space.
				if (roomInfo.getRoomType() == 1) {
					if (!isLive) {
						// The pattern is month, the localized month word, day, the localized day
						// word, then 24-hour time, applied to startTime as epoch milliseconds.
						String date = new SimpleDateFormat("MM"
								+ context.getString(R.string.kk_month) + "dd"
								+ context.getString(R.string.kk_day) + " HH:mm")
								.format(startTime);
						nextTxt.setText(context.getString(
								R.string.kk_room_next_start, date));
					} else {
						nextTxt.setText(context.getString(
								R.string.kk_room_next_start, context
										.getString(R.string.kk_namecard_live_now)));
					}
				} else
					nextTxt.setVisibility(View.INVISIBLE);
				((TextView) view.findViewById(R.id.notice_content))
						.setText(noticeText);
				final long userId = roomInfo.getUserId();
				View share = view.findViewById(R.id.share_layout);
				View attentionLayout = view.findViewById(R.id.attention_layout);
				// When the viewer owns this room, the share row becomes an invite row and the
				// follow row is hidden.
				if (UserSession.getInstance().getUserId() == userId) {
					ImageView shareImageView = (ImageView) view.findViewById(R.id.share_icon);
					if (shareImageView != null) {
						shareImageView.setImageResource(R.drawable.kk_room_add_icon);
					}
					TextView shareText = (TextView) view.findViewById(R.id.share_text);
					if (shareText != null) {
						shareText.setText(R.string.kk_room_invent);
					}
					if (attentionLayout != null) {
						attentionLayout.setVisibility(View.GONE);
					}
				}
				share.setOnClickListener(new CallbackClickListener(this));
				// 关注
				boolean isFollowing = UserSession.getInstance().isFollowing(userId);
				ImageView attentionImage = (ImageView) view.findViewById(R.id.attention_icon);
				TextView attentionText = (TextView) view.findViewById(R.id.attention_txt);
				if (isFollowing) {
					attentionImage.setVisibility(View.GONE);
					attentionText.setText(R.string.kk_cancel_attention);
				} else {
					attentionImage.setVisibility(View.VISIBLE);
					attentionImage.setImageResource(R.drawable.kk_room_attention_icon);
					attentionText.setText(R.string.kk_attention);
				}
				(view.findViewById(R.id.attention_layout)).setOnClickListener(new AttentionClickListener(this));
				if (UserSession.getInstance().getUserId() == userId) {
					(view.findViewById(R.id.attention_layout)).setVisibility(View.GONE);
				}
				(view.findViewById(R.id.tab1_info_layout)).setOnClickListener(new InfoClickListener(this));
				// The apply row shows only for the room's owner, and only while the session apply
				// state is 0.
				if (UserSession.getInstance().getApplyState() == 0
						&& userId == UserSession.getInstance().getUserId()) {
					(view.findViewById(R.id.room_apply_layout))
							.setVisibility(View.VISIBLE);
					(view.findViewById(R.id.room_apply_layout))
							.setOnClickListener(new ApplyClickListener(this));
				} else {
					(view.findViewById(R.id.room_apply_layout))
							.setVisibility(View.GONE);
				}
				// The subscription row is hidden for guests, for the owner and for rooms whose
				// type is not 1. Otherwise its icon and text follow the isSubscribed value given
				// to the constructor.
				if (!UserSession.getInstance().isLoggedIn()
						|| (userId == UserSession.getInstance().getUserId())
						|| (roomInfo.getRoomType() != 1)) {
					(view.findViewById(R.id.room_subscription_layout))
							.setVisibility(View.GONE);
				} else {
					(view.findViewById(R.id.room_subscription_layout))
							.setOnClickListener(new SubscriptionClickListener(this));
					ImageView subscriptionImage = (ImageView) view.findViewById(R.id.subscription_icon);
					TextView subscriptionText = (TextView) view.findViewById(R.id.subscription_txt);
					if (isSubscribed) {
						subscriptionImage.setImageResource(R.drawable.kk_room_subscription_off);
						subscriptionText.setText(R.string.kk_room_delete_flag);
					} else {
						subscriptionImage.setImageResource(R.drawable.kk_room_subscription_on);
						subscriptionText.setText(R.string.kk_room_add_flag);
					}
				}
			}
			break;
		case 2:
			infoContent.setVisibility(View.GONE);
			seatContent.setVisibility(View.VISIBLE);
			parkContent.setVisibility(View.GONE);
			// Passes false on to each seat's setSeatInfo, whereas the handler path passes true.
			refreshSeats(false);
			break;
		case 3:
			infoContent.setVisibility(View.GONE);
			seatContent.setVisibility(View.GONE);
			parkContent.setVisibility(View.VISIBLE);
			refreshPark(false);
			break;
		}
	}

	/**
	 * The previous list is emptied first, even when li is null; in that case the emptied list
	 * stays and a refresh is still posted when replace is true. Passing the list already held
	 * empties it before it is kept.
	 */
	public static void setSeatList(ArrayList<RoomSeat> li, boolean replace) {
		if (seatList != null)
			seatList.clear();
		if (li != null)
			seatList = li;
		// No popup was made yet (no handler): the list waits for the first one.
		if (seatList != null && replace && handler != null) {
			// Posts a message instead of redrawing directly, so the redraw runs on the handler's
			// thread and only if tab 2 is showing at that moment.
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	/**
	 * Walks the slot views, not the list: for example, with 5 avatar slots and 3 seats, slots 3
	 * and 4 are drawn as free. Needs seatContent from getView, and does nothing while no list is
	 * set.
	 */
	final void refreshSeats(boolean replace) {
		if (seatList != null) {
			Logger.verbose(logTag, "setSeats");
			LinearLayout avatarLayout = (LinearLayout) seatContent
					.findViewById(R.id.avatar_layout);
			LinearLayout nameLayout = (LinearLayout) seatContent
					.findViewById(R.id.name_layout);
			LinearLayout buttonLayout = (LinearLayout) seatContent
					.findViewById(R.id.btn_layout);
			int avatarSize = avatarLayout.getChildCount();
			Logger.info(logTag, "avatarLayout size = " + avatarSize);
			// One listener serves every slot; each slot's avatar, name and button carry the index
			// i as their tag.
			SeatClickListener seatClickListener = new SeatClickListener(this);
			int size = seatList.size();
			for (int i = 0; i < avatarSize; i++) {
				RoomSeatAvatar avatarView = (RoomSeatAvatar) ((LinearLayout) avatarLayout
						.getChildAt(i)).getChildAt(0);
				TextView nameText = (TextView) nameLayout.getChildAt(i);
				LinearLayout button = (LinearLayout) buttonLayout.getChildAt(i);
				RoomSeat seat = null;
				if (i >= 0 && i < size) {
					seat = (RoomSeat) seatList.get(i);
				}
				Logger.info(logTag, "seat = " + seat);

				avatarView.setTag(Integer.valueOf(i));
				button.setTag(Integer.valueOf(i));
				nameText.setTag(Integer.valueOf(i));

				nameText.setOnClickListener(seatClickListener);
				avatarView.setOnClickListener(seatClickListener);
				button.setOnClickListener(seatClickListener);

				// A missing or empty seat clears the name and uses the free button style. A taken
				// seat shows its avatar, gender, lock state and name, with the taken style.
				if (seat == null || seat.isEmpty()) {
					avatarView.setVisibility(View.VISIBLE);
					nameText.setText("");
					button.getChildAt(0).setBackgroundResource(
							R.drawable.kk_room_grab_free_btn);
					((TextView) button.getChildAt(0)).setTextColor(context
							.getResources().getColor(
									R.color.kk_standard_blue));

				} else {
					avatarView.setVisibility(View.VISIBLE);
					avatarView.setSeatInfo(seat.getSeatAvatar(), seat.getGender(), seat.isLocked(), replace);
					nameText.setVisibility(View.VISIBLE);
					nameText.setText(seat.getName());

					button.getChildAt(0).setBackgroundResource(
							R.drawable.kk_room_grabed_btn);
					((TextView) button.getChildAt(0)).setTextColor(context
							.getResources().getColor(
									R.color.kk_roominof_pop_sofa));
				}
			}
		}
	}

	/**
	 * Clears the old list the same way setSeatList does, then posts a redraw as message 2, which
	 * runs only while tab 3 is showing.
	 */
	public static void setParkList(ArrayList<CarParkInfo> li, boolean replace) {
		if (parkList != null)
			parkList.clear();
		if (li != null) {
			parkList = li;
		}

		if (parkList != null && replace && handler != null) {
			Message mes = handler.obtainMessage(2);
			handler.sendMessage(mes);
		}
	}

	/**
	 * Like refreshSeats, this walks the slot views and treats slots past the list as free; it
	 * starts car image loads only for taken slots.
	 */
	final void refreshPark(boolean replace) {
		Logger.verbose(logTag, "setPark:" + replace);
		if (parkList != null) {
			LinearLayout imageLayout = (LinearLayout) parkContent.findViewById(R.id.park_layout);
			LinearLayout nameLayout = (LinearLayout) parkContent.findViewById(R.id.name_layout);
			LinearLayout buttonLayout = (LinearLayout) parkContent.findViewById(R.id.btn_layout);
			int amount = imageLayout.getChildCount();
			int size = parkList.size();
			Logger.info(logTag, amount + "," + size);
			ParkClickListener parkClickListener = new ParkClickListener(this);
			for (int i = 0; i < amount; i++) {
				ImageView carImage = (ImageView) imageLayout.getChildAt(i);
				TextView nameText = (TextView) nameLayout.getChildAt(i);
				LinearLayout btn = (LinearLayout) buttonLayout.getChildAt(i);
				// Keyed tags carry the slot index and whether the tap came from the button (true
				// only on the button). The image view's plain tag is left free for an image load
				// task.
				btn.setTag(R.string.kk_room_grab_park_pos_tag, i);
				btn.setTag(R.string.kk_room_grab_park_is_pressed_from_btn, true);
				carImage.setTag(R.string.kk_room_grab_park_pos_tag, i);
				carImage.setTag(
						R.string.kk_room_grab_park_is_pressed_from_btn, false);
				nameText.setTag(R.string.kk_room_grab_park_pos_tag, i);
				nameText.setTag(
						R.string.kk_room_grab_park_is_pressed_from_btn, false);
				carImage.setOnClickListener(parkClickListener);
				btn.setOnClickListener(parkClickListener);
				nameText.setOnClickListener(parkClickListener);

				CarParkInfo parkInfo = null;
				// get data from list
				if (i >= 0 && i < size) {
					parkInfo = (CarParkInfo) parkList.get(i);
				}

				Logger.info(logTag, "park=" + parkInfo);
				// A slot beyond the list is drawn free, as a missing seat is.
				if (parkInfo == null || parkInfo.getState() == 0) {
					Logger.info(logTag, "getState 0");
					carImage.setImageResource(R.drawable.kk_room_park_free);
					// Clearing the plain tag drops any load task, so a slot that is taken later
					// always starts a fresh load.
					carImage.setTag(null);
					nameText.setText("");
					btn.getChildAt(0).setBackgroundResource(
							R.drawable.kk_room_grab_free_btn);
					((TextView) btn.getChildAt(0)).setTextColor(context
							.getResources().getColor(
									R.color.kk_standard_blue));
				} else {
					Logger.verbose(logTag, "getState 1");
					nameText.setVisibility(View.VISIBLE);
					nameText.setText(parkInfo.getUserName());
					((TextView) btn.getChildAt(0)).setTextColor(context
							.getResources().getColor(
									R.color.kk_roominof_pop_sofa));
					btn.getChildAt(0).setBackgroundResource(
							R.drawable.kk_room_grabed_btn);

					// A task already tagged with the same URL is kept and the rest of this slot is
					// skipped. A task for another URL is cancelled. A task whose url is null is
					// left alone, and a new load starts.
					if (carImage.getTag() != null
							&& carImage.getTag() instanceof CarImageLoadTask) {
						Logger.info(logTag, "|1");
						CarImageLoadTask task = (CarImageLoadTask) carImage
								.getTag();
						if (task.url != null) {
							Logger.info(logTag, "|2");
							if (task.url.equals(parkInfo.getCarImageUrl())) {
								continue;
							} else {
								task.cancel(true);
							}
						}
					}
					Logger.verbose(logTag, "|3");
					// The task receives replace: true from the handler path, false from
					// setContent.
					CarImageLoadTask task = new CarImageLoadTask(this,
							carImage, replace);
					task.execute(new String[]{parkInfo.getCarImageUrl()});
				}
			}
		}
	}

	// 创建左右留有间距的图片控件
	static ImageView createImageView(RoomInfoPopup popup) {
		// Margins are 3 dp per side, truncated to pixels: density 1.5 gives 4 px.
		ImageView imageView = new ImageView(popup.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((int) (AppPaths.displayDensity * 3), 0, (int) (AppPaths.displayDensity * 3), 0);
		imageView.setLayoutParams(params);
		return imageView;
	}

	/**
	 * 对外的接口
	 */

	public final void setMainClickListener(View.OnClickListener l) {
		mainClickListener = l;
	}

	public final void setInfoCallback(ConfirmCallback callback) {
		infoCallback = callback;
	}

	/**
	 * cancelCallback runs when the car list comes back empty; onHidden clears it along with the
	 * checks and the main click listener.
	 */
	public final void setCancelCallback(CancelCallback callback) {
		cancelCallback = callback;
	}

	public final void setCloseCheck(CanCloseCheck callback) {
		closeCheck = callback;
	}

	public final void setLeaveCheck(CanLeaveCheck callback) {
		leaveCheck = callback;
	}

	public final void setCloseCallback(CloseCallback callback) {
		closeCallback = callback;
	}

	@Override
	public final void onResult(MessageEvent event) {
		Logger.verbose(logTag, "onMsg:" + event.getType());
		// The arg is the park slot index; a negative index ignores the whole event, and any
		// progress dialog stays up.
		if (event.getType() == 10005013) {// 获取座驾列表
			int pos = event.getArg();

			if (pos >= 0) {
				if ((progressDialog != null) && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				int res = event.getResult();

				// A failing result toasts its mapped error text; a null or empty car list calls
				// cancelCallback instead.
				if (res != 0) {
					Logger.error(logTag, "get my cars failed:" + res);
					MeshowUtil.showToastRes(context, ErrorMessages.getErrorMessage(res));
				} else if (event.getData() == null
						|| ((ArrayList) event.getData()).size() == 0) {
					Logger.error(logTag, "no car getted");
					if (cancelCallback != null)
						cancelCallback.onCancel();
				} else {
					ArrayList<Car> cars = (ArrayList<Car>) event.getData();
					for (Car car : cars)
						Logger.info(logTag, car + "");
					int carsSize = cars.size();
					Logger.verbose(logTag, "pos:" + pos + " carSize="
							+ carsSize);
					// The car count chooses the path: one car on a free slot parks at once, more
					// than one car opens a selector, and one car on a taken slot opens a bid
					// dialog. An index outside the park list is only logged.
					if (parkList != null && pos >= 0 && pos < parkList.size()) {
						CarParkInfo parkInfo = (CarParkInfo) parkList.get(pos);
						if (carsSize == 1 && parkInfo.getState() == 0) {
							Logger.info(logTag, "one car and park it");
							// The message uses a 1-based slot, so index 0 is sent as 1; nothing is
							// sent while roomController is null.
							String msg = ChatMessageFactory.buildParkCarMessage(pos + 1,
									0, cars.get(0).id);
							if (roomController != null)
								roomController.sendMessage(msg);

						} else if (carsSize > 1) {
							CarSelector selector = new CarSelector(this);
							selector.setCars(cars);
							selector.setSelectedListener(new CarSelectHandler(this, parkInfo, pos));
							selector.show();
						} else if (parkInfo.getState() != 0) {
							int curPrice = parkInfo.getCurrentPrice();
							Logger.info(logTag,"park.getState 1 and show price dialog curPrice="+curPrice);
							final Dialog grabDialog = new Dialog(context,R.style.Theme_KKDialog);
							grabDialog.setCanceledOnTouchOutside(false);
							View popView = LayoutInflater.from(context).inflate(R.layout.kk_room_grab_seat_dialog, null);
							TextView minPriceText = (TextView) popView.findViewById(R.id.sofa_min_price);
							// The lowest bid is the current price plus the step: a current price
							// of 500 and a step of 100 give 600, which is also stored as numEdit's
							// tag.
							int minPrice = parkInfo.getPriceStep() + curPrice;
							minPriceText.setText(context.getString(R.string.kk_room_park_car_min_price,"" + minPrice));

							TextView numEdit = (TextView) popView.findViewById(R.id.num_edit);
							numEdit.setText(minPrice + context.getString(R.string.kk_money));
							numEdit.setTag(minPrice);
							numEdit.setOnClickListener(new PriceStepDownListener(this, numEdit, parkInfo));
							(popView.findViewById(R.id.cancel_btn)).setOnClickListener(new GrabDialogCancelListener(this, grabDialog));
							Button button = (Button) (popView.findViewById(R.id.ok_btn));
							button.setText(R.string.kk_s_rop_car);
							button.setOnClickListener(new ConfirmCarListPriceListener(this, numEdit, pos, cars, grabDialog));
							grabDialog.setContentView(popView);
							grabDialog.show();
						}
					} else {
						Logger.error(logTag, "park failed: mRoomPark data error");
					}
				}
			}

		} else if (event.getType() == 10003001) {// 关注主播
			// On success the follow row switches to the unfollow state in place; on failure the
			// mapped error string is toasted. This relies on infoContent from getView.
			int res = event.getResult();
			if (res != 0) {
				int actionRes = ErrorMessages.getErrorMessage(res);
				MeshowUtil.showToast(context, context.getString(actionRes));
			} else {
				Logger.info(logTag, "follow success");
				MeshowUtil.showToastRes(context, R.string.kk_follow_success);
				ImageView attentionImage = (ImageView) infoContent.findViewById(R.id.attention_icon);
				TextView attentionText = (TextView) infoContent.findViewById(R.id.attention_txt);
				attentionImage.setVisibility(View.GONE);
				attentionText.setText(R.string.kk_cancel_attention);
			}

		} else if (event.getType() == 10003002) {// 取消关注主播
			int res = event.getResult();

			if (res == 0) {
				MeshowUtil.showToastRes(context, R.string.kk_cancel_attention);
				ImageView attentionImage = (ImageView) infoContent
						.findViewById(R.id.attention_icon);
				TextView attentionText = (TextView) infoContent
						.findViewById(R.id.attention_txt);
				attentionImage.setVisibility(View.VISIBLE);
				attentionImage.setImageResource(R.drawable.kk_room_attention_icon);
				attentionText.setText(R.string.kk_attention);

			} else {
				int actionRes = ErrorMessages.getErrorMessage(res);
				MeshowUtil.showToast(context, context.getString(actionRes));
			}

		} else if (event.getType() == 10003017) {// 订阅
			int res = event.getResult();
			// Result 3170104 is handled like 0, so both switch the row to the unsubscribe state.
			if (res == 0 || res == 3170104) {
				ImageView subscribeImage = (ImageView) infoContent.findViewById(R.id.subscription_icon);
				TextView subscribeText = (TextView) infoContent.findViewById(R.id.subscription_txt);
				subscribeImage.setImageResource(R.drawable.kk_room_subscription_off);
				subscribeText.setText(R.string.kk_room_delete_flag);
			} else {
				MeshowUtil.showToastRes(context, ErrorMessages.getErrorMessage(res));
			}
		} else if (event.getType() == 10003018) {// 取消订阅
			int res = event.getResult();
			if (res == 0) {
				ImageView subscribeImage = (ImageView) infoContent.findViewById(R.id.subscription_icon);
				TextView subscribeText = (TextView) infoContent.findViewById(R.id.subscription_txt);
				subscribeImage.setImageResource(R.drawable.kk_room_subscription_on);
				subscribeText.setText(R.string.kk_room_add_flag);
			} else {
				MeshowUtil.showToastRes(context, ErrorMessages.getErrorMessage(res));
			}
		}

	}

	@Override
	public final int getYOffset() {
		return 0;
	}

	@Override
	public final int getWidth() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public final int getHeight() {
		// The height is the screen's long side less 169 dp: 1920 px at density 3 gives 1920 − 507
		// = 1413 px.
		return (int) (AppPaths.screenLongSide - 169 * AppPaths.displayDensity);
	}

	@Override
	public final int getAnimationStyle() {
		return R.style.KKRoomPopupLoginAnimation;
	}

	@Override
	public final Drawable getBackground() {
		return context.getResources().getDrawable(android.R.color.transparent);
	}

	/**
	 * Ends the dispatcher registration and drops the views and several callbacks. Resetting
	 * currentTab to 0 makes the next getView refill tab 1, and makes posted seat or park redraws
	 * do nothing until tab 2 or 3 shows again.
	 */
	@Override
	public final void onHidden() {
		handler.removeMessages(0);
		MessageDispatcher.getInstance().unregister(mRegistrationId);
		mRegistrationId = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		infoTab = null;
		seatTab = null;
		parkTab = null;
		rootView = null;
		leaveCheck = null;
		closeCheck = null;
		cancelCallback = null;
		mainClickListener = null;
		currentTab = 0;
	}

	public final void setAttentionListener(View.OnClickListener l) {
		attentionListener = l;
	}

	public final void setApplyListener(View.OnClickListener l) {
		applyListener = l;
	}

	public final void setSubscriptionListener(View.OnClickListener l) {
		subscriptionListener = l;
	}

	public final void cancelRequests() {
		statsBuffer.flush();
	}

}
