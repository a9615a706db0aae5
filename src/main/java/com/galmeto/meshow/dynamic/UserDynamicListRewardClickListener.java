/*
 * Opens a reward amount picker for the tapped item, or the login screen for guests. The picker's
 * confirm button is handled by RewardConfirmListener.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.widget.pick.NumberPicker;

final class UserDynamicListRewardClickListener implements View.OnClickListener {
    UserDynamicListRewardClickListener(UserDynamicList activity) {
        this.activity = activity;
    }

	final UserDynamicList activity;
	@Override
	public final void onClick(final View v) {
		
			if(v.getTag() != null){
				if(UserSession.getInstance().isGuest())
					activity.openLogin();
				else{				
					// The position tag under kk_attention is saved for the reward request, and
					// without it the earlier value stays.
					if (v.getTag(R.string.kk_attention) != null) {
						activity.attentionTag = (Integer) v.getTag(R.string.kk_attention);
					}
					DynamicItem dynamicItem = (DynamicItem)v.getTag();
					final NumberPicker picker  = new NumberPicker(activity, activity.rewardLabels, activity.rewardUnits);
					
					// The picker is shown first, then its wheel and buttons are set up and its
					// title set.
					picker.show();
					picker.initWheel();
					picker.initButtons();
	 				picker.setTitle(activity.getString(R.string.kk_news_dynamic_reward2));
					picker.setOnConfirmListener(new RewardConfirmListener(this, picker, dynamicItem));				
				} 
				
			}
	}


}
