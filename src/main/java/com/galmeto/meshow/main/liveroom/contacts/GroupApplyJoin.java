/*
 * Screen for applying to join a group. It reads the group id from the launching intent and sets up
 * the title bar with the right button hidden. It shows a tip built from XmppManager's joinable and
 * joined group counts. It hooks the apply button, the clear button and a text watcher to helper
 * listeners built around this activity.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.im.XmppManager;
import com.umeng.analytics.MobclickAgent;

public class GroupApplyJoin extends Activity {
	private final String TAG = GroupApplyJoin.class.getSimpleName();

	private TextView reminderText;
	EditText editText;
	ImageView clearButton;
	TextView numberText;

	Button applyButton;
	private long groupId;

	public void onBack(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_group_applyjoin);
		Intent intent = getIntent();
		// A missing "id" extra leaves groupId at -1.
		groupId = intent.getLongExtra("id", -1);
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(R.string.kk_group_apply_in_group);
		ImageView button = (ImageView) findViewById(R.id.left_bt);
		// Back goes through a CarMessage listener built on this activity, not through
		// onBack(View).
		button.setOnClickListener(new CarMessage(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);

		editText = (EditText) findViewById(R.id.edit);
		clearButton = (ImageView) findViewById(R.id.clear);
		numberText = (TextView) findViewById(R.id.num);
		reminderText = (TextView) findViewById(R.id.reminder);
		applyButton = (Button) findViewById(R.id.apply_btn);
		// The tip string takes the can-join count first, then the joined count.
		int pending = XmppManager.getInstance().getJoinedGroupCount(); 
		String pendingString = String.valueOf(pending);
		int unreadCount = XmppManager.getInstance().getCanJoinGroupCount();
		String unreadString = String.valueOf(unreadCount);
		// Example: 3 joinable groups and 5 joined groups fill the tip with "3" and then "5".
		reminderText.setText(getString(R.string.kk_apply_tips, unreadString, pendingString));
		applyButton.setOnClickListener(applyClickListener);
		clearButton.setOnClickListener(new ClearClickListener(this));
		editText.addTextChangedListener(new EditTextWatcher(this));
		
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when onCreate attaches it to the apply button.
	 */
	private View.OnClickListener applyClickListener = new ApplyClickListener(this);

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
}
