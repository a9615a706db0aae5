/*
 * Drives a signed-in user through receiving and answering a private chat from a second user who is
 * connected straight to the chat server. Bob's connection sends a chat message to Alice's full
 * address. The test waits for it in the message list, opens the conversation, types a reply and
 * reads that reply off a collector on Bob's connection. The finally block disconnects Bob and
 * stops the runner, even when an assertion fails.
 */
package com.galmeto.meshow.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.news.chat.SingleChat;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Private chat: a message from a second user arrives, is kept and shows; the reply reaches them. */
@RunWith(AppRunner.Runner.class)
public class PrivateChatJobsTest {

    @Test
    public void messageArrivesShowsAndIsAnswered() throws Exception {
        AppRunner app = ImSteps.start();
        XMPPConnection bob = null;
        try {
            ImSteps.signIn(app, "alice", "alice123");
            bob = ImSteps.peer(app, "bob", "bob12345");
            // The collector is made before anything is sent, so the reply cannot arrive unseen; it
            // keeps only chat-type messages.
            PacketCollector replies = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
            Message m = new Message("10001@t.chat.example/android", Message.Type.chat);
            m.setBody("Hello from Bob");
            bob.sendPacket(m);

            // the message box tab shows the conversation, read back from the store
            assertTrue(ImSteps.newsShows(app, "Hello from Bob"));
            ImSteps.clickText(app, "Hello from Bob");
            assertTrue(app.runUntil(() -> app.current() instanceof SingleChat && ImSteps.shows(app, "Hello from Bob"), 5000));

            ((EditText) app.current().findViewById(R.id.chat_edit)).setText("Hi Bob");
            ImSteps.click(app, R.id.send_btn);
            // Waits up to 5000 ms for the first collected chat message.
            Message reply = (Message) replies.nextResult(5000);
            assertEquals("Hi Bob", reply.getBody());
            // Only the bare id is checked, since the reply's resource part may vary.
            assertTrue(reply.getFrom().startsWith("10001@"));
        } finally {
            if (bob != null) {
                bob.disconnect();
            }
            app.stop();
        }
    }
}
