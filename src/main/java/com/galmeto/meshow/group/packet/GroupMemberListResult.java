/*
 * IQ result that collects group members added one by one. getMembers returns the live list, and
 * the child text is a fixed label rather than XML.
 */
package com.galmeto.meshow.group.packet;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.meshow.chat.message.ChatUserInfo;

import org.jivesoftware.smack.packet.IQ;

public final class GroupMemberListResult extends IQ
{
	private List<ChatUserInfo>	members;

	public GroupMemberListResult()
	{
		super();
		
		members = new ArrayList<ChatUserInfo>();
	}
	
	public final List<ChatUserInfo> getMembers()
	{
		return this.members;
	}
	
	public final void addMember(final ChatUserInfo member)
	{
		this.members.add(member);
	}
	
	@Override
	public final String getChildElementXML()
	{
		return "GetGroupMemberRc";
	}
	
}
