/*
 * Caches the icon, name and id views of one recommended-group row.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendGroupHolder
{
	final RecommendGroupAdapter adapter;
	ImageView icon;
	TextView name;
	TextView groupId;
	RecommendGroupHolder(RecommendGroupAdapter recommendgroupadapter)
	{
		adapter = recommendgroupadapter;
	}
}
