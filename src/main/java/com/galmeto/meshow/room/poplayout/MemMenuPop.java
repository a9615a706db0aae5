/*
 * Popup content for the menu shown on a room member: their name plus gift, chat, kick, shut-up and
 * kick-one-minute buttons. Each button has a listener that reports a numeric action code to the
 * actionListener. The listeners read that field at click time, so it may be set before or after
 * getView. The view is inflated once and reused. Height and offset are computed once and shared by
 * all instances.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.Logger;

public final class MemMenuPop implements PopupContent {
	public MemMenuPop(Context context, String memName, long memId, boolean canManage) {
		this.context = context;
		this.memName = memName;
		this.memId = memId;
		this.canManage = canManage;
	}

	/**
	 * Shared across every instance and computed on first use from the values read at that time; -1
	 * means not computed yet.
	 */
	private static int cachedHeight = -1;
	private static int cachedYOffset = -1;
	boolean canManage;
	private Context context;
	long memId;
	String memName;
	MemMenuActionListener actionListener;
	private View menuView;

	@Override
	public final View getView() {
		// A second call returns the same view, so the name and hd-mode choices made on the first
		// call stay.
		if (this.menuView != null) {
			return this.menuView;
		}
		Logger.info("RoomMemMenuPop", "getView init");
		this.menuView = LayoutInflater.from(this.context).inflate(R.layout.kk_room_mem_menu, null);
		Logger.info("RoomMemMenuPop", "inflate ok");
		TextView memName = (TextView) this.menuView.findViewById(R.id.room_mem_name);
		memName.setText(this.memName);
		memName.setOnClickListener(new MemNameClickListener(this));

		TextView mSendGiftBtn = (TextView) this.menuView.findViewById(R.id.send_gift_btn);
		mSendGiftBtn.setOnClickListener(new MemMenuGiftClickListener(this));

		TextView chatBtn = (TextView) this.menuView.findViewById(R.id.chat_btn);
		chatBtn.setOnClickListener(new ChatClickListener(this));

		TextView mKickBtn = (TextView) this.menuView.findViewById(R.id.kick_btn);
		mKickBtn.setOnClickListener(new KickClickListener(this));

		TextView mSilenceBtn = (TextView) this.menuView.findViewById(R.id.shut_up_btn);
		mSilenceBtn.setOnClickListener(new ShutUpClickListener(this));

		TextView mKickOneBtn = (TextView) this.menuView.findViewById(R.id.kick_one_minute);
		mKickOneBtn.setOnClickListener(new KickOneMinuteClickListener(this));

		// In hd mode the chat and gift buttons and the line views under the name and chat button
		// are hidden, leaving name, kick, shut-up and kick-one-minute.
		if ((this.context instanceof ChatRoom)) {
			ChatRoom mChatRoom = (ChatRoom) this.context;
			if ((mChatRoom != null) && (mChatRoom.isHdMode())) {
				this.menuView.findViewById(R.id.room_mem_name_line).setVisibility(View.GONE);
				this.menuView.findViewById(R.id.chat_btn_line).setVisibility(View.GONE);
				chatBtn.setVisibility(View.GONE);
				mSendGiftBtn.setVisibility(View.GONE);
			}
		}
		return this.menuView;
	}

	public final void setActionListener(MemMenuActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public final void onHidden() {
	}

	@Override
	public final int getYOffset() {
		if (cachedYOffset == -1) {
			// 9dp in pixels, for example 27 at density 3.0; RoomPopper.show passes this as the x
			// offset.
			cachedYOffset = ((int) (AppPaths.displayDensity * 9.0F));
		}
		return cachedYOffset;
	}

	@Override
	public final int getHeight() {
		if (cachedHeight == -1) {
			// Screen long side minus 223dp: 1920 at density 3.0 gives 1920 - 669 = 1251.
			// RoomPopper.show uses it as the y offset and PopupTouchListener adds it to touch y.
			cachedHeight = (AppPaths.screenLongSide - (int) (AppPaths.displayDensity * 223.0F));
		}
		return cachedHeight;
	}

	@Override
	public final int getWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public final int getAnimationStyle() {
		return R.style.KKRoomPopupColorAnimation;
	}

	@Override
	public final Drawable getBackground() {
		// A colour resource used as a drawable, giving the popup its background colour.
		return this.context.getResources().getDrawable(R.color.kk_black_80);
	}
}
