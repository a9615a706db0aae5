/*
 * Contacts screen built around a ViewPager whose pages come from ContactsPagerAdapter, with a row
 * of tabs and a sliding cursor beneath them. onCreate positions the cursor, wires the tab, back
 * and add buttons to listener classes that receive this activity, and sets currentPage to 0.
 * onResume calls onSelected on the page at currentPage. The fields are package-visible, which puts
 * them within reach of those listeners.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.umeng.analytics.MobclickAgent;

public class Contacts extends Activity {
	static final String TAG = Contacts.class.getSimpleName();
	View cursorView;
	ViewPager viewPager;
	ContactsPagerAdapter pagerAdapter;
	LinearLayout tabsLayout;
	/**
	 * Index of the page to notify in onResume. It starts at 0 in onCreate.
	 */
	int currentPage ;
	
	public final void openGroupCreate() {
		startActivity(new Intent(this, GroupCreate.class));
	}
	
	/**
	 * Ends the screen with the same stay-here / slide-out-to-right animation pair that the
	 * popular-stars close button uses.
	 */
	public void onBack() {
		finish();
		this.overridePendingTransition(R.anim.kk_stay_here,
				R.anim.kk_out_to_right);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_contacts);
		cursorView = findViewById(R.id.cursor);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
		// center the 60dp cursor within the first of four tabs
		int leftMargin = (int) ((AppPaths.screenShortSide / 4 - 60.0F * AppPaths.displayDensity) / 2.0F);
		// Worked example: with a 1080px short side and density 3, (270 − 180) / 2 gives a 45px
		// left margin.
		lp.leftMargin = leftMargin;
		cursorView.setLayoutParams(lp);
		currentPage = 0;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new ContactsPagerAdapter(this, this);
		viewPager.setAdapter(pagerAdapter);
		ContactsPageChangeListener pageChangeListener = new ContactsPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
		tabsLayout = (LinearLayout) findViewById(R.id.tabs_layout);
		int childCount = tabsLayout.getChildCount();
		// Each tab gets its own listener carrying i, so a tab's position in the layout is the
		// index its listener receives.
		for (int i = 0; i < childCount; i++) {
			tabsLayout.getChildAt(i).setOnClickListener(new TabClickListener(this, i));	
		}
		ImageView button = (ImageView) findViewById(R.id.left_bt);
		button.setOnClickListener(new BackClickListener(this));
		
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(R.string.kk_contacts);
		
		ImageView addButton = (ImageView) findViewById(R.id.right_bt);
		addButton.setOnClickListener(new ContactsClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ContactsPage page = pagerAdapter.getPage(currentPage);
		// getPage can return null, so the page is notified only when one exists.
		if (page != null) {
			page.onSelected();
		}
	}
}
