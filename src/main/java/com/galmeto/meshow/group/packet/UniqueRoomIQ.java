/*
 * IQ to a fixed room-agent address carrying a room's name, description and portrait inside a
 * unique element. Each field is escaped for XML and written only when it is not null.
 */
package com.galmeto.meshow.group.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public final class UniqueRoomIQ extends IQ
{
	private static String	AGENT_JID	= "roomagent@muc.t.chat.example";
	
	private String name;
	private String desc;
	private String portrait;
	
	public UniqueRoomIQ()
	{
		super();
		// Only to is set here; from is left for the caller or the connection.
		this.setTo(AGENT_JID);
	}
	
	public final void setName(final String name)
	{
		this.name = name;
	}
	
	public final void setDesc(final String desc)
	{
		this.desc = desc;
	}
	
	public final void setPortrait(final String portrait)
	{
		this.portrait = portrait;
		// A null or empty portrait becomes an empty string, so once setPortrait has been called
		// the portrait element is always written, possibly empty.
		if (TextUtils.isEmpty(portrait))
		{
			this.portrait = "";
		}
	}

	@Override
	public final String getChildElementXML()
	{		
		StringBuilder builder = new StringBuilder();
		
		builder.append("<unique xmlns=\"http://jabber.org/protocol/muc#unique\">");
		if (this.name != null)
		{
			builder.append("<name>").append(StringUtils.escapeForXML(this.name)).append("</name>");
		}
		if (this.desc != null)
		{
			builder.append("<desc>").append(StringUtils.escapeForXML(this.desc)).append("</desc>");
		}
		if (this.portrait != null)
		{
			builder.append("<portrait>").append(StringUtils.escapeForXML(this.portrait)).append("</portrait>");
		}
		
		builder.append("</unique>");
		
		return builder.toString();
	}
}
