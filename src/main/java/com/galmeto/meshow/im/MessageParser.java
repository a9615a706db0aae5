/*
 * Turns a group-message body made of XML elements into a ChatMessage subclass, or returns null.
 * The body is wrapped in a msg root, and MessageXmlHandler flattens the element texts into a map
 * keyed by local name. msgtype chooses the class, and msgtype2 refines type 21. The id, timestamp
 * and the whole map are then applied to the message. Helper methods also build chat addresses from
 * numeric ids.
 */
package com.galmeto.meshow.im;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.chat.message.ChatAudioMessage;
import com.galmeto.meshow.chat.message.ChatImageMessage;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatSystemMessage;
import com.galmeto.meshow.chat.message.ChatTxtMessage;
import com.galmeto.meshow.chat.message.ChatUpdateTipMessage;
import com.galmeto.meshow.util.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MessageParser {

	final static String TAG = MessageParser.class.getSimpleName();

	/**
	 * 解析群消息
	 * @return null表示解析出错
	 */
	public static ChatMessage parseGroupMessage(Context ctx, final String body) {

		Logger.verbose(TAG, "parseGroupMessage:" + body);
		
		ChatMessage message = null;
		// Sibling elements such as msgid and msgtype need a single root to form one document; the
		// handler ignores this msg element.
		final String inStr = "<msg>" + body + "</msg>";
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handler keys its map by localName, which is filled in only when namespace
			// processing is on.
			spf.setNamespaceAware(true); // Android's reader reports local names by default; others need asking
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			MessageXmlHandler msgHandler = new MessageXmlHandler();
			xr.setContentHandler(msgHandler);
			xr.parse(new InputSource(new StringReader(inStr)));
			
			Map values = msgHandler.getValues();
			// A missing or non-numeric msgtype stays 0, matches no case, and makes the method
			// return null.
			int msgtype = 0;
			String type = (String) values.get("msgtype");
			if (!TextUtils.isEmpty(type)) {
				try {
					msgtype = Integer.parseInt(type);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			switch (msgtype) {
			case 10:
				message = new ChatSystemMessage();
				break;
			case 21:
				message = createMessage(ctx, values, inStr);
				break;
			case 22:
				message = new ChatImageMessage();
				break;
			case 23:
				message = new ChatAudioMessage();
				break;
			default:
				break;
			}
			//如果是匹配出错，直接返回null
			if (message == null) {
				return null;
			}
			
			message.setMsgId((String) values.get("msgid"));
			// The timestamp is optional; if it is absent or unparsable, the message keeps its own
			// default.
			if (values.get("timestamp") != null) {
				try {
					long timestamp = Long.parseLong((String) values.get("timestamp"));
					message.setTimestamp(timestamp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// Receives the full map, including msgid, msgtype and timestamp, so subclasses can
			// read any field they need.
			message.parseFromMap(values);
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return message;
	}

	private static ChatMessage createMessage(Context ctx, Map values, final String inStr) {
		// -1 marks a msgtype2 that is absent or unparsable.
		int msgtype2 = -1;
		String type = (String) values.get("msgtype2");
		if (!TextUtils.isEmpty(type)) {
			try {
				msgtype2 = Integer.parseInt(type);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Text is the fallback: "24" gives an update tip, "30" gives text carrying the raw XML,
		// and an absent value gives plain text.
		ChatMessage message = new ChatTxtMessage();
		switch (msgtype2) {
		case 24:
			message = new ChatUpdateTipMessage(ctx);
			break;
		default:
			// For unknown subtypes, the whole wrapped XML is stored as extra so the data is not
			// lost.
			if (msgtype2 != -1) {
				Logger.verbose(TAG, "new msg type:" + msgtype2);
				((ChatTxtMessage) message).setExtra(inStr);
			}
			break;
		}
		return message;
	}
	
	public static String getMucAddress(long roomId) {
		return roomId + "@muc.t.chat.example";
	}
	
	public static String getChatAddress(long userId) {
		return userId + "@t.chat.example";
	}
	
	/**
	 * Same as getChatAddress with a fixed "/android" resource appended.
	 */
	public static String getResourceAddress(long userId) {
		return userId + "@t.chat.example/android";
	}
}
