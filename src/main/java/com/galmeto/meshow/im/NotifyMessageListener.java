/*
 * Consumes the single reply to a messages-received notice. The reply and any error are written to
 * the log, and the listener unregisters itself. There is no callback and no change of state.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * One-shot listener for the reply to a messages-received notice; it only logs.
 */
final class NotifyMessageListener implements PacketListener {
    final MucGroupManager manager;

    NotifyMessageListener(MucGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "notifyMessageReceived processPacket: " + packet.toXML()
                + " error:" + packet.getError());
        manager.connection.removePacketListener(this);
    }
}
