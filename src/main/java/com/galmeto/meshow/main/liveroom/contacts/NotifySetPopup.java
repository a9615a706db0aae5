/*
 * Popup content offering three group-notification options plus cancel. getView inflates the
 * layout, colors the option at selectedIndex blue, tags the three options with 0, 1 and 2, and
 * attaches the listeners stored by the setters. Because the listeners are read during inflation,
 * setOptionClickListener and setCancelClickListener must be called before getView.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.room.poplayout.PopupContent;

public final class NotifySetPopup
	implements PopupContent
{
	private Context context;
	private OnClickListener optionClickListener;
	private OnClickListener cancelClickListener;
	/**
	 * An index outside 0–2 highlights no option.
	 */
	private int selectedIndex;
	
	public NotifySetPopup(Context c, int index)
	{
		context = c;
		selectedIndex = index;
	}
	
	public final View getView()
	{
		View root = LayoutInflater.from(context).inflate(R.layout.kk_im_group_notify_set_pop, null);
		TextView tab_all = (TextView) root.findViewById(R.id.notify_all);
		TextView tab_owner = (TextView) root.findViewById(R.id.notify_owner);
		TextView tab_none = (TextView) root.findViewById(R.id.notify_none);
		TextView cancel = (TextView) root.findViewById(R.id.cancel);
		switch(selectedIndex)
		{
		case 0:
			tab_all.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
			break;
		case 1:
			tab_owner.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
			break;
		case 2:
			tab_none.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
			break;
		}
		// One option listener serves all three views and tells them apart by their Integer tag.
		tab_all.setTag(Integer.valueOf(0));
		tab_owner.setTag(Integer.valueOf(1));
		tab_none.setTag(Integer.valueOf(2));
		
		tab_all.setOnClickListener(optionClickListener);
		tab_owner.setOnClickListener(optionClickListener);
		tab_none.setOnClickListener(optionClickListener);
		
		cancel.setOnClickListener(cancelClickListener);
		return root;
	}

	public final int getWidth()
	{
		return -1;
	}

	public final int getHeight()
	{
		return 0;
	}

	public final int getYOffset()
	{
		return 0;
	}

	public final int getAnimationStyle()
	{
		return R.style.KKRoomPopupLoginAnimation;
	}

	/**
	 * The transparent background leaves only the inflated layout visible.
	 */
	public final Drawable getBackground()
	{
		return context.getResources().getDrawable(android.R.color.transparent);
	}

	/**
	 * Nothing needs releasing when the popup hides.
	 */
	public final void onHidden()
	{
		
	}
	
	public final void setOptionClickListener(OnClickListener listener)
	{
		optionClickListener = listener;
	}
	
	public final void setCancelClickListener(OnClickListener listener)
	{
		cancelClickListener = listener;
	}
}
