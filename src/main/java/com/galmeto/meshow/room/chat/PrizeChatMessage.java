/*
 * Builds a prize chat line: kk_congratulations, an optional badge image, the winner's clickable
 * name, kk_congratulations_get, the quoted prize and count, kk_times_prize, kk_get_value, the
 * money value, kk_money and kk_have_store. The prize text and the money take LINK_COLOR. pos
 * tracks the builder length, so each span starts where its text was appended. setTime can later
 * put a formatted time in front, and the name span reports clicks through the listener field.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

public class PrizeChatMessage implements ChatMessage
{
	private static final String TAG = PrizeChatMessage.class.getSimpleName();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private long time;
	private boolean selected;
	NameClickListener listener;

	public PrizeChatMessage(Context context, RoomMember user, String prizeName, int prizeCount, long money)
	{
		int pos = 0;
		
		String tmp = context.getString(R.string.kk_congratulations);
		text.append(tmp);
		pos += tmp.length();
		
		// add vip icon
		if (user.isSilenced)
		{
			BitmapDrawable vip = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
			vip.setGravity(Gravity.CENTER);
			int width = 16;
			int high = 18;
			// Bounds are dp scaled by displayDensity; at density 2.0 the 16 by 18 badge becomes 32
			// by 36 pixels.
			vip.setBounds(0, 0, (int) (width * AppPaths.displayDensity), (int) (high * AppPaths.displayDensity));
			if (vip != null) {
				// The ImageSpan draws over these five placeholder characters, which is why pos
				// advances by 5.
				text.append("isMys");
				text.setSpan(new ImageSpan(vip), pos, pos + 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				pos += 5;
			}
		}
		else if (user.vipId > 0)
		{
			BitmapDrawable vip = null;
			// vipId 100001 picks kk_senior_vip_icon and 100002 picks kk_common_vip_icon; any other
			// positive id leaves vip null and adds no badge.
			switch (user.vipId)
			{
			case 100001:
				vip = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_senior_vip_icon);
				vip.setGravity(Gravity.CENTER);
				vip.setBounds(0, 0, (int) (13 * AppPaths.displayDensity), (int) (18 * AppPaths.displayDensity));
				break;
			case 100002:
				vip = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_common_vip_icon);
				vip.setGravity(Gravity.CENTER);
				vip.setBounds(0, 0, (int) (13 * AppPaths.displayDensity), (int) (18 * AppPaths.displayDensity));
				break;
			}

			if (vip != null)
			{
				text.append("vip");
				text.setSpan(new ImageSpan(vip), pos, pos + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				pos += 3;
			}
		}
		
		// user name
		tmp = user.userName;
		long userId = user.userId;
		text.append(tmp);
		text.setSpan(new PrizeNameSpan(this, tmp, userId, user), pos, pos + tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += tmp.length();
		
		tmp = context.getString(R.string.kk_congratulations_get);
		text.append(tmp);
		pos += tmp.length();
		
		// The prize name is quoted and the count follows with no space; for example, Rose and 3
		// give 'Rose'3.
		tmp = "'" + prizeName + "'" + prizeCount;
		text.append(tmp);
		text.setSpan(new ForegroundColorSpan(ColoredClickSpan.LINK_COLOR), pos, pos + tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += tmp.length();
		
		tmp = context.getString(R.string.kk_times_prize);
		text.append(tmp);
		pos += tmp.length();
		
		tmp = context.getString(R.string.kk_get_value);
		text.append(tmp);
		pos += tmp.length();
		
		tmp = String.valueOf(money);
		text.append(tmp);
		text.setSpan(new ForegroundColorSpan(ColoredClickSpan.LINK_COLOR), pos, pos + tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += tmp.length();
		
		tmp = context.getString(R.string.kk_money);
		text.append(tmp);
		pos += tmp.length();
		
		tmp = context.getString(R.string.kk_have_store);
		text.append(tmp);
		pos += tmp.length();
	}

	@Override
	public void clear()
	{
		text.clear();
	}
	
	@Override
	public void setTime(long ts)
	{
		time = ts;
		// A ts of 0 or less only stores the time. A positive ts inserts the formatted time at
		// index 0, and the spans shift with the text; each such call inserts again.
		if (text != null && time > 0)
			text.insert(0, TimeFormatter.format(time));
	}

	@Override
	public void bindView(View view)
	{
		if (view != null)
			((TextView) view).setText(text);
	}

	@Override
	public void setListener(NameClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	@Override
	public long getTime()
	{
		return time;
	}

	@Override
	public boolean isSelected()
	{
		return selected;
	}
}
