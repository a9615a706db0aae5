/*
 * Mirrors the notification preferences in UserSession onto switches and writes each change back.
 * onCreate loads every switch from UserSession before any listener is attached. After that, each
 * switch's listener calls the matching update method, which reads that switch's checked state and
 * stores it. updatePush also fades the settings panel in or out, handing the animation to a show
 * or hide listener. The quiet-time row opens NotifyTimeSetActivity.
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

/**
 * Notification settings: push on or off (the other settings show only while it is on), sound,
 * vibration, live-start notices, message notices, and the quiet time.
 */
public class NotifySettingActivity extends Activity {
	/**
	 * Package-visible, unlike the switches, so classes in this package that are given the activity
	 * can reach the panel.
	 */
	View settingsPanel;

	private CompoundButton pushSwitch;

	private CompoundButton soundSwitch;

	private CompoundButton vibrateSwitch;

	private CompoundButton liveSwitch;

	private CompoundButton messageSwitch;

	/**
	 * The new state is read from the switch itself, not from the listener's argument. It is stored
	 * in UserSession before the fade starts.
	 */
	final void updatePush() {
		boolean on = pushSwitch.isChecked();
		UserSession.getInstance().setPushEnabled(on);
		Animation anim;
		if (on) {
			anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			anim.setAnimationListener(new NotifySettingShowAnimationListener(this));
		} else {
			anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			anim.setAnimationListener(new NotifySettingHideAnimationListener(this));
		}
		// startAnimation alone does not change the panel's visibility; that is left to the
		// animation listener set above.
		settingsPanel.startAnimation(anim);
	}

	final void updateSound() {
		UserSession.getInstance().setSoundEnabled(soundSwitch.isChecked());
	}

	final void updateVibrate() {
		UserSession.getInstance().setVibrateEnabled(vibrateSwitch.isChecked());
	}

	final void updateLiveNotify() {
		UserSession.getInstance().setLiveNotifyEnabled(liveSwitch.isChecked());
	}

	final void updateMessageNotify() {
		UserSession.getInstance().setMessageNotifyEnabled(messageSwitch.isChecked());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_notify_setting);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_setting_notify);
		findViewById(R.id.left_bt).setOnClickListener(new NotifySettingFinishListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		settingsPanel = findViewById(R.id.settings_panel);
		UserSession session = UserSession.getInstance();
		pushSwitch = (CompoundButton) findViewById(R.id.push_switch);
		// The push state is read through a static call, while the other switches read from the
		// session instance.
		pushSwitch.setChecked(UserSession.isPushEnabled());
		// INVISIBLE rather than GONE, so the hidden rows keep their space in the layout and the
		// fade-in does not shift anything.
		settingsPanel.setVisibility(pushSwitch.isChecked() ? View.VISIBLE : View.INVISIBLE);
		soundSwitch = (CompoundButton) findViewById(R.id.sound_switch);
		soundSwitch.setChecked(session.isSoundEnabled());
		vibrateSwitch = (CompoundButton) findViewById(R.id.vibrate_switch);
		vibrateSwitch.setChecked(session.isVibrateEnabled());
		liveSwitch = (CompoundButton) findViewById(R.id.live_notify_switch);
		liveSwitch.setChecked(session.isLiveNotifyEnabled());
		messageSwitch = (CompoundButton) findViewById(R.id.message_notify_switch);
		messageSwitch.setChecked(session.isMessageNotifyEnabled());
		// Listeners are attached only after every setChecked call above. Because of this, loading
		// the initial states fires no listener, so nothing is written back to UserSession and no
		// panel animation starts.
		pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
		soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
		vibrateSwitch.setOnCheckedChangeListener(new VibrateSwitchListener(this));
		liveSwitch.setOnCheckedChangeListener(new LiveNotifySwitchListener(this));
		messageSwitch.setOnCheckedChangeListener(new MessageNotifySwitchListener(this));
		findViewById(R.id.quiet_time).setOnClickListener(new NotifyTimeClickListener(this));
	}
}
