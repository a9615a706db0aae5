/*
 * Drives the group chat screen end to end: the app signs in as alice, a second XMPP connection
 * signs in as bob and joins room 100001, and the chat is then opened from a card. Each test acts
 * on the screen and then reads the body of the next group line bob hears, checking its msgtype tag
 * and content. The helper next() keeps the app running while it polls bob's collector.
 * DeviceRecorder stands in for the recorder so the voice path has a file to upload, and stateOf
 * finds a row's send state mark by walking up from its text.
 */
package com.galmeto.meshow.news.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.ImageView;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.im.ImSteps;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.server.XmppServer;

import java.io.File;
import java.io.FileOutputStream;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The group chat screen: text, emoticons, voice and photos reach the other members. */
@RunWith(AppRunner.Runner.class)
@Config(shadows = GroupChatJobsTest.DeviceRecorder.class)
public class GroupChatJobsTest {
    /** The device's recorder leaves its recording (a short AMR file) where it was told; the host's writes nothing. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Runs after the shadow's own stop, so the app's later read of the output path finds a
         * short header followed by 320 zero bytes rather than an empty or absent file.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // getOutputPath is the path the app gave the recorder; a write failure becomes an
            // unchecked exception so the test fails at once rather than uploading nothing.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                out.write(new byte[320]);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    AppRunner app;
    /**
     * A plain XMPP client independent of the app; it is disconnected in close() before the app
     * stops.
     */
    XMPPConnection bob;
    /**
     * Queues, in arrival order, only messages of type groupchat that reach bob's connection;
     * next() drains it one message at a time.
     */
    PacketCollector heard;
    /**
     * Bob's handle on the room, used by previewPhoto to post a line to alice as another member
     * would.
     */
    MultiUserChat bobRoom;

    @Before
    public void openChat() throws Exception {
        app = ImSteps.start();
        ImSteps.signIn(app, "alice", "alice123");
        bob = ImSteps.peer(app, "bob", "bob12345");
        bobRoom = ImSteps.enter(bob, 100001);
        // Created before the chat opens and before anything is sent, so no line alice sends can
        // arrive unseen.
        heard = bob.createPacketCollector(new MessageTypeFilter(Message.Type.groupchat));
        ImSteps.openFromCard(app, "Evening songs club", R.id.chat_btn);
        assertTrue(app.runUntil(() -> app.current() instanceof MulChat, 10000));
    }

    @After
    public void close() {
        bob.disconnect();
        app.stop();
    }

    /** The next group line bob hears, its body (the app runs meanwhile). */
    private String next() {
        Message[] m = new Message[1];
        // pollResult returns null while nothing is queued; runUntil keeps running the app until
        // the lambda stores a message or 10000 ms pass.
        app.runUntil(() -> (m[0] = (Message) heard.pollResult()) != null, 10000);
        // On timeout the result is "", so the callers' assertions fail with an empty body as their
        // message rather than a NullPointerException.
        return m[0] == null ? "" : m[0].getBody();
    }

    @Test
    public void textAndEmoticon() throws Exception {
        ((EditText) app.current().findViewById(R.id.chat_edit)).setText("Hello all");
        ImSteps.click(app, R.id.send_btn);
        String body = next();
        // The body is passed as the assertion message, so a failure prints what bob actually
        // received.
        assertTrue(body, body.contains("<msgtype>21</msgtype>") && body.contains("Hello all"));
        assertTrue(app.runUntil(() -> ImSteps.shows(app, "Hello all"), 5000));
        // the user's own line is in the own colour
        TextView mine = (TextView) ImSteps.findText(app.current().getWindow().getDecorView(), "Hello all");
        // Exactly one colour span must cover the line, and it must be the standard blue.
        ForegroundColorSpan[] colour = ((Spanned) mine.getText()).getSpans(0, mine.length(), ForegroundColorSpan.class);
        assertEquals(1, colour.length);
        assertEquals(app.current().getResources().getColor(R.color.kk_standard_blue), colour[0].getForegroundColor());

        ImSteps.click(app, R.id.emo_btn);
        View emo = app.current().findViewById(R.id.emo_view);
        assertTrue(app.runUntil(() -> emo.getVisibility() == View.VISIBLE, 2000));
        GridView grid = (GridView) ImSteps.find(emo, GridView.class);
        // Clicking the grid's first cell puts that emoticon's code into the edit box; its text is
        // read back so the test does not depend on which code it is.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        String code = ((EditText) app.current().findViewById(R.id.chat_edit)).getText().toString();
        assertTrue(code, code.length() > 0);
        ImSteps.click(app, R.id.send_btn);
        body = next();
        assertTrue(body, body.contains(code));
    }

