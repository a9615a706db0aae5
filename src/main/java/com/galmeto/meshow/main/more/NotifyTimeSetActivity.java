/*
 * Edits the quiet time, which is kept in this activity's fields. In onCreate those fields are
 * loaded from UserSession's minute counts, split into hours and minutes. NotifyTimePickListener
 * seeds its time pickers from the fields and ignores taps while enabled is false. updateTimeTexts
 * both redraws the two times and stores the enabled flag and both times back into UserSession.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * The quiet time: while it is on, no push notification is shown from the start time to the end
 * time (HH:mm, across midnight when the end is earlier).
 */
public class NotifyTimeSetActivity extends Activity {
	View settingsPanel;

	boolean enabled;

	int startHour;

	int startMinute;

	int endHour;

	int endMinute;

	TextView startTimeText;

	TextView endTimeText;

	/** Shows or hides the time rows when the switch changes. */
	final void updateEnabledState(boolean on) {
		// This method only compares against enabled and never assigns it; when the requested state
		// equals the current one, no animation runs.
		if (on == enabled) {
			return;
		}
		Animation anim;
		if (on) {
			anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			anim.setAnimationListener(new NotifyTimeSetShowAnimationListener(this));
		} else {
			anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			anim.setAnimationListener(new NotifyTimeSetHideAnimationListener(this));
		}
		// The fade is handed to the show or hide listener; startAnimation by itself leaves the
		// panel's visibility unchanged.
		settingsPanel.startAnimation(anim);
	}

	/** Shows and stores the current state and times. */
	final void updateTimeTexts() {
		startTimeText.setText(MeshowUtil.twoDigits(startHour) + ":" + MeshowUtil.twoDigits(startMinute));
		endTimeText.setText(MeshowUtil.twoDigits(endHour) + ":" + MeshowUtil.twoDigits(endMinute));
		UserSession.getInstance().setQuietTimeEnabled(enabled);
		// Times are stored as minutes since midnight. For example, 22:30 becomes 22*60+30 = 1350
		// and 07:00 becomes 420.
		UserSession.getInstance().setQuietTime(startHour * 60 + startMinute, endHour * 60 + endMinute);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_notify_time_set);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_setting_quiet_time);
		findViewById(R.id.left_bt).setOnClickListener(new NotifyTimeSetFinishListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		UserSession session = UserSession.getInstance();
		enabled = session.isQuietTimeEnabled();
		// The stored minutes are split back apart: 1350 / 60 = 22 hours and 1350 % 60 = 30
		// minutes.
		startHour = session.getQuietStart() / 60;
		startMinute = session.getQuietStart() % 60;
		endHour = session.getQuietEnd() / 60;
		endMinute = session.getQuietEnd() % 60;
		settingsPanel = findViewById(R.id.settings_panel);
		settingsPanel.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
		startTimeText = (TextView) findViewById(R.id.start_time);
		endTimeText = (TextView) findViewById(R.id.end_time);
		findViewById(R.id.start_time_row).setOnClickListener(new NotifyTimePickListener(this, true));
		findViewById(R.id.end_time_row).setOnClickListener(new NotifyTimePickListener(this, false));
		CompoundButton enableSwitch = (CompoundButton) findViewById(R.id.quiet_switch);
		enableSwitch.setChecked(enabled);
		enableSwitch.setOnCheckedChangeListener(new NotifyTimeSetSwitchListener(this));
		// The texts are filled at startup; this also writes the values just read straight back to
		// UserSession, unchanged.
		updateTimeTexts();
	}
}
