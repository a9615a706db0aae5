/*
 * Parses a room information query into a RoomInfoIQ holding one GroupInfo. Identity attributes are
 * collected into locals when the identity tag opens and copied into the GroupInfo when it closes.
 * Member, pushtype and hasnewnick tags update the GroupInfo directly. Any other start tag is
 * parsed as a packet extension and attached to the IQ. The GroupInfo is set on the IQ only when
 * the query end tag arrives, which also ends the loop.
 */
package com.galmeto.meshow.muc.provider;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.group.packet.RoomInfoIQ;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RoomInfoProvider implements IQProvider {

    @Override
    public final IQ parseIQ(XmlPullParser xmlPullParser) throws Exception {

        // Every branch below writes into this one GroupInfo, so members and settings accumulate in
        // it across the whole query.
        RoomInfoIQ mRoomInfoIQ = new RoomInfoIQ();
        GroupInfo mGroupInfo = new GroupInfo();
        String portrait = null;
        String description = null;
        String affiliation = null;
        String roomTheme = null;
        String maxCount = null;
        String createUserId = null;
        String nowCount = null;
        int maxCountInt = 0;
        int nowCountInt = 0;
        long creatorIdL = 0;

        boolean done = false;
        while (!done) {
            int eventType = xmlPullParser.next();
            String startTagName;
            String endTagName;
            if (eventType == XmlPullParser.START_TAG) {
                startTagName = xmlPullParser.getName();
                if ("identity".equals(startTagName)) {
                    portrait = xmlPullParser.getAttributeValue("", "portrait");
                    description = xmlPullParser.getAttributeValue("", "desc");
                    affiliation = xmlPullParser.getAttributeValue("", "affiliation");
                    roomTheme = xmlPullParser.getAttributeValue("", "name");
                    maxCount = xmlPullParser.getAttributeValue("", "max");
                    // Integer.parseInt and Long.parseLong throw NumberFormatException on null, so a missing
                    // max, count or createuserid leaves 0.
                    try {
                        // For max="200" and count="37" the group gets a max count of 200 and a
                        // current count of 37. An out-of-range value such as "3000000000" also
                        // falls back to 0.
                        maxCountInt = Integer.parseInt(maxCount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    nowCount = xmlPullParser.getAttributeValue("", "count");
                    try {
                        nowCountInt = Integer.parseInt(nowCount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    createUserId = xmlPullParser.getAttributeValue("", "createuserid");
                    try {
                        creatorIdL = Long.parseLong(createUserId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else if ("member".equals(xmlPullParser.getName())) {
                    ChatUserInfo chatUserInfo = new ChatUserInfo();

                    // Each member tag carries its user id in var. An unparsable id still adds a
                    // member, with id 0.
                    String userIdStr = xmlPullParser.getAttributeValue("", "var");
                    Long userId = 0L;
                    try {
                        userId = Long.parseLong(userIdStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    chatUserInfo.setUserId(userId.longValue());
                    mGroupInfo.addMember(chatUserInfo);
                } else if ("pushtype".equals(xmlPullParser.getName())) {
                    String pushTypeStr = xmlPullParser.getAttributeValue("", "var");
                    // A bad or missing var leaves the push type untouched instead of setting it to
                    // 0.
                    try {
                        int pushTypeInt = Integer.parseInt(pushTypeStr);
                        mGroupInfo.setPushType(pushTypeInt);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }else if ("hasnewnick".equals(xmlPullParser.getName())) {
                    String hasnewnickStr = xmlPullParser.getAttributeValue("", "var");
                    // Only the exact string "0" means false. Any other value, a missing attribute
                    // included, marks the group as joined.
                    boolean hasnewnickBoolean = !"0".equals(hasnewnickStr);
                    mGroupInfo.setJoined(hasnewnickBoolean);
                } else {
                    // Hands the element to Smack's generic extension parsing by its name and
                    // namespace, so unrecognised children are kept on the IQ as extensions.
                    PacketExtension payload = PacketParserUtils.parsePacketExtension(xmlPullParser.getName(), xmlPullParser.getNamespace(), xmlPullParser);
                    mRoomInfoIQ.addExtension(payload);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                endTagName = xmlPullParser.getName();
                // The identity fields reach the GroupInfo only here. Without an identity element,
                // the name, icon, description, creator, counts and extra setters are never called.
                if ("identity".equals(endTagName)) {
                    mGroupInfo.setGroupName(roomTheme);
                    mGroupInfo.setIconUrl(portrait);
                    mGroupInfo.setDesc(description);
                    mGroupInfo.setCreateUserId(creatorIdL);
                    mGroupInfo.setNowCount(nowCountInt);
                    mGroupInfo.setMaxCount(maxCountInt);
                    // The affiliation attribute is stored as the group's extra value.
                    mGroupInfo.setExtra(affiliation);
                } else if ("query".equals(endTagName)) {
                    // Attaching the room only at the end means the GroupInfo carries every member
                    // and setting seen in the query.
                    mRoomInfoIQ.setRoom(mGroupInfo);
                    done = true;
                }
            }
        }

        return mRoomInfoIQ;
    }

}
