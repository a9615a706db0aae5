/*
 * Builds one system-coloured chat line from a nickname and a goods name: a bracketed
 * kk_news_luckystar_sysmsg tag, kk_congratulations, the nickname, kk_get_mon2 and
 * kk_get_luckystar_gift, the goods name and "!". Nothing in it is clickable and the text is fixed
 * after the constructor; time, selection and listener calls do nothing.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

/**
 * 幸运星夺宝中奖信息展示
 *
 */

public class LuckyStarWinMessage implements ChatMessage {

	private static final String TAG = LuckyStarWinMessage.class
			.getSimpleName();

	private SpannableStringBuilder text = new SpannableStringBuilder();

	public LuckyStarWinMessage(Context context, String nickname,
			String goodsName) {

		// The system tag is wrapped in brackets and leads the line.
		String sign = "[" + context.getResources().getString(R.string.kk_news_luckystar_sysmsg) + "] ";

		text.append(sign);
		text.append(context.getResources().getString(
				R.string.kk_congratulations));
		text.append(nickname);
		text.append(context.getResources()
				.getString(R.string.kk_get_mon2)
				+ context.getResources().getString(
						R.string.kk_get_luckystar_gift));

		text.append(goodsName);
		text.append("!");

		// The colour span is set after all appends so it covers the whole line; with
		// EXCLUSIVE_EXCLUSIVE, a span set earlier would not grow over text appended later.
		text.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), 0,
				text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		Logger.info(TAG, "LuckyStar MessageLuckyStarWin str = " + text);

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
