/*
 * The fixed welcome entry at the top of the room chat. The constructor builds one spannable text:
 * the configured payment message in the system colour, optionally with a payment link, followed by
 * the user-in text and, in non-HD rooms, a share link. getTime returns 0 and the setters do
 * nothing, so the entry never carries real time or state.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;

public final class RoomWelcomeMessage implements ChatMessage {
	private SpannableStringBuilder text = new SpannableStringBuilder();
	
	public RoomWelcomeMessage(Context context, final HtmlLinkListener listener) {
		
		text.append(UserSession.getInstance().getAppConfig().getRoomPaymentMsg());
		text.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), 0,
				text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The link covers characters 13 to 15 whatever the index array holds; the text must be at
		// least 15 characters, or setSpan throws.
		if(UserSession.getInstance().getAppConfig().getRoomPaymentMsgUrlIndex().length >= 2)
			text.setSpan(new PayLinkSpan(this, listener), 13, 15,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder sb = new SpannableStringBuilder();
		ChatRoom room = null;
		// A ChatRoom in HD mode gets no user-in text. Any other context always gets it.
		if(context instanceof ChatRoom){
			room = (ChatRoom)context;
			if(room == null || (room != null && !room.isHdMode()))
				sb.append(context.getString(R.string.kk_room_user_in_msg));
		}else
			sb.append(context.getString(R.string.kk_room_user_in_msg));

		sb.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), 0,
				sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if(room != null && !room.isHdMode()){
		// Offsets 64 to 66 refer to the user-in text alone; they are applied only for a non-HD
		// room, and that text must be at least 66 characters long.
		sb.setSpan(new ShareLinkSpan(this, listener), 64,
				66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Appending a spanned text carries its spans over, so the colour and share link keep
		// working in the combined text.
		text.append(sb);
	}

	@Override
	public final long getTime() {
		return 0;
	}

	@Override
	public final void setTime(long timestamp) {}

	@Override
	public final boolean isSelected() {
		return false;
	}

	@Override
	public final void setSelected(boolean visible) {}

	@Override
	public final void bindView(View view) {
		if (view == null)
			return;
		((TextView) view).setText(text);
	}

	@Override
	public final void clear() {
		text.clear();
	}

	@Override
	public final void setListener(NameClickListener listener) {}

	
}
