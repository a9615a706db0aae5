/*
 * Inflates four pages from one layout and binds each to a StarLevelPanel keyed by its catalogue
 * slot. panel, progressView and retryView map a slot back to that page's objects. Replies arrive
 * from the MessageDispatcher in onResult, whose string value names the slot, and go to that
 * panel's onRooms. Registration comes before the four first refreshes. onDestroy undoes it and
 * drops pending progress messages.
 */
package com.galmeto.meshow.main.liveroom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Live rooms by star level: four tabs, one per star-level catalogue (24, 25, 26, 28), each a
 * StarLevelPanel; a sliding indicator under the tab titles follows the pager.
 */
public class StarLevelActivity extends Activity implements ResultListener {

	final String logTag = StarLevelActivity.class.getSimpleName();

	/**
	 * Catalogue slots in tab order: index i is both page i and tab title i.
	 */
	static final int[] SLOTS = {24, 25, 26, 28};

	StarLevelPanel firstPanel, secondPanel, thirdPanel, fourthPanel;
	View newStarsRetryView, risingStarsRetryView, starsRetryView, superstarsRetryView;
	View newStarsProgressView, risingStarsProgressView, starsProgressView, superstarsProgressView;
	AnimProgressBar newStarsProgressBar, risingStarsProgressBar, starsProgressBar, superstarsProgressBar;
	int currentTab;
	ViewPager viewPager;
	TextView tabTitle0, tabTitle1, tabTitle2, tabTitle3;
	/**
	 * Left edges of the four tab titles, each a quarter of the screen width, for the indicator to
	 * move between.
	 */
	float tabX0, tabX1, tabX2, tabX3;
	View tabIndicator;
	/**
	 * The panels post their loading, empty and error states to this handler.
	 */
	ProgressMessageHandler progressHandler;
	/**
	 * Key returned by register; unregister needs it back.
	 */
	private String dispatcherKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_star_level);
		progressHandler = new ProgressMessageHandler(this);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_star_level_title);
		findViewById(R.id.left_bt).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		tabTitle0 = (TextView) findViewById(R.id.tab_title0);
		tabTitle1 = (TextView) findViewById(R.id.tab_title1);
		tabTitle2 = (TextView) findViewById(R.id.tab_title2);
		tabTitle3 = (TextView) findViewById(R.id.tab_title3);
		tabTitle0.setOnClickListener(new TabClickListener(this, 0));
		tabTitle1.setOnClickListener(new TabClickListener(this, 1));
		tabTitle2.setOnClickListener(new TabClickListener(this, 2));
		tabTitle3.setOnClickListener(new TabClickListener(this, 3));
		// Only the first title starts highlighted, matching the pager's first page.
		tabTitle0.setTextColor(getResources().getColor(R.color.kk_news_notify_bnt));
		// A 1080-pixel-wide screen gives 270 px per tab, so the tabs start at 0, 270, 540 and 810.
		float tabWidth = getResources().getDisplayMetrics().widthPixels / 4f;
		tabX0 = 0;
		tabX1 = tabWidth;
		tabX2 = tabWidth * 2;
		tabX3 = tabWidth * 3;
		tabIndicator = findViewById(R.id.tab_indicator);
		ViewGroup.LayoutParams params = tabIndicator.getLayoutParams();
		// The indicator is one tab wide.
		params.width = (int) tabWidth;
		tabIndicator.setLayoutParams(params);

		LayoutInflater inflater = LayoutInflater.from(this);
		ArrayList pages = new ArrayList();
		View[] pageViews = new View[SLOTS.length];
		for (int i = 0; i < SLOTS.length; i++) {
			// Pages are inflated without a parent and handed to the pager adapter as a list.
			pageViews[i] = inflater.inflate(R.layout.kk_star_level_page, null);
			pages.add(pageViews[i]);
		}
		// The panel slots must follow SLOTS order so that page i belongs to SLOTS[i]. Each panel
		// gets its own refresh callback class.
		firstPanel = new StarLevelPanel(this, 24, pageViews[0], new FirstPanelRefreshCallback(this));
		secondPanel = new StarLevelPanel(this, 25, pageViews[1], new SecondPanelRefreshCallback(this));
		thirdPanel = new StarLevelPanel(this, 26, pageViews[2], new ThirdPanelRefreshCallback(this));
		fourthPanel = new StarLevelPanel(this, 28, pageViews[3], new FourthPanelRefreshCallback(this));
		// All pages share one layout, so the same ids are looked up inside each page view rather
		// than in the activity.
		newStarsProgressView = pageViews[0].findViewById(R.id.progress_view);
		risingStarsProgressView = pageViews[1].findViewById(R.id.progress_view);
		starsProgressView = pageViews[2].findViewById(R.id.progress_view);
		superstarsProgressView = pageViews[3].findViewById(R.id.progress_view);
		newStarsRetryView = pageViews[0].findViewById(R.id.retry_view);
		risingStarsRetryView = pageViews[1].findViewById(R.id.retry_view);
		starsRetryView = pageViews[2].findViewById(R.id.retry_view);
		superstarsRetryView = pageViews[3].findViewById(R.id.retry_view);
		newStarsProgressBar = (AnimProgressBar) pageViews[0].findViewById(R.id.loading_progress);
		risingStarsProgressBar = (AnimProgressBar) pageViews[1].findViewById(R.id.loading_progress);
		starsProgressBar = (AnimProgressBar) pageViews[2].findViewById(R.id.loading_progress);
		superstarsProgressBar = (AnimProgressBar) pageViews[3].findViewById(R.id.loading_progress);
		for (int i = 0; i < SLOTS.length; i++) {
			// This has to come after the retry view fields are assigned above, since retryView
			// reads those fields.
			retryView(SLOTS[i]).setOnClickListener(new StarLevelRetryClickListener(this, SLOTS[i]));
		}

		viewPager = (ViewPager) findViewById(R.id.star_level_pager);
		viewPager.setAdapter(new TabPagerAdapter(this, pages));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		// Registered before the refreshes below, so the dispatcher already knows this listener
		// when the requests go out.
		dispatcherKey = MessageDispatcher.getInstance().register(this);
		firstPanel.refresh();
		secondPanel.refresh();
		thirdPanel.refresh();
		fourthPanel.refresh();
	}

	/**
	 * An unknown slot gives null; every caller here checks for it.
	 */
	final StarLevelPanel panel(int slot) {
		switch (slot) {
		case 24:
			return firstPanel;
		case 25:
			return secondPanel;
		case 26:
			return thirdPanel;
		case 28:
			return fourthPanel;
		default:
			return null;
		}
	}

	final View progressView(int slot) {
		// Any slot other than 24, 25 or 26 falls through to the last page's view, whereas panel
		// returns null for it.
		return slot == 24 ? newStarsProgressView : slot == 25 ? risingStarsProgressView : slot == 26 ? starsProgressView : superstarsProgressView;
	}

	final View retryView(int slot) {
		return slot == 24 ? newStarsRetryView : slot == 25 ? risingStarsRetryView : slot == 26 ? starsRetryView : superstarsRetryView;
	}

	/**
	 * Loads the slot's panel again.
	 */
	final void reloadSlot(int slot) {
		// An unknown slot reloads nothing.
		StarLevelPanel panel = panel(slot);
		if (panel != null) {
			panel.refresh();
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		// Only event type 10002002 carrying a slot string is handled; every other event is
		// ignored.
		if (event.getType() != 10002002 || event.getStringValue() == null) {
			return;
		}
		try {
			// The string "26" selects thirdPanel. A number outside SLOTS parses but maps to no
			// panel and is dropped.
			StarLevelPanel panel = panel(Integer.parseInt(event.getStringValue()));
			if (panel != null) {
				panel.onRooms(event);
			}
		} catch (NumberFormatException e) {
			// A non-numeric slot string is logged and not handled.
			Logger.warn(logTag, "not a star level: " + event.getStringValue());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session start, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops dispatcher replies from reaching this destroyed activity.
		MessageDispatcher.getInstance().unregister(dispatcherKey);
		dispatcherKey = null;
		// A null token removes every pending message and callback, so no queued panel state runs
		// after destroy.
		progressHandler.removeCallbacksAndMessages(null);
	}
}
