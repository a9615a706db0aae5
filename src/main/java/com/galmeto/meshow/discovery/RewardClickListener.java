/*
 * Opens a number picker for rewarding a tapped item, filled from the activity's rewardTypes and
 * rewardLabels. Its confirm button is wired to a RewardConfirmListener that holds the item.
 * Visitors get the register dialog instead.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.widget.pick.NumberPicker;

final class RewardClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    RewardClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            if (UserSession.getInstance().isVisitor()) {
                activity.showRegisterDialog();
            } else {
                if (v.getTag(R.string.activity_notify) != null) {
                    // selectedIndex keeps its previous value when the view has no activity_notify
                    // tag, and that value is later sent with the reward request.
                    activity.selectedIndex = (Integer) v.getTag(R.string.activity_notify);
                }
                final DynamicItem dynamicItem = (DynamicItem) v.getTag();
                // Each tap builds a new picker and overwrites pickerDialog, which
                // RewardConfirmListener reads back on confirm.
                activity.pickerDialog = new NumberPicker(activity,
                        activity.rewardTypes, activity.rewardLabels);
                activity.pickerDialog.show();
                activity.pickerDialog.initWheel();
                activity.pickerDialog.initButtons();
                activity.pickerDialog.setTitle(activity.getString(R.string.kk_news_dynamic_reward2));
                activity.pickerDialog.setOnConfirmListener(new RewardConfirmListener(this, dynamicItem));
                EventCodes.clear();
            }
        }
    }
}
