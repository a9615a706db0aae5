/*
 * Builds an XMPP set request that changes how a group's messages are pushed. The constructor fixes
 * the sender, the group address and the type, and getChildElementXML renders the stored value into
 * the query payload.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

/**
 * IQ包：设置群组消息推送类型
 */
public final class PushTypeIQ extends IQ {

    private int pushType;

    public PushTypeIQ(Connection connection, long groupId, int pushType) {
        setFrom(connection.getUser());
        setTo(MessageParser.getMucAddress(groupId));
        setType(Type.SET);
        this.pushType = pushType;
    }

    @Override
    public final String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        // For pushType 2 the payload becomes <query xmlns="...muc#alterpushtype"><item pushtype =
        // '2'/></query>.
        builder.append("<item pushtype = '").append(pushType).append("'/>");
        StringBuilder sb = new StringBuilder();
        sb.append("<query xmlns=\"http://jabber.org/protocol/muc#alterpushtype\">");
        sb.append(builder.toString());
        sb.append("</query>");
        return sb.toString();
    }
}
