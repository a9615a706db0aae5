/*
 * Lists a group's members under two headers and treats the first element of the member list as the
 * owner. Positions 0 and 2 are header rows, and getView maps every other position onto a
 * memberList index. Each member's display data comes from ContactManager by user id, with the raw
 * id as the fallback. In manager mode, which can be turned on only when groupMembers.canManage is
 * set, non-owner rows show a manager button whose clicks go to the listener given to
 * setManagerClickListener.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

final class GroupMembersAdapter extends BaseAdapter
{
	/**
	 * Holds ChatUserInfo entries; index 0 is shown as the owner.
	 */
	private List memberList;
	private Context context;
	private boolean manager;
	private OnClickListener managerClickListener;
	private OnClickListener rootClickListener;
	private int itemCount;
	private final int ownerType, memberType;
	private ImageLoader imageLoader;
	final GroupMembers groupMembers;
	
	GroupMembersAdapter(GroupMembers groupMemberPage, Context context)
	{
		this.groupMembers = groupMemberPage;
		ownerType = 0;
		memberType = 1;
		memberList = new ArrayList();
		this.context = context;
		imageLoader = new ImageLoader(this.context, (int)(57 * AppPaths.displayDensity));
		ImageCacheConfig imageConfig = new ImageCacheConfig("picture");
		imageConfig.cacheDir = ImageCacheFactory.getCacheDir(this.context);
		imageLoader.setImageDisplayer(new ImageDisplayer(this.context, imageConfig));
	}
	
	/**
	 * Removes only the first entry with the given id and then refreshes; a missing id or an empty
	 * list leaves everything unchanged.
	 */
	final void removeMember(long userId)
	{
		if(memberList == null || memberList.size() == 0)
			return;
		
		for(int i = 0; i < memberList.size(); i++)
			if(((ChatUserInfo)memberList.get(i)).getUserId() == userId)
			{
				Logger.verbose(groupMembers.TAG, "KickMem removeMember remove name = " + ((ChatUserInfo)memberList.get(i)).getNickname());
				memberList.remove(i);
				notifyDataSetChanged();
				break;
			}
	}
	
	/**
	 * Listeners are attached only when a row is first inflated, so both must be set before the
	 * list is first drawn; recycled rows keep whichever listener they got.
	 */
	final void setManagerClickListener(OnClickListener listener) 
	{
		this.managerClickListener = listener;
	}
	
	/**
	 * Copies the given list's contents, so later changes to the caller's list don't affect the
	 * adapter; a null list throws from addAll.
	 */
	final void setMembers(List list)
	{
		memberList.clear();
		memberList.addAll(list);
		notifyDataSetChanged();
	}
	
	final boolean isManager()
	{
		return manager;
	}
	
	/**
	 * Returns false without changing the mode when the page can't manage; otherwise it returns the
	 * mode just set. No refresh is triggered here, so the buttons change on the next getView.
	 */
	final boolean setManager(boolean isManager)
	{
		if(!groupMembers.canManage)
			return false;
		else
		{
			manager = isManager;
			return manager;
		}
	}
	
	/**
	 * Frees the cached avatar images.
	 */
	final void recycle()
	{
		if(imageLoader != null)
			imageLoader.getImageDisplayer().clearCache();
	}
	
	final void setRootClickListener(OnClickListener listener)
	{
		this.rootClickListener = listener;
	}

	/**
	 * One member gives 2 rows: the owner header and the owner. Two or more members give size + 2
	 * rows: owner header, owner, member header, then the other members. Example: 4 members yield 6
	 * rows.
	 */
	public final int getCount()
	{
		int size;
		if(memberList == null || memberList.size() == 0)
		{
			itemCount = 0;
			size = itemCount;
		} else
		{
			if(memberList.size() == 1)
				itemCount = 1 + memberList.size();
			else
				itemCount = 2 + memberList.size();
			size = itemCount;
		}
		return size;
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	public final int getViewTypeCount()
	{
		return 2;
	}

	/**
	 * Headers sit at positions 0 and 2, and everything else is a member row. With a single member,
	 * position 2 never occurs because the count is 2.
	 */
	public final int getItemViewType(int position)
	{
		int type = 1;
		if(position == 0 || position == 2)
			type = 0;
		
		return type; 
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// The two view types match getViewTypeCount, so a recycled view always carries the holder
		// fields for its own type.
		int type = getItemViewType(position);
		
		GroupMemberHolder holder;
		if(convertView == null)
		{
			holder = new GroupMemberHolder(this);
			switch(type)
			{
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_im_groupmem_titleitem, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.affiliation);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_im_groupmem_listitem, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.rvIcon = (ImageView) convertView.findViewById(R.id.rv);
				holder.lvIcon = (ImageView) convertView.findViewById(R.id.lv);
				holder.managerButton = (Button) convertView.findViewById(R.id.manager_btn);
				holder.managerButton.setOnClickListener(managerClickListener);
				convertView.findViewById(R.id.root).setOnClickListener(rootClickListener);
				break;
			}
			convertView.setTag(holder);
		}else
		{
			holder = (GroupMemberHolder)convertView.getTag();
		}
		switch(type)
		{
		case 0:
			if(position == 0)
				holder.titleView.setText(R.string.kk_group_members_affiliation_owner);
			else if(position == 2)
				holder.titleView.setText(R.string.kk_group_members_affiliation_member);
			break;
		case 1:
			int index;
			// Position 1 is the owner (index 0). From position 3 on the index is position - 2, so
			// position 3 shows memberList[1] and the last row, size + 1, shows the last member.
			if(position == 1)
				index = 0;
			else
				index = position - 2;
			// The owner row never shows a manager button.
			if(manager && index != 0)
				holder.managerButton.setVisibility(View.VISIBLE);
			else
				holder.managerButton.setVisibility(View.GONE);
			
			ChatUserInfo user = (ChatUserInfo) memberList.get(index);
			long userId = user.getUserId();
			
			// Looks the contact up by id; a null result falls back to the default avatar with the
			// numeric id as the name.
			ChatUserInfo chatUser = ContactManager.getInstance().getContact(userId, groupMembers);
			if (chatUser != null) 
			{
				// Gender 1 picks the male default avatar; anything else picks the female one.
				int defaultHeadId = chatUser.getGender() != 1 ? R.drawable.kk_default_avatar_big_women : R.drawable.kk_default_avatar_big_men;
				
				imageLoader.loadImage(chatUser.getAvatar(), defaultHeadId, holder.avatar);
				
				// Shows the member's nickname as returned for groupMembers.groupId.
				String groupNick = chatUser.getNickInGroup(groupMembers.groupId);
				Logger.info(groupMembers.TAG, "groupNick = " + groupNick);
				holder.name.setText(groupNick);
				
				int drawableResource = MeshowUtil.getLevelDrawable(chatUser.getRichLevel());
				if (drawableResource != -1)
				{
					holder.rvIcon.setVisibility(View.VISIBLE);
					holder.rvIcon.setImageResource(drawableResource);
				} else
				{
					holder.rvIcon.setVisibility(View.GONE);
				}
				drawableResource = MeshowUtil.getActorLevelIcon(chatUser.getActorLevel());
				if(drawableResource != -1)
				{
					holder.lvIcon.setVisibility(View.VISIBLE);
					holder.lvIcon.setImageResource(drawableResource);
				} else
				{
					holder.lvIcon.setVisibility(View.GONE);
				}
			} else 
			{
				holder.avatar.setImageResource(R.drawable.kk_default_avatar_big_men);
				holder.name.setText(String.valueOf(userId));
				holder.rvIcon.setVisibility(View.GONE);
				holder.lvIcon.setVisibility(View.GONE);
			}
			// The tags let the shared click listeners identify the row: the button carries the
			// looked-up contact, which may be null, and the root carries the list entry.
			holder.managerButton.setTag(chatUser);
			convertView.findViewById(R.id.root).setTag(user);
			break;
		}
		return convertView;
	}

}
