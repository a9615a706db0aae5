/*
 * Reads a group member list query. Each item start tag records the member's affiliation and
 * numeric user id, taken from the name part of its jid. Each item end tag appends a ChatUserInfo
 * holding those values, and this repeats until the query closes.
 */
package com.galmeto.meshow.muc.provider;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.group.packet.GroupMemberListResult;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析获取用户列表结果.
 *
 */
public final class MemberListProvider implements IQProvider {

	@Override
	public final IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		GroupMemberListResult result = new GroupMemberListResult();
		String jidStr = null;
		long jid = 0;
		String affiliation = null;
		ChatUserInfo member = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if ((eventType == XmlPullParser.START_TAG) && "item".equals(parser.getName())) {
				
				jidStr = parser.getAttributeValue("", "jid");
				// For a jid of 10023@host the id becomes 10023. A missing or non-numeric name
				// makes Long.parseLong throw, which leaves 0.
				jidStr = StringUtils.parseName(jidStr);
				jid = 0;
				try {
					jid = Long.parseLong(jidStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				affiliation = parser.getAttributeValue("", "affiliation");

			} else if ((eventType == XmlPullParser.END_TAG) && "item".equals(parser.getName())) {
				member = new ChatUserInfo();
				member.setUserId(jid);
				// The affiliation string is stored through setToken.
				member.setToken(affiliation);
				result.addMember(member);
			} else if ((eventType == XmlPullParser.END_TAG) && "query".equals(parser.getName())) {
				done = true;
			}
		}
		return result;
	}
}
