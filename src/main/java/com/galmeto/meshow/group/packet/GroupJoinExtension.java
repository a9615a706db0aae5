/*
 * Packet extension for one group-join application: applicant id, nickname, description, date, and
 * a status that defaults to 0. compareTo orders applications by date ascending, so sorting a list
 * puts the oldest first. toXML writes the fields onto a single x element in the group-join
 * namespace.
 */
package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public final class GroupJoinExtension implements Comparable, PacketExtension
{
	private String desc;
	
	private int application;
	
	private String nick;
	
	private long date;
	
	private int status = 0;

	public final String getDesc()
	{
		return desc;
	}

	public final void setDesc(String desc)
	{
		this.desc = desc;
	}

	public final void setApplication(int app)
	{
		this.application = app;
	}
	
	public final void setDate(long date)
	{
		this.date = date;
	}

	public final int getApplication()
	{
		return application;
	}

	public final void setNick(String nickName)
	{
		this.nick = nickName;
	}

	public final String getNick()
	{
		return this.nick;
	}

	@Override
	public final int compareTo(Object g)
	{
		// Passing anything other than a GroupJoinExtension throws ClassCastException.
		GroupJoinExtension group = (GroupJoinExtension) g;
		// Compares explicitly instead of subtracting, so large long dates cannot overflow an int
		// result; for example, dates 5 and 9 give -1, and equal dates give 0.
		return (this.date < group.date) ? -1 : ((this.date == group.date) ? 0 : 1);
	}

	public final long getDate()
	{
		return this.date;
	}

	public final int getStatus()
	{
		return this.status;
	}

	@Override
	public final String getElementName()
	{
		return "x";
	}

	@Override
	public final String getNamespace()
	{
		return "jabber:x:muc#groupjoin";
	}

	@Override
	public final String toXML()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace());
		buf.append(" application=" + application);
		buf.append(" desc=" + desc);
		buf.append(" nick=" + nick);
		buf.append(" date=" + date);
		buf.append("\">");
		
		return buf.toString();
	}
}
