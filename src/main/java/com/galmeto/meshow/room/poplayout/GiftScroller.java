package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.gift.Gift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gift grid of the gift popup: pages of 8 gifts in a ViewPager with a row of page dots. The
 * selected gift is shared by every scroller (the send button reads it).
 */
public class GiftScroller extends LinearLayout {
	static Gift selectedGift;
	Context context;
	List gifts = new ArrayList();
	long roomId;
	int currentPage;
	LinearLayout indicatorLayout;
	SelectableImageView selectedView;
	GiftClickInterceptor clickInterceptor;
	private ViewPager pager;
	private GiftPagerAdapter adapter;

	public GiftScroller(Context context) {
		super(context);
		init(context);
	}

	public GiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		pager = new ViewPager(context);
		addView(pager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setGravity(Gravity.CENTER);
		addView(indicatorLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (12 * AppPaths.displayDensity)));
		pager.setOnPageChangeListener(new GiftPageChangeListener(this));
	}

	public static Gift getSelectedGift() {
		return selectedGift;
	}

	public final void setClickInterceptor(GiftClickInterceptor interceptor) {
		clickInterceptor = interceptor;
	}

	/**
	 * Shows the gifts (sorted by price when sort is set) of the room. keepPage stays on the page
	 * shown, for a list that was only refreshed.
	 */
	public final void loadGifts(List list, boolean sort, long roomId, boolean keepPage) {
		this.roomId = roomId;
		ArrayList copy = new ArrayList(list);
		if (sort) {
			Collections.sort(copy);
		}
		int page = keepPage ? currentPage : 0;
		if (adapter != null) {
			adapter.destroy();
		}
		gifts = copy;
		int pages = (gifts.size() + 7) / 8;
		adapter = new GiftPagerAdapter(this);
		adapter.setCount(pages);
		pager.setAdapter(adapter);
		indicatorLayout.removeAllViews();
		if (page >= pages) {
			page = Math.max(0, pages - 1);
		}
		for (int i = 0; i < pages; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding((int) (3 * AppPaths.displayDensity), 0, (int) (3 * AppPaths.displayDensity), 0);
			dot.setImageResource(i == page ? R.drawable.kk_gift_pop_idx_selected : R.drawable.kk_gift_pop_idx_normal);
			indicatorLayout.addView(dot);
		}
		currentPage = page;
		selectedView = null;
		pager.setCurrentItem(page);
	}

	/** The gifts of another tab. */
	public final void showGifts(List list, boolean sort, long roomId, boolean keepPage) {
		loadGifts(list, sort, roomId, keepPage);
	}

	public final void release() {
		if (adapter != null) {
			adapter.destroy();
			adapter = null;
		}
		pager.setAdapter(null);
		indicatorLayout.removeAllViews();
		selectedView = null;
		clickInterceptor = null;
	}
}
