/*
 * A clickable link span that runs the base span's click handling and then opens the GroupSearch
 * screen, started through the news fragment.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.liveroom.contacts.GroupSearch;
import com.galmeto.meshow.main.liveroom.contacts.LinkSpan;

final class GroupSearchListener extends LinkSpan {
	final NewsActivity activity;
	
	GroupSearchListener(NewsActivity newsActivity) {
		this.activity = newsActivity;
	}
	
	@Override
	public final void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent(activity.getActivity(), GroupSearch.class);
		activity.startActivity(intent);
	}
}
