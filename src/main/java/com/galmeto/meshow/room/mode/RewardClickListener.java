/*
 * Reward button handler. Visitors are sent to the login popup, while signed-in users get a
 * single-column picker of reward amounts; RewardPickListener handles its confirm button.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.widget.pick.NumberPicker;

final class RewardClickListener implements View.OnClickListener {
	final PictureAudioView owner;

	RewardClickListener(PictureAudioView v) {
		owner = v;
	}

	@Override
	public final void onClick(View v) {
		if (UserSession.getInstance().isVisitor()) {
			((PictureAudioView) owner).showRewardPopup();
		} else {
			NumberPicker picker = new NumberPicker(owner.context,
					((PictureAudioView) owner).pickerLabels,
					((PictureAudioView) owner).pickerValues);
			picker.show();
			picker.initWheel();
			picker.initButtons();
			picker.setTitle(owner.context
			.getString(R.string.kk_news_dynamic_reward2));
			// The confirm listener gets both this listener and the picker, and reaches the owner
			// and the selected index through them.
			picker.setOnConfirmListener(new RewardPickListener(this, picker));
		}
	}
}
