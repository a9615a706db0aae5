/*
 * Feeds groups to a list view from two lists, groups followed by myGroups, so one position range
 * covers both. setDataMap fills both lists from a map, setData replaces only groups, and each
 * calls notifyDataSetChanged. getView binds a GroupInfo to a recycled row and loads its icon
 * through an ImageLoader3. In mode 1 it also shows a section title above the first row of each
 * list. getSingleGroupId reports an id when exactly one group exists across both lists.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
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
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	private List groups;
	private List myGroups;
	private int mode;
	Context context ; 
	private final static String TAG = GroupListAdapter.class.getSimpleName();
	
	/**
	 * Icon edge before scaling. The constructor multiplies it by displayDensity, so at density 2.0
	 * the loader gets 100 pixels.
	 */
	private final int limit = 50;
	
	private ImageLoader3 imageLoader;
	private ImageCacheConfig imageCacheConfig;
    /**
     * Instantiates a new group list adapter.
     *
     * @param context Context entity
     * @param mode the mode 0：不显示分组标题   1：显示分组标题
     */
    public GroupListAdapter(Context context, int mode) { 
    	groups = new ArrayList();
    	myGroups = new ArrayList();
    	this.mode = mode;
    	this.context = context;
    	
    	imageLoader = new ImageLoader(context,
				(int) (limit * AppPaths.displayDensity));
		imageCacheConfig = new ImageCacheConfig("picture");
		imageCacheConfig.cacheDir = ImageCacheFactory
				.getCacheDir(context);
		imageLoader.setImageDisplayer(new ImageDisplayer(context,
				imageCacheConfig));
		// Shown while a remote icon loads. getView also sets it directly when a group has no icon
		// URL.
		imageLoader.setLoadingImage(R.drawable.kk_group_head);
    }
    
    /**
	 * 当群聊和我的群只有一个群时，获得它的id. 如果有多个群则返回0
	 * @return
	 */
	public long getSingleGroupId() {
		// Counts across both lists. One group and no own groups gives that group's id, as does the
		// reverse; two groups in total, or none, give 0.
		if((groups != null) && (myGroups != null)) {
			if((groups.size() == 1) && (myGroups.size() == 0)) {
				return ((GroupInfo) groups.get(0)).getGroupId();
			} else if((groups.size() == 0) && (myGroups.size() == 1)) {
				return ((GroupInfo) myGroups.get(0)).getGroupId();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
     * Sets the data map.
     * @param map the map
     */
    public void setDataMap(HashMap map) {
		if (map == null) {
			Logger.error(TAG, "set setData map is null");
		} else {
			// Both lists are cleared before refilling, so a missing key empties that list rather
			// than keeping old rows.
			List gs = (List) map.get("group");
			List mygs = (List) map.get("mygroup");
			groups.clear();
			myGroups.clear();
			if (gs != null) {
				groups.addAll(gs);
				Logger.info(TAG,
						"set setData groups size = " + gs.size());
			}
			if (mygs != null) {
				myGroups.addAll(mygs);
				Logger.error(TAG,
						"set setData myGroups size = " + mygs.size());
			}
			notifyDataSetChanged();
		}
	}
    
    /**
     * Sets the data.
     * @param list the list
     */
    public void setData(List list) {
		// Only groups is replaced. Entries in myGroups remain and still follow the new groups in
		// position order.
		if (list == null) {
			Logger.error(TAG, "set setData list is null");
		} else {
			groups.clear();
			groups.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Release.
	 */
	public void release() {
		// The null check lets release run twice, since the first call sets imageLoader to null.
		if (imageLoader != null) {
			imageLoader.getImageDisplayer().clearCache();
		}
		imageLoader = null;
		imageCacheConfig = null;
	}
    
    @Override
    public int getCount() {
    	if((groups == null) || (myGroups == null)) {
    		return 0;
    	}
        return groups.size() + myGroups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the GroupInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MyGroupItemHolder myGroupItemHolder;
    	// A new row is inflated and its view lookups are cached in a holder. A recycled row reuses
    	// the holder stored in its tag.
    	if (convertView == null) {
    		convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_group_item, null);
    		myGroupItemHolder = new MyGroupItemHolder(this, (byte) 0);
    		myGroupItemHolder.titleView = (TextView) convertView.findViewById(R.id.title);
    		myGroupItemHolder.dividerView = convertView.findViewById(R.id.div);
    		myGroupItemHolder.iconView = (ImageView) convertView.findViewById(R.id.group_icon);
    		myGroupItemHolder.nameView = (TextView) convertView.findViewById(R.id.group_name);
    		myGroupItemHolder.idView = (TextView) convertView.findViewById(R.id.group_id);
    		convertView.setTag(myGroupItemHolder);
    	} else {
    		myGroupItemHolder = (MyGroupItemHolder) convertView.getTag();
    	}
    	
    	GroupInfo groupInfo ;
    	
        // Positions below groups.size() index groups, and the rest index myGroups after that
        // offset. With 3 groups and 2 own groups, position 4 reads myGroups index 1.
        if (position < groups.size()) {
        	groupInfo = (GroupInfo) groups.get(position);
        } else {
        	groupInfo = (GroupInfo) myGroups.get(position - groups.size());
        }
        
    	if(groupInfo == null) {
    		convertView.setVisibility(View.GONE);
    	} else {
    		if (!TextUtils.isEmpty(groupInfo.getIconUrl())) {
    			imageLoader.loadImage(groupInfo.getIconUrl(), myGroupItemHolder.iconView);
    		} else {
    			myGroupItemHolder.iconView.setImageResource(R.drawable.kk_group_head);
    		}
    		if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
    			myGroupItemHolder.nameView.setText(groupInfo.getGroupName());
    		} else {
    			// A group with no name shows its id in the name field as well as in the id field.
    			myGroupItemHolder.nameView.setText(String.valueOf(groupInfo.getGroupId()));
    		}
    		myGroupItemHolder.idView.setText(String.valueOf(groupInfo.getGroupId()));
    		
        	// Mode 0 hides every title and divider. Mode 1 sets visibility on every row
        	// explicitly, because a recycled row may still carry a visible title.
        	switch (mode) {
        	case 0:
        		myGroupItemHolder.titleView.setVisibility(View.GONE);
        		myGroupItemHolder.dividerView.setVisibility(View.GONE);
        		break;
        	case 1:
        		// With 3 groups, rows 0 and 3 get titles: the group title on row 0 and the owner
        		// title on row 3, where myGroups begins.
        		if(groups.size() > 0) {
        			if(position == 0) {
        				myGroupItemHolder.titleView.setVisibility(View.VISIBLE);
        				myGroupItemHolder.dividerView.setVisibility(View.VISIBLE);
        				myGroupItemHolder.titleView.setText(context.getString(R.string.kk_contacts_group));
        			} else if(position == groups.size()) {
        				// 我的群紧跟在群聊之后
        				myGroupItemHolder.titleView.setVisibility(View.VISIBLE);
        				myGroupItemHolder.dividerView.setVisibility(View.VISIBLE);
        				myGroupItemHolder.titleView.setText(context.getString(R.string.kk_group_members_affiliation_owner));
        			} else {
        				myGroupItemHolder.titleView.setVisibility(View.GONE);
        				myGroupItemHolder.dividerView.setVisibility(View.GONE);
        			}
        		} else {
        			// With no groups, myGroups starts at row 0, so only row 0 gets a title, the
        			// owner one.
        			if(position == 0) {
        				myGroupItemHolder.titleView.setVisibility(View.VISIBLE);
            			myGroupItemHolder.dividerView.setVisibility(View.VISIBLE);
            			myGroupItemHolder.titleView.setText(context.getString(R.string.kk_group_members_affiliation_owner));
        			} else {
        				myGroupItemHolder.titleView.setVisibility(View.GONE);
        				myGroupItemHolder.dividerView.setVisibility(View.GONE);
        			}
        		}
        		break;
        	}
        	
        	// A new listener is made on each bind and carries this row's GroupInfo, so a recycled
        	// view does not click through to the group it showed before.
        	convertView.setOnClickListener(new GroupItemClickListener(this, groupInfo));
    	}
		return convertView;
    }
}
