/*
 * Popup content that shows a list of gift counts and reports the chosen one through a
 * NumberPickListener. getView inflates once and caches the root, wiring NumAdapter and
 * NumItemClickListener back to this instance; onHidden tears all of that down, so the next getView
 * rebuilds it and setListener has to be called again.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

public class NumberPickerPopup implements PopupContent {
	private final String tag = NumberPickerPopup.class.getSimpleName();
	private View rootView;
	private Context context;
	private ListView numList;
	private NumAdapter adapter;
	NumberPickListener listener;

	public NumberPickerPopup(Context context) {
		this.context = context;
	}

	@Override
	public View getView() {
		// Repeated calls reuse the inflated view until onHidden clears it.
		if (rootView != null)
			return rootView;
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.kk_room_pop_gift_send_num, null);
		numList = (ListView) rootView.findViewById(R.id.num_list);
		adapter = new NumAdapter(this, context);
		numList.setAdapter(adapter);
		numList.setOnItemClickListener(new NumItemClickListener(this));
		return rootView;
	}

	public final void setListener(NumberPickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onHidden() {
		if (numList != null)
			numList.setAdapter(null);
		numList = null;
		adapter.clear();
		// Dropping the listener means clicks after hiding reach no one.
		listener = null;
		adapter = null;
		rootView = null;
	}

	@Override
	public int getYOffset() {
		return (int) (15f * AppPaths.displayDensity);
	}

	@Override
	public int getHeight() {
		// The height is the long screen side minus 220 dp, e.g. 1920 - 220*3 = 1260 px at density
		// 3.
		return (int) (AppPaths.screenLongSide - 220f * AppPaths.displayDensity);
	}

	@Override
	public int getWidth() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupColorAnimation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(R.drawable.kk_room_color_font_bg);
	}
}
