package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.HdRoomController;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.room.poplayout.HDGiftScroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The gift bar of the landscape room: the catalogue's gifts in pages of 6, a count picker (1 to
 * 1314), the balance and the send button. The gift goes to targetUser through sendListener.
 */
public class HDVideoGiftLayout extends RelativeLayout {
	static int selectedCount = 1;
	Context context;
	View contentView;
	View giftPanel;
	TextView numberText;
	TextView moneyText;
	RoomMember targetUser = new RoomMember();
	GiftSendListener sendListener;
	GiftLayoutHandler handler;
	HdRoomController controller;
	private HDGiftScroller giftScroller;
	private GiftCountAdapter countAdapter;

	public HDVideoGiftLayout(Context context) {
		super(context);
		init(context);
	}

	public HDVideoGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		handler = new GiftLayoutHandler(this);
		contentView = LayoutInflater.from(context).inflate(R.layout.kk_room_mode_hdvideo_gift, this, false);
		addView(contentView);
		giftScroller = (HDGiftScroller) contentView.findViewById(R.id.giftscroller);
		giftScroller.setDismissCallback(new GiftPanelDismissListener(this));
		giftPanel = contentView.findViewById(R.id.gift_layout);
		numberText = (TextView) contentView.findViewById(R.id.gift_num_edit);
		moneyText = (TextView) contentView.findViewById(R.id.cur_mon);
		countAdapter = new GiftCountAdapter(this);
		((ListView) contentView.findViewById(R.id.num_list)).setAdapter(countAdapter);
		numberText.setText(String.valueOf(selectedCount));
		numberText.setOnClickListener(new GiftLayoutToggleListener(this));
		contentView.findViewById(R.id.send_gift_btn).setOnClickListener(new GiftSendClickListener(this));
		giftPanel.setVisibility(View.GONE);
	}

	/** The catalogue is there: the gifts of every category but the user's stock (256). */
	static void onLoadingFinished(HDVideoGiftLayout layout) {
		ArrayList gifts = new ArrayList();
		Collection categories = GiftManager.getInstance().getAllCategories();
		synchronized (categories) {
			Iterator it = categories.iterator();
			while (it.hasNext()) {
				GiftCategory category = (GiftCategory) it.next();
				if (category.getCategoryId() != 256 && category.getGifts() != null) {
					gifts.addAll(category.getGifts());
				}
			}
		}
		long roomId = ChatMessageFactory.getRoomId();
		layout.giftScroller.loadGifts(gifts, roomId);
	}

	public final void setResultListener(HdRoomController controller) {
		this.controller = controller;
	}

	/** The balance row (fill money, or sign in for visitors). */
	public final void setClickListener(View.OnClickListener listener) {
		contentView.findViewById(R.id.fill_mon_layout).setOnClickListener(listener);
	}

	/** The member gifts go to. */
	public final void addChatMessage(RoomMember member) {
		targetUser = member == null ? new RoomMember() : member;
	}

	public final void addPopLayoutMessage(GiftSendListener listener) {
		sendListener = listener;
	}

	/** Back to count 1, no gift chosen. */
	public final void reset() {
		dismissPopup();
		HDGiftScroller.clearSelection();
		selectedCount = 1;
		countAdapter.selectedIndex = 0;
		countAdapter.notifyDataSetChanged();
		numberText.setText(String.valueOf(selectedCount));
	}

	/** Fills the grid, asking the room for the catalogue first when it is not there yet. */
	public final void startEntry() {
		contentView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
		if (GiftManager.getInstance().isLoaded()) {
			handler.sendEmptyMessage(1);
		} else if (ChatRoom.currentActivity instanceof ChatRoom) {
			((ChatRoom) ChatRoom.currentActivity).getRoomConnection().request(ChatMessageFactory.generateRequestId());
		}
	}

	public final void showContent() {
		setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(3);
	}

	public final void hideContent() {
		dismissPopup();
		setVisibility(View.GONE);
	}

	public final void hide() {
		hideContent();
	}

	/** Closes the count list. */
	final void dismissPopup() {
		giftPanel.setVisibility(View.GONE);
	}

	/** The gift is on its way: nothing is chosen any more. */
	final void clearSelection() {
		dismissPopup();
		HDGiftScroller.clearSelection();
	}
}
