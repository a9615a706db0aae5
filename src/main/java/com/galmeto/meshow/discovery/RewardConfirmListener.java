package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.ServerTask;

/**
 * Sends a reward for the captured item using the count chosen in the picker.
 */
final class RewardConfirmListener implements android.view.View.OnClickListener {
    final DynamicItem tag;
    final RewardClickListener parent;

    RewardConfirmListener(RewardClickListener parent, DynamicItem tag) {
        this.parent = parent;
        this.tag = tag;
    }


    public final void onClick(View v) {
        // rewardCounts holds numeric strings indexed by wheel position. Cost is count times reward
        // price, e.g. 10 × 200 = 2000, and must not exceed the balance.
        parent.activity.selectedPosition = Integer
                .parseInt(parent.activity.rewardCounts[parent.activity.pickerDialog
                        .getCurrentItem()]);
        if (UserSession.getInstance().getMoney() < parent.activity.selectedPosition
                * UserSession.getInstance().getRewardPrice()) {
            parent.activity.toastBalanceNotEnoughAndRecharge();
            parent.activity.pickerDialog.cancel();
        } else if (!parent.activity.pickerDialog.isSending()) {
            ServerTask sck = HttpManager.getInstance().buildBatchRequest(
                    UserSession.getInstance().getUserId(), tag.getUserId(),
                    tag.getNewsId(),
                    Integer.valueOf(parent.activity.rewardCounts[parent.activity.pickerDialog
                            .getCurrentItem()]), parent.activity.pageIndex,
                    parent.activity.selectedIndex);
            if (sck != null)
                parent.activity.dialogHelper.addTask(sck);

            parent.activity.pickerDialog.markSending();
            parent.activity.pickerDialog.dismiss();

        }
    }
}
