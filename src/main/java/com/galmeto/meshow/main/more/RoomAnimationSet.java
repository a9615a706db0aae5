/*
 * Mirrors three animation preferences from UserSession onto switches. Each switch is first set
 * from the session and then given its listener, which writes every later toggle straight back. The
 * activity keeps no state of its own.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;

/**
 * Switches for the room's animations, the gift animations and the enter animations.
 */
public class RoomAnimationSet extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_animation_set);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_setting_room_anim);
		findViewById(R.id.left_bt).setOnClickListener(new RoomAnimationFinishListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		UserSession session = UserSession.getInstance();
		CompoundButton roomSwitch = (CompoundButton) findViewById(R.id.room_anim_switch);
		roomSwitch.setChecked(session.isRoomAnimEnabled());
		// The listener is attached after setChecked, so loading the initial value does not write
		// it back to UserSession. The same order is used for the two switches below.
		roomSwitch.setOnCheckedChangeListener(new RoomAnimSwitchListener(this));
		CompoundButton giftSwitch = (CompoundButton) findViewById(R.id.gift_anim_switch);
		giftSwitch.setChecked(session.isGiftAnimationEnabled());
		giftSwitch.setOnCheckedChangeListener(new GiftAnimSwitchListener(this));
		CompoundButton enterSwitch = (CompoundButton) findViewById(R.id.enter_anim_switch);
		enterSwitch.setChecked(session.isEnterAnimEnabled());
		enterSwitch.setOnCheckedChangeListener(new EnterAnimSwitchListener(this));
	}
}
