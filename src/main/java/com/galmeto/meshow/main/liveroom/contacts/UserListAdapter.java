/*
 * Feeds the follows list one server page at a time, with a footer row that fetches the next page
 * when drawn. UserListPage passes each page result to onPageLoaded, which appends rows and moves
 * pageIndex on. getView binds rows and, on reaching the footer, calls loadPage for the page after
 * pageIndex. The flags loadingMore and loadFailed decide whether the footer shows loading, shows
 * failure, or sends a request.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

final class UserListAdapter extends BaseAdapter
{
	final UserListPage fansPage;
	Context context;
	/**
	 * Holds RoomInfo entries in server order; getView casts each one back to RoomInfo.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Rows reported to the list: items.size(), plus one footer row while pages remain.
	 */
	private int count = 0;
	private boolean loadingMore;
	private boolean loadFailed;
	/**
	 * Pages received so far; the next request asks for pageIndex + 1.
	 */
	private int pageIndex;
	/**
	 * Set from the first successful response only, while it is still 0.
	 */
	private int totalPages;
	private Object lock = new Object();
	private StatsBuffer dataLoader = new StatsBuffer();
	private ImageLoader imageLoader;
	private ListView listView;
	UserListAdapter(UserListPage page, Context c, ListView lv)
	{
		fansPage = page;
		context = c;
		listView = lv;
		// Avatar size in pixels is 50 times AppPaths.displayDensity, e.g. 100 at a density of 2.0.
		imageLoader = new ImageLoader(c, (int)(50 * AppPaths.displayDensity));
		ImageCacheConfig imageConfig = new ImageCacheConfig("picture");
		imageConfig.cacheDir = ImageCacheFactory.getCacheDir(c);
		imageLoader.setImageDisplayer(new ImageDisplayer(c, imageConfig));
		lv.setOnItemClickListener(new FansItemClickListener(this, page));
	}
	
	
	final void resetState()
	{
		synchronized(lock)
		{
			dataLoader.flush();
			loadFailed = false;
			loadingMore = false;
		}
	}
	
	/**
	 * With no login token, nothing is sent; UserListPage asks for page 1 once the login result
	 * arrives.
	 */
	final void loadPage(int pageIndex)
	{
		if(!TextUtils.isEmpty(UserSession.getInstance().getToken()))
		{
			ServerTask order = HttpManager.getInstance().buildMuteRequest(UserSession.getInstance().getUserId(), pageIndex, true);
			dataLoader.enqueue(order);
		} else
		{
			Logger.verbose(UserListPage.TAG, "getNextData  but wait for login...");
		}
		
	}
	
	final void onPageLoaded(int total, ArrayList list)
	{
		// Later totals are ignored, so onPageLoaded(0, null) after a failure keeps the known
		// total.
		if(totalPages == 0)
			totalPages = total;
		synchronized(lock)
		{
			loadingMore = false;
			// A null or empty page counts as a failure; pageIndex and count stay unchanged.
			if(list != null && list.size() > 0)
			{
				loadFailed = false;
				items.addAll(list);
				pageIndex++;
				// Example: totalPages 3. After page 1, pageIndex is 1 and count is items+1, so a
				// footer shows. After page 3, count equals items.size() and the footer goes away.
				if(pageIndex < totalPages)
					count = 1 + items.size();
				else
					count = items.size();
			} else
			{
				loadFailed = true;
			}	
		}
		notifyDataSetChanged();
	}
	
	final void refresh()
	{
		synchronized(lock)
		{
			count = 0;
			items.clear();
			pageIndex = 0;
			totalPages = 0;
			dataLoader.flush();
			loadFailed = false;
			loadingMore = false;
			// Always asks for page 1, since pageIndex has just been set to 0.
			loadPage(pageIndex + 1);
		}
	}

	public final int getCount()
	{
		int c;
		synchronized(lock)
		{
			c = count;
		}
		return c;
	}


	public final Object getItem(int position)
	{
		return null;
	}


	public final long getItemId(int arg0)
	{
		return 0;
	}


	public final View getView(int position, View convertView, ViewGroup parent)
	{
		FansViewHolder fansHolder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_my_fans_item, null);
			fansHolder = new FansViewHolder(this);
			fansHolder.dataLayout = convertView.findViewById(R.id.data_layout);
			fansHolder.avatar = (ImageView)convertView.findViewById(R.id.avatar);
			fansHolder.name = (TextView)convertView.findViewById(R.id.name);
			fansHolder.actorLevelIcon = (ImageView)convertView.findViewById(R.id.a_lv);
			fansHolder.richLevelIcon = (ImageView)convertView.findViewById(R.id.r_lv);
			fansHolder.luckId = (TextView)convertView.findViewById(R.id.luck_id);
			fansHolder.loadingMoreLayout = convertView.findViewById(R.id.loading_more_layout);
			fansHolder.loadingMoreProgress = (ProgressBar)convertView.findViewById(R.id.loading_more_progress);
			fansHolder.loadingMoreInfo = (TextView)convertView.findViewById(R.id.loading_more_info);
			convertView.setTag(fansHolder);
		}else
		{
			fansHolder = (FansViewHolder)convertView.getTag();
		}
		// Before the first response both values are 0, so hasMore is false; count is also 0, so no
		// row is drawn.
		boolean hasMore = pageIndex != totalPages;
		Logger.verbose(UserListPage.TAG, "getView:" + position + ",hasMore = " + hasMore);
		// The footer sits just past the last item, at position items.size().
		if(hasMore && position == items.size())
		{
			Logger.verbose(UserListPage.TAG, "loadmore item,loadingMore = " + loadingMore + ",loadmoreFailed = " + loadFailed);
			
			fansHolder.dataLayout.setVisibility(View.GONE);
			if(!loadingMore)
			{
				if(loadFailed)
				{
					// Clearing the flag here means the next time the footer is drawn, it sends a
					// new request.
					loadFailed = false;
					fansHolder.loadingMoreLayout.setVisibility(View.VISIBLE);
					fansHolder.loadingMoreProgress.setVisibility(View.GONE);
					fansHolder.loadingMoreInfo.setText(R.string.kk_load_failed);
				} else
				{
					fansHolder.loadingMoreLayout.setVisibility(View.VISIBLE);
					fansHolder.loadingMoreProgress.setVisibility(View.VISIBLE);
					fansHolder.loadingMoreInfo.setText(R.string.kk_loading);
					// Set before the request, so repeated getView calls for the footer send no
					// second request.
					loadingMore = true;
					loadPage(pageIndex + 1);					
				}
				
			} else
			{
				fansHolder.loadingMoreLayout.setVisibility(View.VISIBLE);
				fansHolder.loadingMoreProgress.setVisibility(View.VISIBLE);
				fansHolder.loadingMoreInfo.setText(R.string.kk_loading);
			}
		} else
		{
			fansHolder.dataLayout.setVisibility(View.VISIBLE);
			fansHolder.loadingMoreLayout.setVisibility(View.GONE);
			RoomInfo roominfo = (RoomInfo)items.get(position);
			// Sex 1 uses the male default avatar; any other value uses the female one.
			int defaultHeadId = roominfo.getSex() != 1 ? R.drawable.kk_default_avatar_small_women : R.drawable.kk_default_avatar_small_men;
			imageLoader.loadImage(roominfo.getAvatarUrl(), defaultHeadId, fansHolder.avatar);
			fansHolder.name.setText(roominfo.getNickName());
			int drawResource = MeshowUtil.getActorLevelIcon(roominfo.getActorLevel());
			if(drawResource != -1)
			{
				fansHolder.actorLevelIcon.setVisibility(View.VISIBLE);
				fansHolder.actorLevelIcon.setImageResource(drawResource);
			} else
			{
				// A missing level icon (-1) is hidden but keeps its space in the row.
				fansHolder.actorLevelIcon.setVisibility(View.INVISIBLE);
			}
			drawResource = MeshowUtil.getLevelDrawable(roominfo.getRichLevel());
			if(drawResource != -1)
			{
				fansHolder.richLevelIcon.setVisibility(View.VISIBLE);
				fansHolder.richLevelIcon.setImageResource(drawResource);
			} else
			{
				fansHolder.richLevelIcon.setVisibility(View.INVISIBLE);
			}
			// The luck id is shown only when positive; otherwise it takes no space.
			if(roominfo.getLuckId() > 0)
			{
				fansHolder.luckId.setVisibility(View.VISIBLE);
				fansHolder.luckId.setText(String.valueOf(roominfo.getLuckId()));
			} else
			{
				fansHolder.luckId.setVisibility(View.GONE);
			}
		}
	
		return convertView;
	}
}
