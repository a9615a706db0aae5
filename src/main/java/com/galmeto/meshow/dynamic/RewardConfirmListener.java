/*
 * Confirms a reward amount picked in the number picker. With too little balance it offers a
 * recharge. Otherwise it queues one reward request for the item and marks the picker as
 * submitting.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.widget.pick.NumberPicker;

final class RewardConfirmListener implements View.OnClickListener {
    RewardConfirmListener(UserDynamicListRewardClickListener parent, NumberPicker numberPicker, DynamicItem dynamicItem) {
        this.parent = parent;
		this.numberPicker = numberPicker;
		this.dynamicItem = dynamicItem;
    }
	final NumberPicker numberPicker;
	final UserDynamicListRewardClickListener parent;
	final DynamicItem dynamicItem;
	@Override
	public final void onClick(View v) {
			// The selected index picks a string from rewardAmounts, which is parsed and stored on
			// the activity. The cost checked next is amount times unit price: 10 at price 100
			// needs 1000, so a balance of 500 opens the recharge dialog.
			parent.activity.rewardAmount = Integer.parseInt(parent.activity.rewardAmounts[numberPicker.getSelectedIndex()]);
			// Not enough balance for the chosen reward: offer a recharge instead
			if (UserSession.getInstance().getMoney() < parent.activity.rewardAmount * UserSession.getInstance().getRewardUnitPrice()) {
				parent.activity.showRechargeDialog();
				numberPicker.dismiss();
			} else {
				// isSubmitting keeps repeated taps from sending a second request, and the picker
				// is hidden rather than dismissed.
				if(!numberPicker.isSubmitting()){
					ServerTask newPresentTask = HttpManager.getInstance().buildBatchRequest(UserSession.getInstance().getUserId(), dynamicItem.getUserId(), dynamicItem.getNewsId(), Integer.valueOf(parent.activity.rewardAmounts[numberPicker.getSelectedIndex()]).intValue(), -1L, parent.activity.attentionTag);
					if (newPresentTask != null)
					parent.activity.taskQueue.enqueue(newPresentTask);
					numberPicker.markSubmitting();
					numberPicker.hide();
				}
			}
	}
}
