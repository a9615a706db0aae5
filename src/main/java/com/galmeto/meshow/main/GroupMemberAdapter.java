/*
 * List adapter that shows a user's groups, one row per GroupInfo with an avatar, a name and an
 * optional tip. appendData swaps in a new list and notifies the view, and getView builds or
 * recycles rows, loading icons through the image loader set up in the constructor. Tapping a row
 * opens that group's card through GroupCardClickListener, using the id stored in the row's root
 * tag. setShowTip affects only rows bound afterwards.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
	private static final String TAG = GroupMemberAdapter.class.getSimpleName();
	Context context;
	private int itemCount = 0;
	private List items;
	private ImageLoader3 imageLoader;
	private boolean showTip;

	public GroupMemberAdapter(Context ctx) {
		context = ctx;
		items = new ArrayList();
		// Icons are sized for a 48 dp target, which is 96 px at density 2, and kk_group_head is
		// shown while one loads.
		imageLoader = new ImageLoader(context,
				(int) (48 * AppPaths.displayDensity));
		ImageCacheConfig config = new ImageCacheConfig("picture");
		config.cacheDir = ImageCacheFactory.getCacheDir(context);
		ImageDisplayer displayer = new ImageDisplayer(context, config);
		imageLoader.setImageDisplayer(displayer);
		imageLoader.setLoadingImage(R.drawable.kk_group_head);
	}

	public final void appendData(List list) {
		// A null list keeps the current rows and only logs.
		if (list == null) {
			Logger.info(TAG, "append data is null ");
			return;
		}
		Logger.info(TAG, "append data for adapter, size = " + list.size());
		// The list is replaced rather than extended: earlier items are cleared before the new ones
		// are added.
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public final void setShowTip(boolean showTip) {
		this.showTip = showTip;
	}

	public int getCount() {
		if (items != null && items.size() != 0) {
			itemCount = items.size();
			return itemCount;
		}
		return 0;
	}

	/**
	 * No item or stable id is exposed: getItem returns null and getItemId returns 0 for every
	 * position.
	 */
	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberViewHolder holder;
		// A recycled row reuses the GroupMemberViewHolder stored in its tag.
		if (convertView == null) {
			holder = new GroupMemberViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kk_card_group_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tip = (TextView) convertView.findViewById(R.id.tip);
			convertView.setTag(holder);
		} else
			holder = (GroupMemberViewHolder) convertView.getTag();
		// Each item must be a GroupInfo; a null entry returns the row without rebinding, so a
		// recycled row keeps its old content.
		final GroupInfo group = (GroupInfo) items.get(position);
		if (group != null) {
			if (!TextUtils.isEmpty(group.getIconUrl())) {
				imageLoader.loadImage(group.getIconUrl(), holder.avatar);
			}

			if (!TextUtils.isEmpty(group.getName())) {
				holder.name.setText(group.getName());
			} else {
				// A group with no name shows its numeric id instead.
				holder.name.setText(String.valueOf(group.getGroupId()));
			}

			// The tip is only shown for groups the current user does not own
			if (showTip) {
				// Every branch sets the tip's visibility explicitly, so a recycled row never
				// carries over a tip from the group it showed before.
				if (group.getCreateUserId() != com.galmeto.meshow.UserSession.getInstance()
						.getUserId())
					holder.tip.setVisibility(View.VISIBLE);
				else
					holder.tip.setVisibility(View.GONE);
			} else
				holder.tip.setVisibility(View.GONE);
			// GroupCardClickListener reads this tag back as a Long when the row is tapped.
			convertView.findViewById(R.id.root).setTag(group.getGroupId());
			convertView.findViewById(R.id.root).setOnClickListener(new GroupCardClickListener(this));
		}
		return convertView;
	}
}
