/*
 * Supplies the list of chat-target names that the gift panel shows in a popup. getView inflates
 * the list once and reuses it until onHidden clears the view, adapter and listener, so the next
 * getView builds everything again. setWidth only takes effect if it is called before the view is
 * first built. The two anchor values are stored here and returned later through getYOffset and
 * getHeight.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmeto.meshow.R;

public class ChatToPopup implements PopupContent
{
	private CarNameAdapter adapter;
	private final String TAG = ChatToPopup.class.getSimpleName();
	private View view;
	String[] items;
	private Context context;
	private ListView listView;
	TargetSelectListener listener;

	public ChatToPopup(Context context, String[] items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public final View getView()
	{
		if (view != null)
		{
			return view;
		}
		view = LayoutInflater.from(context).inflate(R.layout.kk_room_pop_chat_to, null);
		listView = (ListView) view.findViewById(R.id.chat_list);
		// A width of zero or less keeps the width from the layout.
		if (width > 0)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
			params.width = width;
			listView.setLayoutParams(params);
		}
		// The adapter and the item click handler both receive this popup, whose items and listener
		// fields are package-private.
		adapter = new CarNameAdapter(this, context);
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChatItemClickListener(this));
		return view;
	}

	private int width;

	public final void setWidth(int widthPx)
	{
		this.width = widthPx;
	}

	public final void setListener(TargetSelectListener l)
	{
		this.listener = l;
	}

	@Override
	public final void onHidden()
	{
		if (listView != null)
		{
			listView.setAdapter(null);
		}
		this.listView = null;
		adapter.reset();
		this.listener = null;
		adapter = null;
		view = null;
	}

	private int anchorX = -1;

	public final void setAnchorX(int x)
	{
		this.anchorX = x;
	}

	/**
	 * Returns the value given to setAnchorX, or -1 if none was set.
	 */
	@Override
	public final int getYOffset()
	{
		return anchorX;
	}

	private int anchorY = -1;

	public final void setAnchorY(int y)
	{
		this.anchorY = y;
	}

	/**
	 * Returns the value given to setAnchorY, or -1 if none was set.
	 */
	@Override
	public final int getHeight()
	{
		return anchorY;
	}

	@Override
	public final int getWidth()
	{
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public final int getAnimationStyle()
	{
		return R.style.KKRoomPopupColorAnimation;
	}

	@Override
	public final Drawable getBackground()
	{
		return context.getResources().getDrawable(R.drawable.kk_room_color_font_bg);
	}

}
