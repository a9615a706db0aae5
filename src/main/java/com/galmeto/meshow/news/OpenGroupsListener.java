/*
 * Link span that runs the base span's click handling and then opens the MyGroups screen when a
 * network is available. Without a network, it shows a short no-network toast instead.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.main.liveroom.contacts.MyGroups;
import com.galmeto.meshow.main.liveroom.contacts.LinkSpan;
import com.galmeto.meshow.util.MeshowUtil;

final class OpenGroupsListener extends LinkSpan {
	final NewsActivity activity;
	
	OpenGroupsListener(NewsActivity newsActivity) {
		this.activity = newsActivity;
	}
	
	@Override
	public final void onClick(View v) {
		super.onClick(v);
		// 0 means no network is available
		if (MeshowUtil.getNetworkType(activity.getActivity()) == 0) {
			Toast.makeText(activity.getActivity(), R.string.kk_error_no_network, Toast.LENGTH_SHORT).show();
			return;
		} else {
			Intent intent = new Intent(activity.getActivity(), MyGroups.class);
			// Here the hosting activity starts MyGroups, while GroupSearchListener starts its
			// screen through the fragment.
			activity.getActivity().startActivity(intent);
		}
	}
}
