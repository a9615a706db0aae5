/*
 * Builds a chat line of the form target, kk_by, operator, then a duration text, with each name as
 * a click span that reports to the listener given to setListener. A name is replaced by the kk_me
 * string when its user id equals the logged-in user's id and that id is not 0. The text is built
 * once in the constructor; time and selection are not kept.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;

public final class KickOutMessage implements ChatMessage
{
	private static final String TAG = KickOutMessage.class.getSimpleName();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	NameClickListener listener;
	
	/**
	 * 踢人提示信息
	 * @param whoever : kick operator
	 * @param me : target user
	 * @param lengthOfTime : text appended when banTimes is not 1
	 * @param banTimes : ban once or more than once
	 */
	public KickOutMessage(Context context, RoomMember whoever, RoomMember me, CharSequence lengthOfTime, int banTimes)
	{
		String show;
		final long meId = UserSession.getInstance().getUserId();
		final long userId = me.userId;
		// A session id of 0 never matches, so both names then show as userName.
		if (meId != 0 && userId == meId)
			show = context.getString(R.string.kk_me);
		else
			show = me.userName;
		text.append(show);
		// kicked user
		text.setSpan(new KickFromNameSpan(this, show, userId, me), 0, show.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int pos = show.length();
		
		show = context.getString(R.string.kk_by);
		text.append(show);
		pos += show.length();
		
		// kick operator
		final long whoeverId = whoever.userId;
		if (meId != 0 && whoeverId == meId)
			show = context.getString(R.string.kk_me);
		else
			show = whoever.userName;
		text.append(show);
		text.setSpan(new KickToNameSpan(this, show, whoeverId, whoever), pos, pos + show.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += show.length();
		
		// A banTimes of 1 uses the fixed kk_kicked_out_one_minute text and ignores lengthOfTime;
		// any other value, including 0, appends lengthOfTime.
		if (banTimes == 1)
		{
			text.append(context.getString(R.string.kk_kicked_out_one_minute));
		}
		else
		{
			// kick time unit
			text.append(lengthOfTime);
		}
	}

	@Override
	public void clear()
	{
		text.clear();
	}
	
	@Override
	public void setTime(long ts)
	{}

	@Override
	public void bindView(View view)
	{
		// The view must be a ChatItemView, or the cast throws.
		if (view != null)
			((ChatItemView) view).setText(text);
	}

	@Override
	public void setListener(NameClickListener listener) {
		this.listener = listener;
	}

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
