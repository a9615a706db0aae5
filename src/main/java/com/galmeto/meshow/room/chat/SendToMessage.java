/*
 * Builds a gift line: an optional badge and the clickable sender, kk_send_to, an optional badge
 * and the clickable receiver, then a space, the amount, the unit and the gift text. The gift text
 * is a placeholder. The constructor passes giftImgUrl to TimeFormatter.downloadImage with this
 * object as listener, and onDownloadComplete lays an ImageSpan over the trailing gift characters.
 * bindView keeps the ChatItemView so that a finished download can refresh it.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

public class SendToMessage implements ImageDownloadListener, ChatMessage
{
	private static final String TAG = SendToMessage.class.getSimpleName();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private Context context;
	/**
	 * The gift string; its length sets how many trailing characters the downloaded image covers.
	 */
	private String placeholder;
	/**
	 * The last bound view, or null after binding anything that is not a ChatItemView;
	 * onDownloadComplete redraws into it.
	 */
	private ChatItemView view;
	private long time;
	private boolean selected;
	NameClickListener listener;
	
	public SendToMessage(Context context, RoomMember user, RoomMember toUser, int amount, String unit, String gift, String giftImgUrl)
	{
		this.context = context;
		this.placeholder = gift;
		int pos = 0;
		
		// add vip icon
		String tmp = user.userName;
		long userId = user.userId;
		// A silenced user's kk_room_stealth_v_icon is drawn over the five characters "isMys", at
		// 16 by 18 dp.
		if (user.isSilenced)
		{
			text.append("isMys");
			BitmapDrawable vip = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
			vip.setGravity(Gravity.CENTER);
			int width = 16;
			int high = 18;
			vip.setBounds(0, 0, (int) (width * AppPaths.displayDensity), (int) (high * AppPaths.displayDensity));
			text.setSpan(new ImageSpan(vip), pos, pos + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pos += 5;
		}
		// user name
		if (tmp == null)
			tmp = String.valueOf(userId);
		text.append(tmp);
		text.setSpan(new SendSenderSpan(this, tmp, userId, user), pos, pos + tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pos += tmp.length();
		
		tmp = context.getString(R.string.kk_send_to);
		text.append(tmp);
		pos += tmp.length();
		
		// add vip icon
		if (toUser.isSilenced)
		{
			text.append("isMys");
			BitmapDrawable vip = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
			vip.setGravity(Gravity.CENTER);
			int width = 16;
			int high = 18;
			vip.setBounds(0, 0, (int) (width * AppPaths.displayDensity), (int) (high * AppPaths.displayDensity));
			text.setSpan(new ImageSpan(vip), pos, pos + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pos += 5;
		}
		
		tmp = toUser.userName;
		if (tmp == null)
			tmp = String.valueOf(toUser.userId);
		long toUserId = toUser.userId;
		text.append(tmp);
		text.setSpan(new SendReceiverSpan(this, tmp, toUserId, toUser), pos, pos + tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		StringBuilder rawMsg = new StringBuilder();
		// For example, amount 3, unit x and gift Rose append " 3xRose"; no separator goes between
		// the amount, unit and gift.
		rawMsg.append(' ').append(amount).append(unit).append(gift);
		text.append(rawMsg.toString());
		
		TimeFormatter.downloadImage(giftImgUrl, this);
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
		if (text != null && time > 0)
		{
			text.insert(0, TimeFormatter.format(time));
		}
	}

	@Override
	public void onDownloadComplete(Bitmap bitmap)
	{
		Logger.verbose(TAG, "onDownlodComplete : " + bitmap);
		final int len = text.length();
		// The image is applied only when there is a bitmap, a placeholder and non-empty text, so
		// nothing happens after clear.
		if (bitmap != null && placeholder != null && len != 0)
		{
			BitmapDrawable gift = new BitmapDrawable(bitmap);
			// The size is the bitmap size divided by 1.5, times density, times 1.3; a 60-pixel
			// side at density 2.0 gives 60 / 1.5 * 2 * 1.3 = 104 pixels.
			int width = (int) (bitmap.getWidth() / 1.5f * AppPaths.displayDensity * 1.3f);
			int high = (int) (bitmap.getHeight() / 1.5f * AppPaths.displayDensity * 1.3f);
						
			gift.setBounds(0, 0, width, high);
			// The range is counted back from the current end, so it hits the gift text as long as
			// nothing was appended after it; a time inserted at the front does not move it.
			text.setSpan(new ImageSpan(gift), len - placeholder.length(), len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (view != null)
				view.setText(text);
		}
	}

	@Override
	public void bindView(View view)
	{
		if (view != null && view instanceof ChatItemView)
		{
			this.view = (ChatItemView) view;
			this.view.setText(text);
		}
		else
			this.view = null;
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

	@Override
	public void onDownloadError()
	{
		Logger.error(TAG, "onDownlodError : " + -1);
	}
}
