/*
 * Confirms a reward chosen in the activity's picker. The picker's selected index chooses an entry
 * of rewardCounts, which is parsed as the count. If the session balance is below count times
 * reward price, the recharge dialog opens. Otherwise a batch request is built and queued, unless
 * the picker is already submitting.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.ServerTask;

final class RewardConfirmListener implements android.view.View.OnClickListener {
    final DynamicItem tag;
    final RewardClickListener parent;

    RewardConfirmListener(RewardClickListener parent, DynamicItem tag) {
        this.parent = parent;
        this.tag = tag;
    }


    public final void onClick(View v) {
        // Example: selected index 2 with rewardCounts entry "10" and a reward price of 5 needs a
        // balance of at least 50.
        parent.activity.selectedPosition = Integer
                .parseInt(parent.activity.rewardCounts[parent.activity.pickerDialog
                        .getSelectedIndex()]);
        if (UserSession.getInstance().getMoney() < parent.activity.selectedPosition
                * UserSession.getInstance().getRewardPrice()) {
            DynamicActivity.showRechargeDialog(parent.activity);
            parent.activity.pickerDialog.dismiss();
        } else if (!parent.activity.pickerDialog.isSubmitting()) {
            ServerTask sck = HttpManager.getInstance().buildBatchRequest(
                    UserSession.getInstance().getUserId(), tag.getUserId(),
                    tag.getNewsId(),
                    Integer.valueOf(parent.activity.rewardCounts[parent.activity.pickerDialog
                            .getSelectedIndex()]), parent.activity.pageIndex,
                    parent.activity.selectedIndex);
            if (sck != null)
                parent.activity.dialogHelper.enqueue(sck);

            parent.activity.pickerDialog.markSubmitting();
            parent.activity.pickerDialog.dismiss();

        }
    }
}
