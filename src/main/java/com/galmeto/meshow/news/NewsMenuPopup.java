package com.galmeto.meshow.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.room.poplayout.PopupContent;

/**
 * Bottom menu of a news item: delete it, clear the list, cancel. All three buttons go to the one
 * click listener, which tells them apart by id.
 */
final class NewsMenuPopup implements PopupContent {
	private final Context context;
	private View.OnClickListener clickListener;
	private View contentView;

	NewsMenuPopup(Context context) {
		this.context = context;
	}

	final void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Slides the menu in once the popper shows it.
	 */
	final void show() {
		if (contentView != null) {
			contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.kk_slide_in_from_bottom));
		}
	}

	@Override
	public final View getView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.kk_news_menu_popup, null);
		contentView.findViewById(R.id.btn_delete).setOnClickListener(clickListener);
		contentView.findViewById(R.id.btn_delete_allroom).setOnClickListener(clickListener);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		return contentView;
	}

	@Override
	public final void onHidden() {
		contentView = null;
	}

	@Override
	public final int getYOffset() {
		return 0;
	}

	@Override
	public final int getHeight() {
		return 0;
	}

	@Override
	public final int getWidth() {
		// ViewGroup.LayoutParams.MATCH_PARENT
		return -1;
	}

	@Override
	public final int getAnimationStyle() {
		return R.style.KKRoomPopupLoginAnimation;
	}

	@Override
	public final Drawable getBackground() {
		return context.getResources().getDrawable(R.color.kk_background_white);
	}
}
