/*
 * Builds one chat line for a member arriving by car as styled text: an optional top icon, a
 * clickable sender name, a fixed phrase and the car name in the system colour. setTime puts a time
 * stamp in front, and bindView sets the text on a TextView. The name span reads the listener at
 * click time.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.shop.Car;

/**
 * "X arrives in a <car>": a member entering the room with a car. first puts the top icon in
 * front, as for chat lines.
 */
public final class CarMessage implements ChatMessage {
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private long time;
	private boolean selected;
	NameClickListener listener;

	public CarMessage(Context context, RoomMember from, Car car, boolean first) {
		int pos = 0;
		if (first) {
			// The three placeholder characters are covered by the ImageSpan, so the name then
			// starts at pos 3.
			text.append("top");
			BitmapDrawable icon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_top_icon);
			// The icon is 20 by 19 scaled by density: at density 2 it is 40 by 38 pixels.
			icon.setBounds(0, 0, (int) (20 * AppPaths.displayDensity), (int) (19 * AppPaths.displayDensity));
			text.setSpan(new ImageSpan(icon), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pos = 3;
		}
		// A member without a name shows its numeric id.
		String name = from.userName == null ? String.valueOf(from.userId) : from.userName;
		text.append(name);
		text.setSpan(new CarSenderSpan(this, name, from.userId, from), pos, pos + name.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += name.length();
		text.append(context.getString(R.string.kk_draive_car));
		String carName = car == null || car.name == null ? "" : car.name;
		text.append(carName);
		// The colour covers only the car name, counted back from the end. A missing car gives an
		// empty span.
		text.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), text.length() - carName.length(),
				text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public final void setTime(long t) {
		time = t;
		if (t > 0) {
			// Inserting at 0 shifts the existing spans right together with their text.
			text.insert(0, TimeFormatter.format(t));
		}
	}

	@Override
	public final long getTime() {
		return time;
	}

	@Override
	public final void bindView(View v) {
		if (v != null) {
			((TextView) v).setText(text);
		}
	}

	@Override
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public final void setListener(NameClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean isSelected() {
		return selected;
	}

	@Override
	public final void clear() {
		text.clear();
	}
}
