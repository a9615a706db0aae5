package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.R;

/**
 * A gift thumbnail that shows a frame while its gift is the selected one.
 */
public class SelectableImageView extends ImageView {
	public SelectableImageView(Context context) {
		super(context);
	}

	public SelectableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSelectedState(boolean selected) {
		setBackgroundResource(selected ? R.drawable.kk_room_hd_gift_select_bg_p : 0);
	}
}
