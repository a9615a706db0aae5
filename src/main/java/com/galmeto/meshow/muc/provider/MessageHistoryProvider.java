/*
 * Parses a group message history query into a GroupSearchResult. Each message start tag records
 * the numeric user parts of its from and to JIDs, its body and its timestamp. The matching end tag
 * hands the body to MessageParser.parseGroupMessage and keeps the resulting ChatMessage whenever
 * one comes back. Parsing stops at the query end tag.
 */
package com.galmeto.meshow.muc.provider;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.group.packet.GroupSearchResult;
import com.galmeto.meshow.im.MessageParser;
import com.galmeto.meshow.util.Logger;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageHistoryProvider implements IQProvider {

	private static final String TAG = MessageHistoryProvider.class.getSimpleName();
	private Context mContext;

	public MessageHistoryProvider(Context context) {
		this.mContext = context;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		// These locals live across the whole loop and are not reset per message. A message that
		// lacks from, to or timestamp, or whose value fails to parse, keeps the previous message's
		// value.
		String fromName;
		long from = 0L;
		long to = 0L;
		String body =null;
		long timestamp = 0;
		GroupSearchResult groupSearchResult = new GroupSearchResult();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			final String tagName = parser.getName();
			Logger.info(TAG, "tagName:"+tagName);
			if ((eventType == XmlPullParser.START_TAG) && "message".equals(tagName)) {
				
				String fromaAttr = parser.getAttributeValue("", "from");
				if (!TextUtils.isEmpty(fromaAttr)) {
					// Only the name part of the JID is parsed, so 10023@host gives 10023.
					fromName = StringUtils.parseName(fromaAttr);
					if (fromName != null) {
						try {
							from = Long.parseLong(fromName);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				
				String tofromAttr = parser.getAttributeValue("", "to");
				if (!TextUtils.isEmpty(tofromAttr)) {
					fromName = StringUtils.parseName(tofromAttr);
					if (fromName != null) {
						try {
							to = Long.parseLong(fromName);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				
				String nickName = parser.getAttributeValue("", "nickname");
				// body is reassigned for every message and is null when absent, so an earlier body
				// never carries into a later message.
				body = parser.getAttributeValue("", "body");
				String timestampStr = parser.getAttributeValue("", "timestamp");
				
				if (!TextUtils.isEmpty(timestampStr)) {
					try {
						timestamp = Long.parseLong(timestampStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
			} else if ((eventType == XmlPullParser.END_TAG) && "message".equals(tagName)) {
				
				// A message with an empty or missing body is dropped, and so is one for which the
				// parser returns null.
				if (!TextUtils.isEmpty(body)) {
					ChatMessage message = MessageParser.parseGroupMessage(mContext, body);
					Logger.info(TAG, "from = "+to + " , to = " + from);
					if (message != null) {
						message.setSendTime(to);
						message.setRecvTime(from);
						message.setTimestamp(timestamp);
						groupSearchResult.addGroup(message);
					}
				}
				
				
			} else if ((eventType == XmlPullParser.END_TAG) && "query".equals(tagName)) {
				done = true;
			}
		}
		return groupSearchResult;
	}
}
