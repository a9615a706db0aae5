/*
 * Activity for the about screen: it fills the shared title bar, hides its right button, makes back
 * finish with the slide-out animation, and shows the version name after a prefix string.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UpdateManager;

/**
 * The app's name and version.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_about);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_setting_about);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		// The right title button has no use on this screen.
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		((TextView) findViewById(R.id.cur_version)).setText(getString(R.string.more_setting_cur_version)
				+ UpdateManager.getVersionName(this));
	}
}
