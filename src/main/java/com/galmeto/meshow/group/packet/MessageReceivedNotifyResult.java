package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * IQ result marker whose child text is a fixed label rather than XML.
 */
public final class MessageReceivedNotifyResult extends IQ
{
	@Override
	public final String getChildElementXML()
	{
		return "MessageReceivedNotifyRc";
	}
}
