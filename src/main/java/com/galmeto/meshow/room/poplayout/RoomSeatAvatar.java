package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.R;

/**
 * The avatar of a sofa seat: the default picture for the gender until the sitter's avatar is
 * loaded; a locked seat is dimmed.
 */
public class RoomSeatAvatar extends ImageView {
	public Context context;
	private String url;

	public RoomSeatAvatar(Context context) {
		super(context);
		this.context = context;
	}

	public RoomSeatAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** animate crossfades from the current picture (a seat change pushed while open). */
	public final void setSeatInfo(String avatarUrl, int gender, boolean locked, boolean animate) {
		setAlpha(locked ? 0.5f : 1f);
		if (TextUtils.isEmpty(avatarUrl)) {
			url = null;
			setImageResource(gender == 0 ? R.drawable.kk_default_avatar_small_women : R.drawable.kk_default_avatar_small_men);
			return;
		}
		if (avatarUrl.equals(url)) {
			return;
		}
		url = avatarUrl;
		if (getDrawable() == null) {
			setImageResource(gender == 0 ? R.drawable.kk_default_avatar_small_women : R.drawable.kk_default_avatar_small_men);
		}
		new SeatAvatarLoader(this, animate).execute(new String[]{avatarUrl});
	}
}
