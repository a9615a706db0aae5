package com.galmeto.meshow.group.packet;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.meshow.chat.message.GroupInfo;

import org.jivesoftware.smack.packet.IQ;

/**
 * IQ result that collects recommended groups in the order addGroup is called. getGroups returns
 * the live list, and the child text is a fixed label rather than XML.
 */
public final class RecommendGroupResult extends IQ
{
	
	private List<GroupInfo>	groups;
	
	public RecommendGroupResult()
	{
		super();
		groups = new ArrayList<GroupInfo>();
	}
	
	public final List<GroupInfo>  getGroups()
	{
		return this.groups;
	}
	
	public final void addGroup(final GroupInfo group)
	{
		this.groups.add(group);
	}

	@Override
	public final String getChildElementXML() 
	{
		return "[RecommendGroupRc]";
	}
}