    @Test
    public void voice() throws Exception {
        ImSteps.click(app, R.id.send_btn); // from typing to talking
        View record = app.current().findViewById(R.id.record_btn);
        assertTrue(record.getVisibility() == View.VISIBLE);
        int[] at = new int[2];
        record.getLocationOnScreen(at);
        // Centre of the button in screen coordinates; for example, a button at (100, 500) sized
        // 200 by 80 gives (200, 540).
        float x = at[0] + record.getWidth() / 2f;
        float y = at[1] + record.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press about 2.5 seconds so there is a recording to send; the release then
        // stops the recorder and DeviceRecorder writes the file that is uploaded to the local
        // backend.
        app.run(2500);
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        String body = next();
        assertTrue(body, body.contains("<msgtype>23</msgtype>") && body.contains("<audiourl>http://127.0.0.1:"));
    }

    @Test
    public void photo() throws Exception {
        File picture = new File(app.current().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 400 by 300 image saved as PNG, so the picture the gallery returns really
            // exists.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MulChat chat = (MulChat) app.current();
        ImSteps.click(app, R.id.plug_btn);
        ImSteps.click(app, R.id.photo_view);
        // the gallery hands back the picture the user chose
        Intent asked = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // Delivers the chosen picture to the chat screen as if the gallery had returned it.
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(app.runUntil(() -> app.current() instanceof ImPhotoPreview, 5000));
        ImPhotoPreview preview = (ImPhotoPreview) app.current();
        // Sends only once the preview has decoded and shown the image.
        assertTrue(app.runUntil(() -> ((ImageView) preview.findViewById(R.id.photo)).getDrawable() != null, 5000));
        ImSteps.click(app, R.id.send_btn);
        String body = next();
        assertTrue(body, body.contains("<msgtype>22</msgtype>") && body.contains("<thumburl>http://127.0.0.1:"));
    }

    @Test
    public void previewPhoto() throws Exception {
        String picture = "http://127.0.0.1:" + app.backend.port() + "/portrait/10002.png";
        Message m = bobRoom.createMessage();
        // The body is built by hand in the tag format the app expects, with the thumbnail and the
        // original at the same backend address.
        m.setBody("<msgtype>22</msgtype><msgid>p1</msgid><thumburl>" + picture + "</thumburl><width>64</width><height>64</height><originalurl>"
                + picture + "</originalurl>");
        bobRoom.sendMessage(m);
        MulChat chat = (MulChat) app.current();
        View[] mask = new View[1];
        // findViewById returns null until the row holding the thumbnail is drawn, so this waits
        // for the incoming line.
        assertTrue(app.runUntil(() -> (mask[0] = chat.findViewById(R.id.thumbmask)) != null, 10000));
        mask[0].performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof NewPhotoViewer, 5000));
    }

    /** The send state mark of the row that shows the text. */
    static View stateOf(AppRunner app, String text) {
        // Walks from the view showing the text up through its parents and returns the state icon
        // of the first ancestor that holds one; the result is null if the text is not shown or no
        // ancestor has an icon.
        for (View v = ImSteps.findText(app.current().getWindow().getDecorView(), text); v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(R.id.state_icon) != null) {
                return v.findViewById(R.id.state_icon);
            }
        }
        return null;
    }

    @Test
    public void resendFailedMessage() throws Exception {
        XmppServer xmpp = app.backend.part(XmppServer.class);
        xmpp.drop(10001); // the network drops
        // Waits until the client reports itself logged out, so the send below happens while
        // offline.
        assertTrue(app.runUntil(() -> !XmppManager.getInstance().isLogined(), 5000));
        ((EditText) app.current().findViewById(R.id.chat_edit)).setText("Are you there?");
        ImSteps.click(app, R.id.send_btn);
        View[] failed = new View[1];
        // The mark must be visible and clickable before the test goes on.
        assertTrue(app.runUntil(() -> (failed[0] = stateOf(app, "Are you there?")) != null && failed[0].getVisibility() == View.VISIBLE
                && failed[0].hasOnClickListeners(), 5000));
        // the app signs in again when the network is back; then the user taps the failed mark and resends
        assertTrue(app.runUntil(() -> XmppManager.getInstance().isLogined(), 30000));
        failed[0].performClick();
        // Gives the popup time to appear before it is looked up as the latest popup window.
        app.run(300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.resend_btn).performClick();
        String body = next();
        assertTrue(body, body.contains("Are you there?"));
    }

}
