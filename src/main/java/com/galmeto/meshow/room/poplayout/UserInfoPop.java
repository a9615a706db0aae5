/*
 * Inflates the profile panel on the first getView and caches it until onHidden. Profile fields are
 * paired with the label array by index, and empty ones are skipped. rows caps how many lines are
 * added. The button gets whatever action listener is set when the view is inflated.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.UserProfile;

/**
 * A user's profile at the bottom of the screen: up to rows lines "label: value" (name, phone,
 * city, signature, level, birthday, country, email; empty ones left out) and one button, which goes
 * to the action listener.
 */
public class UserInfoPop implements PopupContent {
	private final Context context;
	private final UserProfile profile;
	private final int rows;
	private View view;
	private View.OnClickListener actionListener;

	public UserInfoPop(Context context, UserProfile profile, int rows) {
		this.context = context;
		this.profile = profile;
		this.rows = rows;
	}

	public final void setActionListener(View.OnClickListener listener) {
		actionListener = listener;
	}

	@Override
	public View getView() {
		if (view != null) {
			return view;
		}
		view = LayoutInflater.from(context).inflate(R.layout.kk_user_info_pop, null);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.user_info_rows);
		String[] labels = context.getResources().getStringArray(R.array.kk_user_info_labels);
		// This order must match the label array, which needs at least eight entries. A null
		// profile yields no lines, only the button.
		String[] values = profile == null ? new String[0] : new String[] { profile.getName(), profile.getPhone(),
				profile.getCity(), profile.getSign(), profile.getLevel(), profile.getBirthday(), profile.getCountry(),
				profile.getEmail() };
		// The loop stops once the container holds rows children. With rows 2 and an empty
		// container, a profile without a phone shows name and city. With rows 0 or less, no line
		// is added to an empty container.
		for (int i = 0; i < values.length && list.getChildCount() < rows; i++) {
			if (!TextUtils.isEmpty(values[i])) {
				TextView row = new TextView(context);
				row.setText(labels[i] + ": " + values[i]);
				list.addView(row);
			}
		}
		// Set the listener before inflation; a later setActionListener does not reach a cached
		// view until it is rebuilt after onHidden.
		view.findViewById(R.id.ok_btn).setOnClickListener(actionListener);
		return view;
	}

	@Override
	public void onHidden() {
		view = null;
	}

	@Override
	public int getYOffset() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupShareAnimation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(R.drawable.kk_share_dialog_bg);
	}
}
