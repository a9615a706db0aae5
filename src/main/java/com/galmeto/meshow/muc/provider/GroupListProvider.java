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
     * Returns 0 for null, empty or non-numeric input, so "12a" gives 0.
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
	public final IQ parseIQ(final XmlPullParser paramXmlPullParser) throws IOException, XmlPullParserException {
		PagedDiscoverItems localDiscoverItems = new PagedDiscoverItems();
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
        
		// This is read before the first next(), while the parser still sits on the query start
		// tag.
		localDiscoverItems.setNode(paramXmlPullParser.getAttributeValue("", "node"));
		long timestamp = 0;
		boolean done = false;
		while (!done) {
			int eventType = paramXmlPullParser.next();
			// An item start tag only collects attributes. The GroupInfo is built at the matching
			// end tag.
			if ((eventType == XmlPullParser.START_TAG) && "item".equals(paramXmlPullParser.getName())) {
				description = paramXmlPullParser.getAttributeValue("", "desc");
				name = paramXmlPullParser.getAttributeValue("", "name");
				portrait = paramXmlPullParser.getAttributeValue("", "portrait");
				groupId = 0;
				createuserid = 0;
				timestamp = 0;
				String id = paramXmlPullParser.getAttributeValue("", "id");
                if(!TextUtils.isEmpty(id)) {
                    try {
                        groupId = Long.parseLong(id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

				String createuseridStr = paramXmlPullParser.getAttributeValue("", "createuserid");
				if (!TextUtils.isEmpty(createuseridStr)) {
					try {
						createuserid = Long.parseLong(createuseridStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				String date = paramXmlPullParser.getAttributeValue("", "date");
				if (!TextUtils.isEmpty(date)) {
					try {
						timestamp = Long.parseLong(date);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				// A missing or bad max or count becomes 0.
				maxUserCount = parseIntOrZero(paramXmlPullParser.getAttributeValue("", "max"));
				nowUserCount = parseIntOrZero(paramXmlPullParser.getAttributeValue("", "count"));
				jid = paramXmlPullParser.getAttributeValue("", "jid");
				node = paramXmlPullParser.getAttributeValue("", "node");
				action = paramXmlPullParser.getAttributeValue("", "action");
            } else if ((eventType == XmlPullParser.START_TAG)
                    && "info".equals(paramXmlPullParser.getName())) {

                // The info element carries counts for the whole result, not for any one group.
                // Each missing count becomes 0.
                int canCreateCount = parseIntOrZero(paramXmlPullParser.getAttributeValue("", "canCreateCount"));
                int createdCount = parseIntOrZero(paramXmlPullParser.getAttributeValue("", "createdCount"));
                int joinedCount = parseIntOrZero(paramXmlPullParser.getAttributeValue("", "joinedCount"));
                int canJoinCount = parseIntOrZero(paramXmlPullParser.getAttributeValue("", "canJoinCount"));
                localDiscoverItems.setCanCreateCount(canCreateCount);
                localDiscoverItems.setCreatedCount(createdCount);
                localDiscoverItems.setJoinedCount(joinedCount);
                localDiscoverItems.setCanJoinCount(canJoinCount);

            } else if (eventType == XmlPullParser.END_TAG && "item".equals(paramXmlPullParser.getName())) {

				// One GroupInfo is added per item end tag, with name set both as the group name
				// and as the name.
				GroupInfo localObject = new GroupInfo(jid);

				((GroupInfo) localObject).setGroupName(name);
				((GroupInfo) localObject).setIconUrl(portrait);
				((GroupInfo) localObject).setDesc(description);
				((GroupInfo) localObject).setGroupId((long) groupId);
				((GroupInfo) localObject).setCreateUserId(createuserid);
				((GroupInfo) localObject).setUpdateTime(timestamp);
				

				((GroupInfo) localObject).setMaxCount(maxUserCount);
				((GroupInfo) localObject).setNowCount(nowUserCount);
				((GroupInfo) localObject).setNode(node);
				((GroupInfo) localObject).setAction(action);
				((GroupInfo) localObject).setName(name);
				localDiscoverItems.addItem(localObject);
			} else if ((eventType == XmlPullParser.END_TAG) && "query".equals(paramXmlPullParser.getName())) {
				// The loop runs until the closing query tag.
				done = true;
			}
		}
		
		return localDiscoverItems;
	}
}
