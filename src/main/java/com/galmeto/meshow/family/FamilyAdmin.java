/*
 * Lists family leaders from the serializable "list" extra in a ListView through FamilyRankAdapter,
 * with the adapter paused and refreshed along with the activity.
 */
package com.galmeto.meshow.family;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.MemberInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FamilyAdmin extends Activity {
	
	private FamilyRankAdapter adapter;
	private ListView memberListView;
	private ArrayList members;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_family_admin);
		// Without a "list" extra this is null and the insert below throws.
		members = (ArrayList) getIntent().getSerializableExtra("list");
		MemberInfo memberInfo = new MemberInfo();
		// One empty MemberInfo is inserted at index 0, and the same object again at index 2 when
		// the list then has more than two entries. Example: members [a, b] become [empty, a, b]
		// and then [empty, a, empty, b]; a single member gives only [empty, a].
		members.add(0, memberInfo);
		if(members.size() > 2)
		 members.add(2, memberInfo);
		TextView titleText = (TextView) findViewById(R.id.kk_title_text);
		titleText.setText(getString(R.string.title_family_leader) + "&" + getString(R.string.title_family_fleader));
		ImageView leftBtn = (ImageView) findViewById(R.id.left_bt);
		leftBtn.setOnClickListener(new FamilyAdminCloseListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		memberListView = (ListView) findViewById(R.id.list);
     adapter = new FamilyRankAdapter(this, this, members);
		memberListView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapter != null){
			adapter.release();
			adapter = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The adapter is prepared on pause and refreshed on resume.
		if (adapter != null)
			adapter.prepare();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(adapter != null)
		adapter.refresh();
	}
	

}
