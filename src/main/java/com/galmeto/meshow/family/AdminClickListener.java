/*
 * Click handler for the admin row: it opens the FamilyAdmin screen with the adapter's manager list
 * as the "list" extra, or shows a failure toast when that list is null.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 家族管理监听器
 * */
final class AdminClickListener implements View.OnClickListener {
	final FamilyInfoAdapter adapter;

	AdminClickListener(FamilyInfoAdapter that) {
		adapter = that;
	}

	@Override
	public final void onClick(View view) {
		if(adapter.managers != null){
			Intent intent = new Intent(adapter.context,FamilyAdmin.class);
			intent.putExtra("list", adapter.managers);
			intent.putExtras(new Bundle());
			adapter.context.startActivity(intent);
		}else{
			MeshowUtil.showToastRes(adapter.context, R.string.kk_get_family_my_failed);
		}
	}
}
