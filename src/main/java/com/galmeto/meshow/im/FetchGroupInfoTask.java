/*
 * Runs a blocking request and reply for one group's room info: it sends a query IQ, waits on a
 * collector for the reply with the same packet id, and turns the outcome into a result code. A
 * successful reply updates the manager's shared group cache only if the group is already in it,
 * then posts to the message hub. The callback, if set, gets the code and the room, which is null
 * unless the code is 0.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.group.packet.RoomInfoIQ;
import com.galmeto.meshow.group.packet.RoomInfoQueryIQ;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * Fetches a group's room info on the manager's queue and waits for the reply. A cached group is
 * replaced by the fresh info, and IM_REFRESH_MY_GROUPS is posted.
 */
final class FetchGroupInfoTask extends BackgroundTask {
    final MucGroupManager manager;
    private long groupId;
    private ResultCallback callback;

    FetchGroupInfoTask(MucGroupManager manager, long groupId, ResultCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public final void doInBackGround() {
        RoomInfoQueryIQ iq = new RoomInfoQueryIQ();
        iq.setTo(MessageParser.getMucAddress(groupId));
        iq.setFrom(manager.connection.getUser());
        PacketCollector collector = null;
        int code;
        GroupInfo room = null;
        try {
            // Created before sending, so a reply that arrives at once is not missed; the filter
            // matches only packets with this query's id.
            collector = manager.connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
            manager.connection.sendPacket(iq);
            // Blocks for up to Smack's reply timeout; null means no reply came in time.
            Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            if (reply == null) {
                // 504 marks no reply in time, -1 marks a reply of an unexpected type, and -100
                // marks the IllegalStateException below, which Smack throws when sending on a
                // connection that is not connected.
                code = 504;
            } else if (reply.getError() != null) {
                code = reply.getError().getCode();
            } else if (reply instanceof RoomInfoIQ) {
                code = 0;
                room = ((RoomInfoIQ) reply).getRoom();
                // The group id is set on the returned room from the request.
                room.setGroupId(groupId);
            } else {
                code = -1;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            code = -100;
        } finally {
            if (collector != null) {
                // Cancelling unregisters the collector on every path that reaches here, including
                // a timeout or the caught exception.
                collector.cancel();
            }
        }
        Logger.info(MucGroupManager.TAG, "fetchGroupInfo " + groupId + " rc:" + code);
        if (room != null) {
            // A group that is not already cached is not added here, but the post below still
            // happens.
            if (manager.groupInfoCache.containsGroup(groupId)) {
                manager.groupInfoCache.updateGroup(room);
            }
            ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_REFRESH_MY_GROUPS, 0, groupId));
        }
        if (callback != null) {
            callback.onResult(ImMessageType.getGroupCardInfo, code, room);
        }
    }
}
