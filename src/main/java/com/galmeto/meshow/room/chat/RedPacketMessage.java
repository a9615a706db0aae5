/*
 * Builds red-packet chat lines through two constructors. The first shows who acted, one of three
 * kk_redpacket_message texts chosen by amount and quantity, and an icon drawn over a six-character
 * placeholder that also carries a RedPacketListSpan. The second builds a system-coloured line with
 * a sender and a receiver as click spans, followed by the packet count, total and unit. Name spans
 * report clicks through the listener field; time and selection are not kept.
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
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;

public class RedPacketMessage implements ChatMessage {

	private static final String TAG = RedPacketMessage.class.getSimpleName();
	private SpannableStringBuilder text = new SpannableStringBuilder();// 显示信息

	NameClickListener listener;

	public RedPacketMessage(Context context, long clickId, String clickName,
			long redPacketTotalAmount, int redPacketTotalQuantity) {

		int pos = 0;
		// When clickId is the session user id, kk_me is shown and only its first character gets
		// the RedPacketSelfSpan, which still reports clickName and clickId.
		if (clickId == UserSession.getInstance().getUserId()) {
			String midString = context.getString(R.string.kk_me);

			text.append(midString);
			text.setSpan(new RedPacketSelfSpan(this, clickName, clickId), pos, pos + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pos += 1;
		} else {
			text.append(clickName);
			text.setSpan(new RedPacketNameSpan(this, clickName, clickId), pos, pos + clickName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pos += clickName.length();
		}

		// The amount is checked first: 100000 or more picks message3. Below that, a quantity of 20
		// or more picks message2, and otherwise message1. For example, amount 50000 with quantity
		// 25 gives message2, and with quantity 5 gives message1.
		if (redPacketTotalAmount >= 100000) {
			String midString = context.getString(R.string.kk_redpacket_message3);
			text.append(midString);
			// pos advances by a fixed count rather than by midString's length, so the icon span
			// starts at the placeholder only when message3 and message1 are 12 characters long and
			// message2 is 14.
			pos += 12;
		} else if (redPacketTotalAmount < 100000 && redPacketTotalQuantity >= 20) {
			String midString = context.getString(R.string.kk_redpacket_message2);
			text.append(midString);
			pos += 14;
		} else {
			String midString = context.getString(R.string.kk_redpacket_message1);
			text.append(midString);
			pos += 12;
		}
		
		// The six characters of "packet" are only a placeholder under the icon span.
		String leftString = "packet";
		text.append(leftString);
		
		BitmapDrawable vipDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_redpacket_ay_icon);
		int width = 20;
		int high = 20;
		// The icon is 20 by 20 dp; at density 3.0 that is 60 by 60 pixels.
		vipDrawable.setBounds(0, 0, (int) (width * AppPaths.displayDensity), (int) (high * AppPaths.displayDensity));
		text.setSpan(new ImageSpan(vipDrawable), pos, pos + 6,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The RedPacketListSpan shares the icon's exact range.
		text.setSpan(new RedPacketListSpan(), pos, pos + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		Logger.info(TAG, "RedPacket MessageRedPacket str = " + text);
	}

	public RedPacketMessage(Context context, long clickId, String clickName,
			long reClickId, String reClickName, int redPacketNum, String redPacketTotal,
			String redPacketUnit) {

		// Unlike the first form, no session check here swaps a name for kk_me.
		String sign = "[" + context.getResources().getString(R.string.kk_news_sysmsg) + "] ";
		text.append(sign);
		text.append(context.getResources().getString(R.string.kk_congratulations));
		// The tag and the greeting take the system colour; the sender span starts after them.
		int start = text.length();
		text.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		text.append(clickName);
		text.setSpan(new RedPacketSenderSpan(this, clickName, clickId), start, start + clickName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int pos = start + clickName.length();

		String robs = context.getResources().getString(R.string.kk_redpacket_message4);
		text.append(robs);
		text.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), pos, pos + robs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += robs.length();

		text.append(reClickName);
		text.setSpan(new RedPacketReceiverSpan(this, reClickName, reClickId), pos, pos
				+ reClickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += reClickName.length();
		
		text.append(context.getResources().getString(R.string.kk_of));
		// Number, total and unit are joined with no separator, e.g. 3, " x ", "Rose" give "3 x Rose".
		String redPacket = String.valueOf(redPacketNum) + redPacketTotal
				+ redPacketUnit;
		text.append(redPacket);
		text.append("!");
		// kk_of, the amount and the closing mark take the system colour.
		text.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), pos, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		final int redPacketNumLen = String.valueOf(redPacketNum).length();
		final int redPacketTotalLen = redPacketTotal.length();
		final int redPacketUnitLen = redPacketUnit.length();
		Logger.info(TAG, "RedPacket MessageRedPacket str = " + text);
	}

	@Override
	public void clear() {
		text.clear();

	}

	@Override
	public void setTime(long ts) {
	}

	@Override
	public void bindView(View view) {
		if (view != null)
			((TextView) view).setText(text);
	}

	@Override
	public void setListener(NameClickListener listener) {
		this.listener = listener;

	}

	@Override
	public void setSelected(boolean selected) {

	}

	@Override
	public long getTime() {
		return 0;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

}
