/*
 * Builds a warning or reminder line in the given colour: the kk_room_kk_msg label, the clickable
 * sender, optionally kk_to and a clickable receiver, then a remind or warning string and the
 * message. bindView also attaches the view to any EmoticonDrawableSpan in the text, and setTime
 * puts a formatted time in front.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;

/**
 * 管理员警告，管理员提醒 公用一个类
 *
 */
public class WarningMessage implements ChatMessage
{
	private static final String TAG = WarningMessage.class.getSimpleName();
	private SpannableStringBuilder text = new SpannableStringBuilder(); // 显示信息
	NameClickListener listener;
	private long time;
	private Context context;
	public static final int REMIND_COLOR = Color.parseColor("#ff9900");
	 
	private boolean selected;
	
	/**
	 * 警告 信息
	 * @param message : 信息
	 * @param color : 颜色
	 */
	public WarningMessage(Context context, RoomMember sendFrom, RoomMember sendTo, CharSequence message, int color)
	{
		// sendFrom must not be null; sendTo may be null, which drops kk_to and the receiver.
		if (sendFrom == null)
			throw new NullPointerException("message send from can't be null");
		
		this.context = context;
		String show = context.getString(R.string.kk_room_kk_msg);
		int pos = show.length();
		// 管理员
		text.append(show);
		text.setSpan(new ForegroundColorSpan(color), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		show = sendFrom.userName;
		final long userId = sendFrom.userId;
		int curLen = 0 + pos;
		text.append(show);
		text.setSpan(new WarningSenderSpan(this, show, userId, sendFrom), curLen, curLen + show.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += show.length();
		if (sendTo != null)
		{
			show = context.getString(R.string.kk_to);
			curLen = 0 + pos;
			text.append(show);
			// kk_to takes the colour; the receiver follows it.
			text.setSpan(new ForegroundColorSpan(color), curLen, curLen + show.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pos += show.length();
			
			show = sendTo.userName;
			final long toUserId = sendTo.userId;
			int len = show.length();
			curLen = pos;
			text.append(show);
			text.setSpan(new WarningReceiverSpan(this, show, toUserId, sendTo), curLen, curLen + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pos += len;
		}
		
		// The colour ints are compared exactly, so only a colour equal to REMIND_COLOR picks
		// kk_room_remind_str; any other colour picks kk_room_warning_str.
		if (color == REMIND_COLOR)
			text.append(context.getString(R.string.kk_room_remind_str));
		else
			text.append(context.getString(R.string.kk_room_warning_str));
		// The colour covers a fixed five characters from where the remind or warning string
		// begins; if that string is shorter than five characters, setSpan throws because the
		// message is appended after this call.
		text.setSpan(new ForegroundColorSpan(color), pos, pos + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(message);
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
		// Only a positive ts inserts a time, and each such call inserts again at index 0.
		if (text != null && time > 0)
		{
			text.insert(0, TimeFormatter.format(time));
		}
	}

	@Override
	public void bindView(View view)
	{
		// Emoticon spans get the view on every bind, even when it is null, before the text is set.
		EmoticonDrawableSpan[] spans = text.getSpans(0, text.length(), EmoticonDrawableSpan.class);
		if (spans != null)
		{
			for (EmoticonDrawableSpan span : spans)
				span.attachView(view);
		}
		if (view != null)
			((TextView) view).setText(text);
	}

	@Override
	public void setListener(NameClickListener listener) {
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
