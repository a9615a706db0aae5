/*
 * Parses server replies in the groupjoin namespace and picks the result packet from the node
 * attribute of the query element. Only two node values read further. A query node walks every item
 * into a list of pending applications, and a join node only skips ahead to the closing query tag.
 * The ok, deny and check nodes become fixed packet types without reading further, and any other
 * node yields null.
 */
package com.galmeto.meshow.muc.provider;

import android.text.TextUtils;

import com.galmeto.meshow.group.packet.EmptyChildIQ;
import com.galmeto.meshow.group.packet.FixedAddressIQ;
import com.galmeto.meshow.group.packet.GroupJoinCheckResult;
import com.galmeto.meshow.group.packet.GroupJoinExtension;
import com.galmeto.meshow.group.packet.GroupJoinListIQ;
import com.galmeto.meshow.group.packet.PlainAddressIQ;
import com.galmeto.meshow.util.Logger;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupJoinResponseProvider implements IQProvider {
	private static final String TAG = GroupJoinResponseProvider.class.getSimpleName();

	/**
	 * Starts from the parser's current event, the query start tag, and runs until the query end
	 * tag. Each item start tag loads its attributes, and each item end tag turns them into one
	 * list entry.
	 */
	private static IQ parseUndoGroupJoinRequest(XmlPullParser parser) {
		Logger.verbose(TAG, ">>parseUndoGroupJoinRequest");
		String nick = null;
		String desc = null;
		long time = 0;
		int userid = 0;
		GroupJoinListIQ iq = new GroupJoinListIQ();
		try {
			int eventType = parser.getEventType();
			boolean done = false;
			while (!done) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String name = parser.getName();
					if ("item".equals(name)) {
						// These are reset for each item, so a missing or bad application or date
						// gives 0 rather than the previous item's value. nick and desc need no
						// reset because they are reassigned from the attributes, and they are null
						// when absent.
						userid = 0;
						time = 0;
						String application = parser.getAttributeValue("", "application");
						try {
							if (!TextUtils.isEmpty(application)) {
								// The application attribute is a JID and only its name part is
								// kept: an application of 10023@host yields userid 10023, while a
								// non-numeric name leaves 0.
								application = StringUtils.parseName(application);
								userid = Integer.parseInt(application);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						String date = parser.getAttributeValue("", "date");
						try {
							if (!TextUtils.isEmpty(date)) {
								time = Long.parseLong(date);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						desc = parser.getAttributeValue("", "desc");
						nick = parser.getAttributeValue("", "nick");

						Logger.verbose(TAG, "userid = " + userid);
						Logger.verbose(TAG, "reason = " + desc);
						Logger.verbose(TAG, "name = " + nick);
						Logger.verbose(TAG, "time = " + time);
					}
					break;
				}

				case XmlPullParser.END_TAG: {
					String name = parser.getName();
					Logger.verbose(TAG, "-----END_TAG-----" + name);
					if ("item".equals(name)) {
						GroupJoinExtension element = new GroupJoinExtension();
						element.setNick(nick);
						element.setDesc(desc);
						element.setDate(time);
						element.setApplication(userid);
						iq.addItem(element);
					} 
					// Closing tags other than item and query are passed over. Reaching the query
					// end tag stops the loop without calling next, so the parser stays on that
					// tag.
					done = "query".equals(name);
					break;
				}
				default:
					break;
				}
				if (!done) {
					eventType = parser.next();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return iq;
	}

	/**
	 * Consumes events up to the query end tag and returns an IQ with no child content.
	 */
	private static IQ parseGroupApplyRc(XmlPullParser parser) {
		Logger.verbose(TAG, ">>parseGroupApplyRc");
		EmptyChildIQ iq = new EmptyChildIQ();
		try {
			int eventType = parser.getEventType();
			boolean done = false;
			while (!done) {
				switch (eventType) {
				case XmlPullParser.END_TAG: {
					String name = parser.getName();
					done = "query".equals(name);
					break;
				}
				default:
					break;
				}
				if (!done) {
					eventType = parser.next();
				}

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return iq;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) {
		IQ iq = null;
		// Read from the current start tag, the query element, before the parser moves at all.
		String nodeActiong = parser.getAttributeValue("", "node");
		Logger.verbose(TAG, "nodeActiong = " + nodeActiong);
		if ("join".equals(nodeActiong)) {
			// 申请加入群
			iq = parseGroupApplyRc(parser);
		} else if ("ok".equals(nodeActiong)) {
			// 同意申请
			Logger.verbose(TAG, ">>parseGroupJoinAgreeRc");
			iq = new FixedAddressIQ();
		} else if ("deny".equals(nodeActiong)) {
			// 拒绝申请
			Logger.verbose(TAG, ">>parseGroupJoinDenyRc");
			iq = new PlainAddressIQ();
		} else if ("query".equals(nodeActiong)) {
			// 查询申请加入群的列表
			iq = parseUndoGroupJoinRequest(parser);
		} else if ("check".equals(nodeActiong)) {
			// 查询申请加入群结果
			iq = new GroupJoinCheckResult();
		} else {
			iq = null;
		}

		return iq;
	}

}
