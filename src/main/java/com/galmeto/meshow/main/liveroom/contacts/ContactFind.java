/*
 * Contact-finding screen: it inflates its layout, makes the title bar's left button close the
 * screen, sets the title, and reports pause and resume to the Umeng analytics agent. onClear,
 * onSearch and onCreateGroup take a View, the signature that layout onClick attributes need. Of
 * these, only onCreateGroup acts, by opening GroupCreate.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.umeng.analytics.MobclickAgent;

public class ContactFind extends Activity {

	private static final String TAG = ContactFind.class.getSimpleName();
	
	public void onClear(View view) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_contact_find);
		
		ImageView button = (ImageView) findViewById(R.id.left_bt);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(R.string.kk_contacts_find_contact);
	}

	public void onSearch(View view) {
		
	}
	
	public void onCreateGroup(View view) {
		Intent intent = new Intent(this, GroupCreate.class);
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng pairs each activity's onPause with its onResume to time the visit, so both
		// overrides report.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
