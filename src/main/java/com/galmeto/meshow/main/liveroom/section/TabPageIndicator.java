package com.galmeto.meshow.main.liveroom.section;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galmeto.goldencoastgroup.R;

/**
 * 带指示器的多标签容器
 * 
 */
public class TabPageIndicator extends HorizontalScrollView implements
		PageIndicator {

	/**
	 * Used when the adapter has no title, so setText is never given null.
	 */
	private static final CharSequence EMPTY_TITLE = "";

	/** The mSelectedIndex. */
	private int selectedIndex;

	/** The mViewPager. */
	ViewPager viewPager;

	/** The mPageListener. */
	private ViewPager.OnPageChangeListener pageListener;

	/** The mCallback. */
	TabReselectedListener callback;

	/** The m scroll run. */
	Runnable scrollRunnable;

	/**
	 * Listener put on every tab.
	 */
	private final View.OnClickListener tabClickListener = new TabClickListener(this);

	/** The m linear. */
	private final LinearLayout tabContainer;

	/** The m tab width. */
	int tabWidth;

	/** The screen width. */
	private int screenWidth = 0;

	/**
	 * Instantiates a new page indicator.
	 * @param context the context
	 */
	public TabPageIndicator(Context context) {
		this(context, null);
	}


	/**
	 * {@inheritDoc}
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int,
	 * float, int)
	 */
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
	 * (int)
	 */
	public void onPageSelected(int position) {
		// Tab state is updated first, then the client listener runs, so it sees the new selection.
		setCurrentTab(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	/**
	 * Instantiates a new page indicator.
	 * @param context the context
	 * @param attrs the attrs
	 */
	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Screen width is read only here, at construction.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		tabContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.kk_section_tab_linear, null);
		addView(tabContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the tabs.
	 */
	public final void buildTabs() {
		tabContainer.removeAllViews();

		PagerAdapter pagerAdapter = viewPager.getAdapter();
		
		int count = pagerAdapter.getCount();
		// With one tab or none the strip is hidden, but the tabs are still built.
		if(count <= 1) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < count; i++) {
			CharSequence title = pagerAdapter.getPageTitle(i);
			if (title == null) {
				title = EMPTY_TITLE;
			}
			TabView v = new TabView(this,
					getContext());
			v.index = i;
			v.setFocusable(true);
			v.setOnClickListener(tabClickListener);
			v.setText(title);
			// Zero width with weight 1 splits the container evenly among the tabs.
			tabContainer.addView(
					v,
					new LinearLayout.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps an index at or above count to the last tab; e.g. 7 with 5 tabs becomes 4.
		if (count > 0 && selectedIndex >= count) {
			selectedIndex = count - 1;
		}
        
		setCurrentTab(selectedIndex);
		requestLayout();
	}

	/**
	 * Sets the current tab.
	 * @param position the new current tab
	 */
	public final void setCurrentTab(int position) {
		// setViewPager must be called before this.
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = position;
		// Also moves the pager. selectedIndex is kept so buildTabs and onMeasure can restore it.
		viewPager.setCurrentItem(position);

		final int tabCount = tabContainer.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View child = tabContainer.getChildAt(i);
			boolean isSelected = (i == position);
			child.setSelected(isSelected);
			if (isSelected) {
				final View tabView = tabContainer.getChildAt(position);
				// Only one scroll is ever pending: the previous runnable is removed, so quick tab
				// changes scroll to the latest tab.
				if (scrollRunnable != null) {
					removeCallbacks(scrollRunnable);
				}
				scrollRunnable = new TabScrollRunnable(this,
						tabView);
				post(scrollRunnable);
			}
		}
	}

	/**
	 * Sets the on page change listener.
	 * @param listener the new on page change listener
	 */
	public final void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/**
	 * Sets the view pager.
	 * @param viewPager the new view pager
	 */
	public final void setViewPager(ViewPager viewPager) {
		// Binding the same pager again does nothing and does not rebuild the tabs.
		if (this.viewPager == viewPager) {
			return;
		}
		if (this.viewPager != null) {
			// Detach from the old pager so it stops reporting to this indicator.
			this.viewPager.setOnPageChangeListener(null);
		}
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		this.viewPager = viewPager;
		// This replaces any listener already on the pager; other listeners must go through
		// setOnPageChangeListener.
		viewPager.setOnPageChangeListener(this);
		buildTabs();
	}

	/** (non-Javadoc)
	 * @see android.widget.HorizontalScrollView#onAttachedToWindow()
	 */
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posts the pending scroll again, since onDetachedFromWindow removes it.
		if (scrollRunnable != null) {
			post(scrollRunnable);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.HorizontalScrollView#onDetachedFromWindow()
	 */
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
	}

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.HorizontalScrollView#onMeasure(int,
     * int)
     */
    public void onMeasure(int widthSpec, int heightSpec) {
        final int widthMode = MeasureSpec.
                getMode(widthSpec);
        final boolean lockedExpanded = widthMode ==
                MeasureSpec.EXACTLY;
        // Only an exact width makes the content fill the viewport.
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.
                getChildCount();
        // With more than two tabs, each gets screenWidth / count, e.g. 1080 / 4 = 270 px. Two tabs
        // split the measured width in half; otherwise the width is -1.
        if (childCount > 1 && (widthMode ==
                MeasureSpec.EXACTLY || widthMode ==
                MeasureSpec.AT_MOST)) {
        	if (childCount > 2) {
        		tabWidth = screenWidth /
        				childCount;
        	} else {
        		tabWidth = MeasureSpec
        				.getSize(widthSpec) /
        				2;
        	}
        } else {
            tabWidth = -1;
        }
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthSpec, heightSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth !=
                newWidth) {
            // Recenter the tab display if we're at a new size.
            setCurrentTab(
                    selectedIndex);
        }
    }

}
