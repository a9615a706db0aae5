/*
 * Parses a group list query into a PagedDiscoverItems result. The query's node attribute is stored
 * first, and then the parser advances one event at a time. Each item start tag captures that
 * group's attributes into locals, and the matching item end tag builds a GroupInfo from them. An
 * info element fills in the account's creation and join counts, and parsing stops at the query end
 * tag.
 */
package com.galmeto.meshow.muc.provider;

import android.text.TextUtils;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.group.packet.PagedDiscoverItems;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析获取群列表结果.
 *
 */
public final class GroupListProvider implements IQProvider {
    /**
     * Returns 0 for a null or empty string and for any text Integer.parseInt rejects, such as
     * "12a" or "3000000000", which exceeds int range.
     */
    private static int parseIntOrZero(String s) {
        int parseResult = 0;
        if(!TextUtils.isEmpty(s)) {
            try {
                parseResult = Integer.parseInt(s);
            } catch(NumberFormatException e) {
               e.printStackTrace();
            }
        }
        return parseResult;
    }

	@Override
	public final IQ parseIQ(final XmlPullParser parser) throws IOException, XmlPullParserException {
		PagedDiscoverItems result = new PagedDiscoverItems();
		String jid = "";
		String name = null;
		String description = null;
		String portrait = null;
		long groupId = 0;
		long createuserid = 0;
		String node = "";
		int maxUserCount = 0;
		int nowUserCount = 0;
		String action = "";
        
		// Read before the first next call, while the parser still sits on the query start tag.
		result.setNode(parser.getAttributeValue("", "node"));
		long timestamp = 0;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if ((eventType == XmlPullParser.START_TAG) && "item".equals(parser.getName())) {
				description = parser.getAttributeValue("", "desc");
				name = parser.getAttributeValue("", "name");
				portrait = parser.getAttributeValue("", "portrait");
				// These three are reset for each item, so a missing or bad id, createuserid or
				// date yields 0 instead of carrying over from the previous group. The other fields
				// are reassigned directly from their attributes.
				groupId = 0;
				createuserid = 0;
				timestamp = 0;
				String id = parser.getAttributeValue("", "id");
                if(!TextUtils.isEmpty(id)) {
                    try {
                        groupId = Long.parseLong(id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

				String createuseridStr = parser.getAttributeValue("", "createuserid");
				if (!TextUtils.isEmpty(createuseridStr)) {
					try {
						createuserid = Long.parseLong(createuseridStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				String date = parser.getAttributeValue("", "date");
				if (!TextUtils.isEmpty(date)) {
					try {
						timestamp = Long.parseLong(date);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				maxUserCount = parseIntOrZero(parser.getAttributeValue("", "max"));
				nowUserCount = parseIntOrZero(parser.getAttributeValue("", "count"));
				// jid, node and action are null when the attribute is absent. The jid goes into
				// the GroupInfo constructor.
				jid = parser.getAttributeValue("", "jid");
				node = parser.getAttributeValue("", "node");
				action = parser.getAttributeValue("", "action");
            } else if ((eventType == XmlPullParser.START_TAG)
                    && "info".equals(parser.getName())) {

                int canCreateCount = parseIntOrZero(parser.getAttributeValue("", "canCreateCount"));
                int createdCount = parseIntOrZero(parser.getAttributeValue("", "createdCount"));
                int joinedCount = parseIntOrZero(parser.getAttributeValue("", "joinedCount"));
                int canJoinCount = parseIntOrZero(parser.getAttributeValue("", "canJoinCount"));
                result.setCanCreateCount(canCreateCount);
                result.setCreatedCount(createdCount);
                result.setJoinedCount(joinedCount);
                result.setCanJoinCount(canJoinCount);

            } else if (eventType == XmlPullParser.END_TAG && "item".equals(parser.getName())) {

				// Built when the item closes, from the values captured at its start tag, so each
				// item adds exactly one GroupInfo.
				GroupInfo group = new GroupInfo(jid);

				group.setGroupName(name);
				group.setIconUrl(portrait);
				group.setDesc(description);
				group.setGroupId(groupId);
				group.setCreateUserId(createuserid);
				group.setUpdateTime(timestamp);
				

				group.setMaxCount(maxUserCount);
				group.setNowCount(nowUserCount);
				group.setNode(node);
				group.setAction(action);
				// The name attribute feeds both setGroupName and setName.
				group.setName(name);
				result.addItem(group);
			} else if ((eventType == XmlPullParser.END_TAG) && "query".equals(parser.getName())) {
				done = true;
			}
		}
		
		return result;
	}
}
