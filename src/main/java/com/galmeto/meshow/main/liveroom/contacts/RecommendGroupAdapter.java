/*
 * Shows recommended groups (name, id and icon) in a list. New data arrives through setData, which
 * posts a SetGroupsRunnable onto the handler. The runnable swaps in the list, sets count and
 * notifies, so the adapter's data changes only on the handler's thread. clear drops pending posts
 * along with the data.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.List;

final class RecommendGroupAdapter extends BaseAdapter
{
	Context context;
	private ImageLoader3 imageLoader;
	final GroupSearch groupSearch;
	List data;
	int count;
	private Handler handler;
	private final int pageSize = 50;
	
	RecommendGroupAdapter(GroupSearch grouSearch, Context c)
	{
		groupSearch = grouSearch;
		// Created without a Looper argument, so it posts to the thread that built the adapter.
		handler = new Handler();
		context = c;
		imageLoader = new ImageLoader(context, (int)(50 * AppPaths.displayDensity));
		ImageCacheConfig imageConfig = new ImageCacheConfig("picture");
		imageConfig.cacheDir = ImageCacheFactory.getCacheDir(context);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, imageConfig));
		// Placeholder shown while an icon downloads.
		imageLoader.setLoadingImage(R.drawable.kk_group_head);
	}
	
	/**
	 * Removing the callbacks stops a queued setData from restoring data after the clear; count
	 * becomes 0 without notifying the list view.
	 */
	final void clear()
	{
		imageLoader.getImageDisplayer().clearCache();
		handler.removeCallbacksAndMessages(null);
		if(data != null)
			data.clear();
		count = 0;
	}
	
	/**
	 * The runnable copies and empties the given list right away, so the caller's list is empty
	 * once this returns.
	 */
	public final void setData(List list)
	{
		handler.post(new SetGroupsRunnable(this, list));
	}

	public final int getCount()
	{
		// Only SetGroupsRunnable and clear change count.
		return count;
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{		
		RecommendGroupHolder holder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_im_group_recommond_item, null);
			holder = new RecommendGroupHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.group_icon);
			holder.name = (TextView) convertView.findViewById(R.id.group_name);
			holder.groupId = (TextView) convertView.findViewById(R.id.group_id);
			convertView.setTag(holder);
		}else
		{
			holder = (RecommendGroupHolder)convertView.getTag();
		}
		// When data and count disagree, the bounds and null checks leave a recycled row showing
		// its previous content.
		if(data != null && position < data.size())
		{
			GroupInfo group = (GroupInfo) data.get(position);
			if(group != null)
			{
				holder.name.setText(group.getGroupName());
				holder.groupId.setText(String.valueOf(group.getGroupId()));
				// An empty icon URL shows the default group image instead of loading one.
				if(!TextUtils.isEmpty(group.getIconUrl()))
				{
					imageLoader.loadImage(group.getIconUrl(), holder.icon);
				} else{
					holder.icon.setImageResource(R.drawable.kk_group_head);
				}
			}
		}
		return convertView;
	}
}
