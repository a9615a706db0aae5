/*
 * Child-less IQ whose from and to setters only delegate to the base IQ setters, so it serializes
 * as a bare envelope.
 */
package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.packet.IQ;

public final class PlainAddressIQ extends IQ
{
	public PlainAddressIQ()
	{
		super();
	}
	
	@Override
	public final String getChildElementXML()
	{
		return null;
	}
	
	@Override
	public final void setFrom(final String from)
	{
		super.setFrom(from);
	}
	
	@Override
	public final void setTo(final String to)
	{
		super.setTo(to);
	}
}
