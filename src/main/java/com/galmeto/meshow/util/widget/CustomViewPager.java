package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Banner pager: turns to the next page every few seconds once startAutoScroll is called, pauses
 * while touched, keeps a scrolling parent list from taking its horizontal drags, and reports each
 * settled page to its IndicatorListener.
 */
public class CustomViewPager extends ViewPager {
	private static final long SCROLL_INTERVAL = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AutoScrollRunnable scrollRunnable = new AutoScrollRunnable(this);
	private ViewGroup nestedParent;
	private IndicatorListener pageListener;
	private int pageCount;
	private boolean loop;
	private boolean resumeAfterTouch;
	private boolean autoScrolling;

	public CustomViewPager(Context context) {
		super(context);
		init();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnPageChangeListener(new PagerPageListener(this));
	}

	public void setNestedParent(ViewGroup parent) {
		nestedParent = parent;
	}

	public void setPageListener(IndicatorListener listener) {
		pageListener = listener;
	}

	/**
	 * The number of real pages behind an adapter that repeats them.
	 */
	public void setPageCount(int count) {
		pageCount = count;
	}

	/**
	 * The auto scroll wraps from the adapter's last page to its first.
	 */
	public void enableLoop() {
		loop = true;
	}

	/**
	 * The auto scroll resumes after the user lets go of the pager.
	 */
	public void enableAutoScroll() {
		resumeAfterTouch = true;
	}

	public void startAutoScroll() {
		autoScrolling = true;
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, SCROLL_INTERVAL);
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		handler.removeCallbacks(scrollRunnable);
	}

	void scrollToNext() {
		PagerAdapter adapter = getAdapter();
		if (!autoScrolling || adapter == null || adapter.getCount() == 0 || pageCount <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			if (!loop) {
				autoScrolling = false;
				return;
			}
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
		handler.postDelayed(scrollRunnable, SCROLL_INTERVAL);
	}

	void onPageSettled(int position) {
		if (pageListener != null) {
			pageListener.onPageChanged(this, position);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (nestedParent != null) {
				nestedParent.requestDisallowInterceptTouchEvent(true);
			}
			handler.removeCallbacks(scrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (nestedParent != null) {
				nestedParent.requestDisallowInterceptTouchEvent(false);
			}
			if (autoScrolling && resumeAfterTouch) {
				handler.postDelayed(scrollRunnable, SCROLL_INTERVAL);
			} else {
				autoScrolling = false;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollRunnable);
		super.onDetachedFromWindow();
	}
}
