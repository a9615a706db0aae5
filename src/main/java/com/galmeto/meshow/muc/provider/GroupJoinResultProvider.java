/*
 * Turns a group-join result extension into an object chosen by its result attribute. The results
 * ok and deny map to dedicated accept and deny extensions, and no other attributes are read for
 * them. Any other value, a missing one included, becomes a GroupJoinExtension filled from the
 * application, desc, nick and date attributes.
 */
package com.galmeto.meshow.muc.provider;

import android.text.TextUtils;

import com.galmeto.meshow.group.packet.GroupJoinAcceptExtension;
import com.galmeto.meshow.group.packet.GroupJoinDenyExtension;
import com.galmeto.meshow.group.packet.GroupJoinExtension;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析申请加入群回复结果.
 *
 */
public class GroupJoinResultProvider implements PacketExtensionProvider {

	private static final String TAG = GroupJoinResultProvider.class.getSimpleName();

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) {
		PacketExtension result = null;
		
		GroupJoinExtension groupJoinExtension = null;
		String rc = parser.getAttributeValue("", "result");
		Logger.verbose(TAG, "result = " + rc);
		if ("ok".equals(rc)) {
			result = new GroupJoinAcceptExtension();
		} else if ("deny".equals(rc)) {
			result = new GroupJoinDenyExtension();
		} else {
			groupJoinExtension = new GroupJoinExtension();
		}
		
		// This is non-null only on the fallback branch, so the accept and deny extensions skip
		// attribute reading.
		if (groupJoinExtension != null) {
			String application = parser.getAttributeValue("", "application");
			String desc = parser.getAttributeValue("", "desc");
			String nick = parser.getAttributeValue("", "nick");
			String date = parser.getAttributeValue("", "date");
			
			int iApplication = 0;
			long dateL = 0;
			// Keeps only the name part of the application JID, so 10023@host gives 10023. An
			// empty, non-numeric or out-of-int-range value leaves 0.
			application = StringUtils.parseName(application);
			if (!TextUtils.isEmpty(application)) {
				try {
					iApplication = Integer.parseInt(application);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			// A missing or unparsable date leaves 0.
			if (!TextUtils.isEmpty(date)) {
				try {
					dateL = Long.parseLong(date);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			groupJoinExtension.setApplication(iApplication);
			groupJoinExtension.setDesc(desc);
			groupJoinExtension.setNick(nick);
			groupJoinExtension.setDate(dateL);
			
			result = groupJoinExtension;
		}
		
		return result;
	}

}
