/*
 * Hands one page of recommended groups to a ResultCallback under recommemdGroup, after
 * unregistering itself. An error reply gives its XMPP code, a RecommendGroupResult gives 0 and a
 * copied list, and any other packet gives -1.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.group.packet.RecommendGroupResult;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * One-shot listener for a page of recommended groups; the callback gets a List of GroupInfo.
 */
final class RecommendGroupsListener implements PacketListener {
    final MucGroupManager manager;
    final ResultCallback callback;

    RecommendGroupsListener(MucGroupManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "recommendGroups processPacket: " + packet.toXML());
        manager.connection.removePacketListener(this);
        // Without a callback the reply is only logged; the listener is already removed, so no
        // later reply is handled.
        if (callback == null) {
            return;
        }
        XMPPError error = packet.getError();
        if (error != null) {
            callback.onResult(ImMessageType.recommemdGroup, error.getCode());
        } else if (packet instanceof RecommendGroupResult) {
            callback.onResult(ImMessageType.recommemdGroup, 0,
                    new ArrayList(((RecommendGroupResult) packet).getGroups()));
        } else {
            callback.onResult(ImMessageType.recommemdGroup, -1);
        }
    }
}
