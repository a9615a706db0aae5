/*
 * Builds a small gift panel that shows the first three gifts of the first gift category as images.
 * getView inflates the layout once and calls loadGiftTabs, which keeps a progress indicator
 * visible until the gift manager has loaded its categories. requestRefresh reruns loadGiftTabs
 * later through LoadingHandler. Each filled image carries its Gift as a tag and shares one
 * GiftClickListener, which passes the selected user to the send callback. onHidden drops that
 * callback and dismisses the RoomPopper.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public final class GiftHdPopup implements PopupContent
{
	private final String TAG = "RoomGiftPop";

	View view;

	Context context;

	private ImageLoader imageLoader;

	private RoomPopper giftPanel;

	/**
	 * GiftClickListener passes this value as the count to the send callback.
	 */
	int width = 1;


	/**
	 * 目前选中的成员信息
	 */
	RoomMember selectedUser;

    GiftSendCallback sendListener;
	private ImageView giftOne;
	private ImageView giftTwo;
	private ImageView giftThree;
	
	private ChatRoomInfo roomInfo;
	private long userId;
	
	/**
	 * 设为true时不显示第一个类型礼物
	 */
	private boolean hideFirstTab = false;

	/**
	 * The no-argument Handler binds to the looper of the thread running the constructor, so
	 * refresh messages run loadGiftTabs on that thread.
	 */
	private Handler handler = new LoadingHandler(this);
	public GiftHdPopup(Context context, View anchor, long userId, boolean hideFirstTab)
	{
		this.userId = userId;
		this.context = context;
		this.hideFirstTab = hideFirstTab;
        giftPanel = new RoomPopper(anchor);
		
        imageLoader = new ImageLoader(this.context, (int)(40* AppPaths.displayDensity));
		
		ImageCacheConfig config = new ImageCacheConfig("gift");
		config.cacheDir = ImageCacheFactory.getCacheDir(context);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, config));
	}

	/**
	 * Requires getView to have run, because it uses view and the three image views. The category
	 * count drops by one when hideFirstTab is set, so 4 categories give 3. Nothing is filled
	 * unless that count is positive and the manager reports it has loaded.
	 */
	final void loadGiftTabs()
	{
		int tabSize = GiftManager.getInstance().getAllCategories().size();
		tabSize -= hideFirstTab ? 1 : 0;

		if (tabSize > 0 && GiftManager.getInstance().isLoaded())
		{
			view.findViewById(R.id.loading_progress).setVisibility(View.GONE);
			
			Logger.verbose(TAG, "tabSize = " + tabSize);

			GiftCategory category = GiftManager.getInstance().getCategory(0);
			// With hideFirstTab set, a first category whose id is 256 is skipped entirely and the
			// images stay empty.
			if (!hideFirstTab || category.getCategoryId() != 256)
			{
				ArrayList<Gift> gifts = category.getGifts();
				// Lists of three or fewer keep their order. Longer lists are sorted in place by
				// Gift's natural order before the first three are taken.
				if (category.getGifts().size() > 3)
				{
					Collections.sort(gifts);
				}

				if (gifts.size() > 0)
				{
					giftOne.setTag(gifts.get(0));
					String urlOne = GiftManager.getInstance().getBigGiftUrl(gifts.get(0).getId());
					imageLoader.loadImage(urlOne, giftOne);
				}
				if (gifts.size() > 1)
				{
					giftTwo.setTag(gifts.get(1));
					String urlTwo = GiftManager.getInstance().getBigGiftUrl(gifts.get(1).getId());
					imageLoader.loadImage(urlTwo, giftTwo);
				}
				if (gifts.size() > 2)
				{
					giftThree.setTag(gifts.get(2));
					String urlThree = GiftManager.getInstance().getBigGiftUrl(gifts.get(2).getId());
					imageLoader.loadImage(urlThree, giftThree);
				}

				// Only images that received a gift get the click listener, so taps on empty slots
				// are not handled.
				if (gifts.size() > 0)
				{
					giftOne.setOnClickListener(clickListener);
				}
				if (gifts.size() > 1)
				{
					giftTwo.setOnClickListener(clickListener);
				}
				if (gifts.size() > 2)
				{
					giftThree.setOnClickListener(clickListener);
				}
			}
		}
		else
		{
			view.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final View getView()
	{
		if (view != null)
		{
			return view;
		}
		Logger.info(TAG, "init View");

		view = LayoutInflater.from(context).inflate(R.layout.kk_room_pop_gift_hd_layout, null);
		
		giftOne = (ImageView) view.findViewById(R.id.gift_one);
		giftTwo = (ImageView) view.findViewById(R.id.gift_two);
		giftThree = (ImageView) view.findViewById(R.id.gift_three);
		
		loadGiftTabs();

		return view;
	}
	
	public final void setRoomInfo(ChatRoomInfo roomInfo)
	{
		this.roomInfo = roomInfo;
	}

	public final void setSelectedUser(RoomMember selectedUser)
	{
		this.selectedUser = selectedUser;
	}

	private ChatPopupListener popupListener;

	public final void setPopupListener(ChatPopupListener callback)
	{
		this.popupListener = callback;
	}

	public final void setSendListener(GiftSendCallback callback)
	{
		this.sendListener = callback;
	}

	/**
	 * Clearing the send callback stops any later image tap from sending.
	 */
	@Override
	public final void onHidden()
	{
		this.sendListener = null;
		if (giftPanel != null)
		{
			giftPanel.dismiss();
		}
	}

	@Override
	public final int getYOffset()
	{
		return 0;
	}

	/**
	 * Example: screenLongSide 1920 at density 3 gives 1920 - 807 = 1113.
	 */
	@Override
	public final int getHeight()
	{
		return AppPaths.screenLongSide - (int) (269 * AppPaths.displayDensity);
	}

	/**
	 * 200 density units, which is 600 px at density 3.
	 */
	@Override
	public final int getWidth()
	{
		return (int) (200 * AppPaths.displayDensity);
	}

	@Override
	public final int getAnimationStyle()
	{
		return 0;
	}

	/**
	 * One listener is shared by all three images. Field initializers run before the constructor
	 * body, so the listener already exists when getView attaches it.
	 */
	private View.OnClickListener clickListener = new GiftClickListener(this);

	@Override
	public final Drawable getBackground()
	{
		return context.getResources().getDrawable(android.R.color.transparent);
	}

	/**
	 * Posts message 11, which LoadingHandler handles by rerunning loadGiftTabs.
	 */
	public final void requestRefresh()
	{
		Message msg = handler.obtainMessage(11);
		handler.sendMessage(msg);
		
	}
}
