/*
 * Reads a room creation reply into a RoomCreateIQ. The current tag's stamp attribute is stored
 * through setCreatorId. The element's text is reduced to the name part of a JID and stored as the
 * room id.
 */
package com.galmeto.meshow.muc.provider;

import com.galmeto.meshow.group.packet.RoomCreateIQ;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class StampedIntProvider implements IQProvider {

	private static final String TAG = StampedIntProvider.class.getSimpleName();

	@Override
	public IQ parseIQ(XmlPullParser parser) {
		RoomCreateIQ result = new RoomCreateIQ();
		
		String timeStr = parser.getAttributeValue("", "stamp");
		
		long time = 0;
		Logger.info(TAG, "timeStr..:"+timeStr);
		try {
			// If stamp is missing or not a number, setCreatorId is never called.
			time = Long.parseLong(timeStr);
			result.setCreatorId(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		String getText;
		String txt;
		// Any failure from reading the text through parsing the integer is caught, and the IQ is
		// then returned without a room id. For the text 1234@host, the room id is 1234.
		try {
			getText = parser.nextText();
			Logger.info(TAG, "getText:"+getText);
			txt = StringUtils.escapeForXML(getText);
			Logger.info(TAG, "txt:"+txt);
			String name = StringUtils.parseName(txt);
			int roomId = Integer.parseInt(name);
			result.setRoomId(roomId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
