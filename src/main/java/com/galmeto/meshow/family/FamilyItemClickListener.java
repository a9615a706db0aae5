/*
 * Opens FamilyInfoActivity for the tapped family card, passing the card's family id under the key
 * familyId.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.FamilyInfo;
import com.galmeto.meshow.util.Logger;

final class FamilyItemClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {

		Logger.info(FamilyListAdapter.TAG, "pos==" + this.position + ",size=" + this.adapter.items.size());
		// 点击加载更多项时不做取值操作
		if (this.position >= this.adapter.items.size()) {
			return;
		}
		// The guard uses the position stored at construction, but the card is looked up by the tag
		// getView rewrites on every bind, so a recycled row opens the family it now shows.
		int idx = (Integer) v.getTag(R.string.kk_family_idx_tag);

		FamilyInfo item = (FamilyInfo) this.adapter.items.get(idx);
		
		Intent familyPageIntent = new Intent(this.adapter.context, FamilyInfoActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("familyId", item.getFamilyId());
		
		familyPageIntent.putExtras(bundle);
		
		this.adapter.context.startActivity(familyPageIntent);
	}

	FamilyItemClickListener(FamilyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final FamilyListAdapter adapter;
	
	final int position;

}
