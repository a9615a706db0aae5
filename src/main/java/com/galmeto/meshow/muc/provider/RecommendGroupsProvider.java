/*
 * Parses a recommended group list. Every recommendGroup start tag becomes a GroupInfo with the
 * room id, name and portrait, and it is added to the result immediately. Parsing ends at the
 * recommendGroups end tag, not at a query end tag.
 */
package com.galmeto.meshow.muc.provider;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.group.packet.RecommendGroupResult;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析推荐群列表.
 *
 */
public final class RecommendGroupsProvider implements IQProvider {
	@Override
	public final IQ parseIQ(final XmlPullParser parser) throws IOException, XmlPullParserException {
		RecommendGroupResult items = new RecommendGroupResult();
		GroupInfo item = null;

		boolean done = false;

		while (!done) {
			int eventType = parser.next();

			if ((eventType == XmlPullParser.START_TAG) && "recommendGroup".equals(parser.getName())) {
				String room_id = parser.getAttributeValue("", "room_id");
				String room_name = parser.getAttributeValue("", "room_name");
				String room_portrait = parser.getAttributeValue("", "room_portrait");

				long id = 0L;
				try {
					// A missing or non-numeric room_id makes Long.parseLong throw
					// NumberFormatException, so the group is still added, with id 0.
					id = Long.parseLong(room_id);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				item = new GroupInfo();
				item.setIconUrl(room_portrait);
				item.setGroupId(id);
				item.setGroupName(room_name);

				items.addGroup(item);

			} else if ((eventType == XmlPullParser.END_TAG) && "recommendGroups".equals(parser.getName())) {
				done = true;
			}
		}

		return items;
	}
}
