/*
 * Opens the FamilyHonor screen from a family info panel, passing the six rank values of the
 * panel's specificInfo as intent extras; while specificInfo is null it shows a failure toast
 * instead.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 家族荣誉点击事件
 * */
final class HonorClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		if (this.panel.specificInfo == null) {
			MeshowUtil.showToastRes(this.panel.context,
					R.string.kk_get_family_my_failed);
		} else {
			Intent intent = new Intent(this.panel.context, FamilyHonor.class);
			// The extra keys are plain strings, so the receiving activity has to read them under
			// these same names.
			intent.putExtra("consumeRank",
					this.panel.specificInfo.getConsumeRank());
			intent.putExtra("medalRank",
					this.panel.specificInfo.getMedalRank());
			intent.putExtra("popularityRank",
					this.panel.specificInfo.getPopularityRank());
			intent.putExtra("totalLiveRank",
					this.panel.specificInfo.getTotalLiveRank());
			intent.putExtra("crownCountRank",
					this.panel.specificInfo.getCrownCountRank());
			intent.putExtra("diamondCountRank",
					this.panel.specificInfo.getDiamondCountRank());
			this.panel.context.startActivity(intent);
		}
	}

	HonorClickListener(FamilyInfoAdapter panel) {
		this.panel = panel;
	}

	/**
	 * 所属面板
	 * */
	final FamilyInfoAdapter panel;

}
