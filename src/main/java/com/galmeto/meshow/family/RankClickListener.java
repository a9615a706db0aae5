/*
 * Click handler for the rank entry: it starts FamilyRankList for the adapter's family, passing
 * familyId under a fully qualified extra key.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.rank.FamilyRankList;

/**
 * 家族排行榜监听器
 * */
final class RankClickListener implements View.OnClickListener {
	final FamilyInfoAdapter adapter;

	RankClickListener(FamilyInfoAdapter that) {
		adapter = that;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context,FamilyRankList.class);
		intent.putExtra("com.galmeto.meshow.main.rank.FamilyRankList.familyId", adapter.familyId);
		adapter.context.startActivity(intent);
	}
}
