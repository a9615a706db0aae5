/*
 * Builds a vertical panel of a ViewPager of emoticon pages over a row of page dots, starting
 * hidden. Pages come from EmoPagerAdapter, page changes go to EmoPageChangeListener, and show and
 * hide requests are posted to EmoVisibilityHandler rather than applied at once. Decoded bitmaps
 * live in bitmapCache until release recycles them.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

/**
 * The emoticon panel under the chat input: pages of 28 emoticons from assets/kktv/emo_static with
 * a dot per page. A tap reports the emoticon's file name to the select listener.
 */
public class RoomEmoView extends LinearLayout {

	/** Decoded emoticons by their global index. */
	SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
	EmoSelectListener selectListener;
	LinearLayout indicatorLayout;
	int currentPage;
	private ViewPager pager;
	private EmoPagerAdapter adapter;
	private final Handler handler = new EmoVisibilityHandler(this);

	public RoomEmoView(Context context) {
		super(context);
		init(context);
	}

	public RoomEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		pager = new ViewPager(context);
		// The pager is 150 px times the display density, never less than 150 px: density 2 gives
		// 300 px, density 0.75 gives 150.
		pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (150 * Math.max(1, AppPaths.displayDensity))));
		adapter = new EmoPagerAdapter(this, context);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new EmoPageChangeListener(this));
		addView(pager);
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setGravity(Gravity.CENTER);
		addView(indicatorLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// One dot per adapter page, the first drawn as selected because the pager opens on page 0.
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(i == 0 ? R.drawable.kk_gift_pop_idx_selected : R.drawable.kk_gift_pop_idx_normal);
			dot.setPadding(4, 4, 4, 4);
			indicatorLayout.addView(dot);
		}
		setVisibility(View.GONE);
	}

	public final void setEmoSelectListener(EmoSelectListener listener) {
		this.selectListener = listener;
	}

	public final void show() {
		// Dropping the opposite queued message means only the latest of show and hide is still
		// pending.
		handler.removeMessages(2);
		handler.sendEmptyMessage(1);
	}

	public final void hide() {
		handler.removeMessages(1);
		handler.sendEmptyMessage(2);
	}

	/** Drops the decoded emoticons. */
	public final void release() {
		// Pending show or hide messages are dropped first, before the bitmaps are recycled.
		handler.removeCallbacksAndMessages(null);
		for (int i = 0; i < bitmapCache.size(); i++) {
			Bitmap bitmap = bitmapCache.valueAt(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
		adapter.clearPages();
		selectListener = null;
	}
}
