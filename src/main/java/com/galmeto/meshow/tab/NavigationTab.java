/*
 * A navigation tab view that inflates a layout holding a label, an icon, a flag image and a count
 * badge. Its setters store values in package-visible fields and post a message to
 * NavigationTabHandler, which applies them to the views on the handler's thread. The message codes
 * are badge, text and state. A click runs NavigationTabClickListener, which selects the tab and
 * reports it to the registered OnTabCheckedListener, and NavigationTabBar registers itself as that
 * listener.
 */
package com.galmeto.meshow.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;

public class NavigationTab extends RelativeLayout {
	/**
	 * Holds the last count the handler applied, not a count that is still queued.
	 */
	int badgeCount;

	OnTabCheckedListener checkedListener;
	ImageView flag;
	int unselectedIconRes;

	@SuppressLint("HandlerLeak")
	Handler handler;
	boolean selected; // current selection state
	int selectedIconRes; // icon when tab is selected
	TextView label;
	ImageView icon;

	final String logTag = NavigationTab.class.getSimpleName();

	TextView countBadge; // badge num

	/**
	 * The three codes match cases 1, 2 and 3 in NavigationTabHandler.dispatchMessage.
	 */
	private final int whatBadge = 0x1;

	private final int whatText = 0x2;

	private final int whatState = 0x3;

	private View.OnClickListener clickListener;

	private View.OnLongClickListener longClickListener;

	boolean badgeHidden;

	String selectedColor = "#87CEEB";

	String unselectedColor = "#FFFFFF";

	String tabKey;

	public NavigationTab(Context context) {
		super(context);
		// The handler and both listeners are created before initViews, because initViews registers
		// the listeners on this view.
		handler = new NavigationTabHandler(this);
		clickListener = new NavigationTabClickListener(this);
		longClickListener = new NavigationTabLongClickListener(this);
		initViews();
	}

	public NavigationTab(Context context, AttributeSet attr) {
		super(context, attr);
		handler = new NavigationTabHandler(this);
		clickListener = new NavigationTabClickListener(this);
		longClickListener = new NavigationTabLongClickListener(this);
		initViews();
	}

	public NavigationTab(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		handler = new NavigationTabHandler(this);
		clickListener = new NavigationTabClickListener(this);
		longClickListener = new NavigationTabLongClickListener(this);
		initViews();
	}

	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.kk_navigation_tab, null);
		addView(v, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		label = (TextView) findViewById(R.id.label);
		icon = (ImageView) findViewById(R.id.img);
		flag = (ImageView) findViewById(R.id.flag);
		countBadge = (TextView) findViewById(R.id.count);
		// Starts in the unselected color. The icon stays unset until a state message runs.
		label.setTextColor(Color.parseColor(unselectedColor));
		this.setOnClickListener(clickListener);
		this.setOnLongClickListener(longClickListener);

	}

	/**
	 * get badge count
	 */
	public final int getBadgeCount() {
		return badgeCount;
	}

	public final void setBadgeCount(int count) {
		// The count travels in arg1 and is stored in badgeCount only when the handler runs, so an
		// immediate getBadgeCount still returns the older value.
		handler.obtainMessage(whatBadge, count, 0).sendToTarget();
	}

	public final void setCheckedListener(OnTabCheckedListener listener) {
		this.checkedListener = listener;
	}

	public final void setLabel(String text) {
		handler.obtainMessage(whatText, text).sendToTarget();
	}

	public final void setBadgeHidden(boolean flag) {
		badgeHidden = flag;
		// Reposts the stored count so the new hidden flag reaches the views, unless a badge
		// message is already queued and will apply it.
		if (!handler.hasMessages(whatBadge))
			this.setBadgeCount(badgeCount);
	}

	public final String getTabKey() {
		return tabKey;
	}

	/**
	 * set tab label by label ID
	 */
	public final void setLabelRes(int resId) {
		handler.obtainMessage(whatText, getContext().getString(resId)).sendToTarget();
	}

	public final void setSelectedColor(String color) {
		selectedColor = color;
		// Repaints only when the changed color is the one now showing. The icon and unselected
		// setters below follow the same rule.
		if (selected)
			handler.sendEmptyMessage(whatState);
	}

	/**
	 * set tab selection state
	 */
	public final void setTabSelected(boolean state) {
		selected = state;
		// Always posts a state message, even when the state is unchanged.
		handler.sendEmptyMessage(whatState);
	}

	/**
	 * set icon img when selected
	 */
	public final void setSelectedIcon(int resId) {
		selectedIconRes = resId;
		if (selected)
			handler.sendEmptyMessage(whatState);
	}

	/**
	 * set color when item is not selected
	 */
	public final void setUnselectedColor(String color) {
		unselectedColor = color;
		if (!selected)
			handler.sendEmptyMessage(whatState);
	}

	/**
	 * 
	 * set icon when item is not selected
	 * 
	 */
	public final void setUnselectedIcon(int resId) {
		unselectedIconRes = resId;
		if (!selected)
			handler.sendEmptyMessage(whatState);
	}

	public final void setTabKey(String key) {
		tabKey = key;
		// The key must be non-null, since equals is called on it. A key other than these three
		// leaves the view ID unchanged. NavigationTabBar compares these IDs with the clicked
		// view's ID.
		if (key.equals("live")) {
			setId(R.id.on_live);
		} else if (key.equals("news")) {
			setId(R.id.newslayout);
		} else if (key.equals("me")) {
			setId(R.id.car_name);
		}
	}

}
