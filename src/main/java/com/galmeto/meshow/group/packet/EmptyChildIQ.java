/*
 * IQ with no child element, so only the IQ envelope is serialized.
 */
package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.packet.IQ;

public final class EmptyChildIQ extends IQ
{
	@Override
	public final String getChildElementXML()
	{
		return null;
	}
}
