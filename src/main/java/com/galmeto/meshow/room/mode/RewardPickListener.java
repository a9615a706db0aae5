/*
 * Confirm handler for the reward picker: it reads the chosen amount, checks the balance, and
 * either steers the user toward paying or sends one reward request.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.pick.NumberPicker;

final class RewardPickListener implements View.OnClickListener {
	final RewardClickListener parent;
	final NumberPicker picker;

	RewardPickListener(RewardClickListener parent, NumberPicker picker) {
		this.parent = parent;
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		// The selected index points into rewardAmounts, the same array that built pickerValues, so
		// labels and amounts line up.
		parent.owner.rewardAmount = Integer
				.parseInt(((PictureAudioView) parent.owner).rewardAmounts[picker
						.getSelectedIndex()]);

		// Money is short when the balance is below amount times price. For example, amount 10 at
		// price 100 needs 1000, so a balance of 500 takes this branch.
		if (UserSession.getInstance().getMoney() < parent.owner.rewardAmount
				* UserSession.getInstance().getRewardPrice()) {
			// first-time payers get the first payment offer instead of the dialog
			boolean showExpense = false;
			if (UserSession.getInstance().getPaymentCount() == 0) {
				FirstPaymentDialog dialog = new FirstPaymentDialog(
						parent.owner.context, UserSession.getInstance().getUserId());
				dialog.show();
				showExpense = true;
			}

			if (!showExpense) {
				DialogBuilder builder = new DialogBuilder(
						parent.owner.context);

				builder.setTitle(
						parent.owner.context.getString(R.string.app_name))
						.setMessage(
								parent.owner.context
										.getString(R.string.kk_not_enough_money))
						.setPositiveButton(R.string.kk_give_money,
								new GiveMoneyListener(parent.owner))
						.setNegativeButton(R.string.kk_cancel, null);
				builder.setCancelable(Boolean.valueOf(false));

				// RewardDismissListener receives the owner view for when the dialog is dismissed.
				builder.setOnDismissListener(new RewardDismissListener(parent.owner));

				builder.create().show();
			}

			// In both low-balance outcomes the picker is hidden, not dismissed.
			picker.hide();
		} else if (!picker.isSubmitting()) {
			// isSubmitting blocks a second request from repeated confirms; markSubmitting sets it
			// once the request has been built.
			HttpManager
					.getInstance()
					.buildBatchRequest(
							UserSession.getInstance().getUserId(),
							UserSession.getInstance().getUserId(),
							parent.owner.getMessageType(),
							Integer.valueOf(
									((PictureAudioView) parent.owner).rewardAmounts[picker
											.getSelectedIndex()]).intValue(), -1L, -1L);
			picker.markSubmitting();
			picker.dismiss();
		}
	}
}
