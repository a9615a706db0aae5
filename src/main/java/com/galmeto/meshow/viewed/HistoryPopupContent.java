/*
 * Popup menu content for clearing the room-history list. getView inflates the view on its first
 * call and caches it until onHidden drops it, so the next showing inflates a fresh view. The click
 * listener is attached to both buttons only at inflation. setClickListener must therefore be
 * called before getView to take effect.
 */
package com.galmeto.meshow.viewed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.room.poplayout.PopupContent;

/**
 * 房间列表清空历史记录的弹出菜单
 * 
 */
public final class HistoryPopupContent implements PopupContent {

	private Context context;
	private View view;
	private TextView deleteText;
	private FrameLayout firstButton;
	private FrameLayout secondButton;

	private View.OnClickListener clickListener;

	public HistoryPopupContent(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.kk_pop_viewed, null);
			firstButton = (FrameLayout) view.findViewById(R.id.rootfirst);
			secondButton = (FrameLayout) view.findViewById(R.id.rootsecond);
			deleteText = (TextView) view.findViewById(R.id.delete);
			// Both buttons share one listener, which tells them apart by view id.
			firstButton.setOnClickListener(clickListener);
			secondButton.setOnClickListener(clickListener);
		}
		return view;
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onHidden() {
		// Dropping the cached view forces the next getView to inflate again, which also
		// re-attaches the current click listener.
		view = null;
	}

	@Override
	public int getWidth() {
		return FrameLayout.LayoutParams.FILL_PARENT;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public Drawable getBackground() {
		// The color resource is loaded as a drawable and used as the popup background.
		return context.getResources().getDrawable(R.color.kk_background_white);
	}

	@Override
	public int getYOffset() {
		return 0;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupLoginAnimation;
	}
}
