/*
 * Passes a group search reply to a ResultCallback under searchGroup, after unregistering itself.
 * On success the data is the map that toGroupMap builds from the reply. An error reply passes its
 * XMPP code, which is how the 404 for an empty search arrives. Any other packet gives -1.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.group.packet.GroupSearchGroupedResult;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * One-shot listener for a group search. The callback gets the groups keyed by section ("group",
 * "mygroup"); code 404 means nothing was found.
 */
final class SearchGroupListener implements PacketListener {
    final MucGroupManager manager;
    final ResultCallback callback;

    SearchGroupListener(MucGroupManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "searchGroup processPacket: " + packet.toXML());
        manager.connection.removePacketListener(this);
        // Without a callback the reply is only logged.
        if (callback == null) {
            return;
        }
        XMPPError error = packet.getError();
        if (error != null) {
            callback.onResult(ImMessageType.searchGroup, error.getCode());
        } else if (packet instanceof GroupSearchGroupedResult) {
            callback.onResult(ImMessageType.searchGroup, 0, ((GroupSearchGroupedResult) packet).toGroupMap());
        } else {
            callback.onResult(ImMessageType.searchGroup, -1);
        }
    }
}
