/*
 * Describes a chat group as a Smack disco item: id, name, icon, description, creator, member list,
 * counts, extra data, push type and joined flag. The no-arg and copy constructors give the item an
 * empty entity ID, and the copy takes a fresh member list.
 */
package com.galmeto.meshow.chat.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems.Item;

public final class GroupInfo extends Item implements Serializable{

	/**分组 ID*/
	private long groupId;
	
	/**分组名称*/
	private String groupName;
	
	/**头像URL*/
	private String iconUrl;
	
	/**分组显示说明*/
	private String desc;
	
	/**分组拥有者ID*/
	private long createUserId;
	
	/**更新时间*/
	private long updateTime;
	
	/**包含用户信息*/
	private List members = new ArrayList();
	
	/**分组中当前用户数*/
	private int nowCount;
	
	/**最大用户数*/
	private int maxCount;
	
	private String extra;
	
	private int pushType;
	
	private boolean joined;
	
	public GroupInfo(){
		// The disco item gets an empty entity ID.
		super("");
	}
	
	public GroupInfo(String entityID){
		super(entityID);
	}
	
	/**
	 * Copies the group fields but not joined, which starts false, nor the source's entity ID.
	 */
	public GroupInfo(GroupInfo another){
		super("");
		if(another != null){
			this.groupName = another.groupName;
			this.groupId = another.groupId;
			this.iconUrl = another.iconUrl;
			this.desc = another.desc;
			this.createUserId = another.createUserId;
			this.updateTime = another.updateTime;
			// A new list holding the same ChatUserInfo objects. Adding or removing members on one
			// group leaves the other alone, while edits to a member show in both.
			this.members = new ArrayList(another.members);
			this.nowCount = another.nowCount;
			this.maxCount = another.maxCount;
			this.extra = another.extra;
			this.pushType = another.pushType;
		}
	}
	
	public final void setPushType(int pushType) {
		this.pushType = pushType;
	}
	
	
	public final void setGroupId(long groupId) {
		this.groupId = groupId;
	}


	public final void setExtra(String extra) {
		this.extra = extra;
	}


	public final void setJoined(boolean joined) {
		this.joined = joined;
	}
	
	public final boolean isJoined() {
		return joined;
	}

	/**
	 * Appends without a duplicate check, so the same user can be listed twice; ArrayList.add
	 * always returns true.
	 */
	public final boolean addMember(ChatUserInfo userInfo){
		return members.add(userInfo);
	}

	public final int getPushType() {
		return pushType;
	}

	/**
	 * nowCount is set on its own; nothing here keeps it within maxCount or in step with the member
	 * list.
	 */
	public final void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}

	public final void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}


	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final int getNowCount() {
		return nowCount;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final int getMaxCount() {
		return maxCount;
	}

	public final String getGroupName() {
		return groupName;
	}


	public final long getGroupId() {
		return groupId;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public final List getMembers() {
		return members;
	}

	public final String getDesc() {
		return desc;
	}

	public final long getCreateUserId() {
		return createUserId;
	}

	public final String getIconUrl() {
		return iconUrl;
	}
	

	/**
	 * Leaves out members, extra, pushType and joined.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("GroupInfo:[");
		sb.append("groupName=").append(groupName).append(",");
		sb.append("id=").append(groupId).append(",");
		sb.append("iconUrl=").append(iconUrl).append(",");
		sb.append("desc=").append(desc).append(",");
		sb.append("createUserid=").append(createUserId).append(",");
		sb.append("maxCount=").append(maxCount).append(" , nowCount = " ).append(nowCount  ).append("]");
		
		return sb.toString();
	}

}
