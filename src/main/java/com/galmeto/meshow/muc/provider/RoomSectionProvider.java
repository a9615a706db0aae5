/*
 * Parses room search results grouped by section. Each identity start tag opens a new GroupInfo and
 * records its portrait, roomname, roomid and section. The identity end tag then adds that group to
 * the result under its section, and parsing ends at the query end tag.
 */
package com.galmeto.meshow.muc.provider;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.group.packet.GroupSearchGroupedResult;
import com.galmeto.meshow.util.Logger;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RoomSectionProvider implements IQProvider {

	private final static String TAG = RoomSectionProvider.class.getSimpleName();

	@Override
	public IQ parseIQ(XmlPullParser xmlPullParser) throws IOException,
			XmlPullParserException {
		GroupInfo mGroupInfo = null;
		GroupSearchGroupedResult groupSearchGroupedResult = new GroupSearchGroupedResult();
		String portrait = null;
		String groupName = null;
		long groupId = 0;
		boolean done = false;
		String section = null;
		while (!done) {
			int eventType = xmlPullParser.next();
			Logger.verbose(TAG, "eventType =>> "+eventType);
			String tagName ;
			if (eventType == XmlPullParser.START_TAG) {
				tagName = xmlPullParser.getName();
				Logger.verbose(TAG, "start:"+tagName);
				if ("identity".equals(tagName)) {
					mGroupInfo = new GroupInfo();
					portrait = xmlPullParser.getAttributeValue("", "portrait");
					groupName = xmlPullParser.getAttributeValue("", "roomname");
					
					String sGroupId = xmlPullParser.getAttributeValue("", "roomid");
					section = xmlPullParser.getAttributeValue("", "section");
					
					try {
						// A missing or non-numeric roomid gives groupId 0. Portrait, name and
						// section are reassigned for each identity and are null when absent.
						groupId = Long.parseLong(sGroupId);
					} catch (NumberFormatException e) {
						groupId = 0;
						e.printStackTrace();
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				tagName = xmlPullParser.getName();
				Logger.verbose(TAG, "end:"+tagName);
				if ("identity".equals(tagName)) {
					mGroupInfo.setGroupName(groupName);
					mGroupInfo.setIconUrl(portrait);
					mGroupInfo.setGroupId(groupId);
					// The section string read at the start tag decides which section this entry is
					// filed under in the grouped result.
					groupSearchGroupedResult.addGroup(mGroupInfo, section);
				} else if ("query".equals(tagName)) {
					done = true;
				}
			}
		}
		return groupSearchGroupedResult;
	}

}
