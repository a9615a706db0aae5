/*
 * Switches the gift panel's category tab when a tab view, tagged with its index, is tapped. The
 * current tab index, centre offset and tab colours are static fields of GiftPopup, so every
 * instance shares them. When a guest taps category 256 and a send listener is set, the tap goes to
 * that listener instead, and the selection stays as it was.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;

final class GiftTabClickListener implements View.OnClickListener
{
	final HorizontalScrollView scrollView;
	final LinearLayout tabLayout;
	final GiftPopup owner;

	GiftTabClickListener(GiftPopup giftPopup, HorizontalScrollView hsv, LinearLayout ll)
	{
		owner = giftPopup;
		scrollView = hsv;
		tabLayout = ll;
	}

	@Override
	public final void onClick(View v)
	{
		if (v.getTag() != null)
		{
			int index = (Integer) v.getTag();
			// Tapping the tab that is already selected does nothing.
			if (GiftPopup.tabIndex != index)
			{
				GiftCategory category = GiftManager.getInstance().getCategory(index);
				if (category != null && category.getCategoryId() == 256 && UserSession.getInstance().isGuest()
						&& owner.sendListener != null)
				{
					owner.sendListener.onTabSelected(index);
				}
				else
				{
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// Example: a tab at screen x 500 with a centre offset of 300 scrolls the strip
					// by 200 px.
					int offsetX = location[0] - GiftPopup.tabCenterOffset;
					scrollView.smoothScrollBy(offsetX, 0);

					// The old tab is found through tabIndex, so it is restyled here and tabIndex
					// is only updated at the end.
					TextView tv = (TextView) tabLayout.getChildAt(GiftPopup.tabIndex);
					tv.setBackgroundResource(R.drawable.kk_room_gift_tab_btn);
					tv.setTextColor(GiftPopup.unselectedTabColor);
					tv = (TextView) tabLayout.getChildAt(index);
					tv.setBackgroundResource(R.drawable.kk_gift_title_bg);
					tv.setTextColor(GiftPopup.selectedTabColor);

					owner.rootView.findViewById(R.id.loading_progress).setVisibility(View.GONE);

					owner.refreshTabGifts(category, false);
					if (category != null)
					{
						owner.giftScroller.showGifts(category.getGifts(), false, owner.roomId, false);
					}
					GiftPopup.tabIndex = index;
				}
			}
		}
	}
}
