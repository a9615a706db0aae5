/*
 * Lays out a vertical view with a ViewPager above a row of page dots, and fills the pager from a
 * copied gift list. loadGifts rebuilds all of it for a new list: a fresh adapter sized to the page
 * count, one dot per page, and a return to the first page. The selected gift is a static field, so
 * every instance shares it. It survives a reload until clearSelection is called.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.gift.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift grid of the landscape gift bar: pages of 6 gifts (3 columns) with page dots.
 * selectedIndex is the page shown. A tap on a gift first runs dismissCallback (closing the count
 * list).
 */
public class HDGiftScroller extends LinearLayout {
	static Gift selectedGift;
	Context context;
	List gifts = new ArrayList();
	long roomId;
	int selectedIndex;
	LinearLayout indicatorLayout;
	GiftClickInterceptor clickInterceptor;
	PopupWindow.OnDismissListener dismissCallback;
	private ViewPager pager;

	public HDGiftScroller(Context context) {
		super(context);
		init(context);
	}

	public HDGiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		pager = new ViewPager(context);
		// Height 0 with weight 1 lets the pager take all the height left after the fixed 12 dp dot
		// row.
		addView(pager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setGravity(Gravity.CENTER);
		addView(indicatorLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (12 * AppPaths.displayDensity)));
		pager.setOnPageChangeListener(new HDGiftPageChangeListener(this));
	}

	public static Gift getSelectedGift() {
		return selectedGift;
	}

	public final void setDismissCallback(PopupWindow.OnDismissListener callback) {
		dismissCallback = callback;
	}

	public final void loadGifts(List list, long roomId) {
		this.roomId = roomId;
		// Copying the list means later changes to the caller's list do not reach the grid.
		gifts = new ArrayList(list);
		// Rounds up to whole pages of 6: 13 gifts give (13+5)/6 = 3 pages, 12 give 2, and an empty
		// list gives 0 pages and no dots.
		int pages = (gifts.size() + 5) / 6;
		HDGiftPagerAdapter adapter = new HDGiftPagerAdapter(this);
		adapter.setCount(pages);
		pager.setAdapter(adapter);
		indicatorLayout.removeAllViews();
		for (int i = 0; i < pages; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding((int) (3 * AppPaths.displayDensity), 0, (int) (3 * AppPaths.displayDensity), 0);
			dot.setImageResource(i == 0 ? R.drawable.kk_gift_pop_idx_selected : R.drawable.kk_gift_pop_idx_normal);
			indicatorLayout.addView(dot);
		}
		selectedIndex = 0;
		pager.setCurrentItem(0);
	}

	/** Forgets the selected gift. */
	public static void clearSelection() {
		selectedGift = null;
	}
}
