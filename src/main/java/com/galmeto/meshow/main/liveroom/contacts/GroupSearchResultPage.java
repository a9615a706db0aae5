/*
 * Shows the groups a search found, titled with the keyword passed in "title" and with rows built
 * from the map passed in "map"; back closes the screen and the adapter is released on destroy.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The groups a search found (extra "map": "group" and "mygroup" lists), under the keyword (extra
 * "title"); a tap opens the group's card.
 */
public class GroupSearchResultPage extends Activity {
	private GroupListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_group_list);
		((TextView) findViewById(R.id.kk_title_text)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.left_bt).setOnClickListener(new GroupSearchBackListener(this));
		// The empty view stays hidden even when the map holds no groups.
		findViewById(R.id.none_view).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new GroupListAdapter(this, 1);
		listView.setAdapter(adapter);
		// The "map" extra has to be a HashMap, or the cast fails.
		adapter.setDataMap((HashMap) getIntent().getSerializableExtra("map"));
	}

	public void onBack(View view) {
		finish();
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
	}

	@Override
	protected void onDestroy() {
		adapter.release();
		super.onDestroy();
	}
}
