/*
 * Builds a fixed system-coloured chat line from the kk_room_guest_private_msg string and lays a
 * RegisterLinkSpan over part of it. The text is built once in the constructor and bindView only
 * shows it; time, selection and the name listener are ignored.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;

/**
 * 游客不能私聊
 *
 */
public final class GuestPrivateMessage implements ChatMessage
{
	private SpannableStringBuilder text = new SpannableStringBuilder();
	
	public GuestPrivateMessage(Context context, HtmlLinkListener listener)
	{
		final String show = context.getString(R.string.kk_room_guest_private_msg);
		text.append(show);
		text.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The link range is fixed at indexes 16 to 18, so the resource text must be at least 18
		// characters long or setSpan throws.
		text.setSpan(new RegisterLinkSpan(this, listener), 16, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void clear()
	{
		text.clear();
	}

	@Override
	public void setTime(long ts)
	{
	}

	@Override
	public void bindView(View view)
	{
		// The view must be a TextView; a null view is skipped.
		if (view != null)
			((TextView) view).setText(text);
	}

	@Override
	public void setListener(NameClickListener listener)
	{}

	@Override
	public void setSelected(boolean selected)
	{}

	@Override
	public long getTime() {
		return 0;
	}

	@Override
	public boolean isSelected() {
		return false;
	}
}
