// Stand-in for aSmack's org.jivesoftware.smackx.ping.PingManager (absent from Smack 3.2.1): answers the server's XEP-0199 pings.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Only answers incoming ping GETs with an empty result; unlike aSmack's PingManager, it never
 * sends pings of its own, either on a timer or on request.
 */
public class PingManager {
    public static final String NAMESPACE = "urn:xmpp:ping";

    private static final Map<Connection, PingManager> instances = new WeakHashMap<Connection, PingManager>();

    /** A ping GET as parsed from the stream. */
    static class Ping extends IQ {
        @Override
        public String getChildElementXML() {
            return "<ping xmlns=\"" + NAMESPACE + "\"/>";
        }
    }

    static {
        ProviderManager.getInstance().addIQProvider("ping", NAMESPACE, new IQProvider() {
            @Override
            public IQ parseIQ(XmlPullParser parser) throws Exception {
                return new Ping();
            }
        });
    }

    private PingManager(final Connection connection) {
        connection.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Ping ping = (Ping) packet;
                if (ping.getType() != IQ.Type.GET) {
                    return;
                }
                IQ pong = IQ.createResultIQ(ping);
                connection.sendPacket(pong);
            }
        }, new PacketTypeFilter(Ping.class));
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = instances.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            instances.put(connection, manager);
        }
        return manager;
    }
}
