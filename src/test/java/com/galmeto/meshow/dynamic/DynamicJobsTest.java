/*
 * Drives the discovery feed end to end: opening it, browsing, playing a voice post, viewing a
 * photo, rewarding, commenting, deleting, reporting, top rewarders, a user's own list and posting
 * a photo or a video. feed signs in and returns the feed list, and detail opens a post's detail
 * screen from it. Every assertion reads either the rendered views through SocialSteps.texts or the
 * records in the backend store. Each test runs on its own fresh AppRunner.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.SocialSteps;
import com.galmeto.meshow.discovery.DynamicActivity;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The discovery feed and posts, from the start: the home title's menu opens the feed of the backend's
 * posts (newest first: Alice's photo, Bob's level-up, Carol's notice, Dave's voice).
 */
@RunWith(AppRunner.Runner.class)
public class DynamicJobsTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Signs in as the given user and opens the discovery page's first entry, failing at once if
     * that is not the feed screen.
     */
    private ListView feed(String account, String password) {
        SocialSteps.start(app, account, password);
        Activity feed = SocialSteps.discover(app, 0);
        assertTrue(feed instanceof DynamicActivity);
        return (ListView) feed.findViewById(R.id.list);
    }

    /**
     * Tapping a row's message opens the detail screen; the extra 1.5 seconds give its requests
     * time to finish before the test reads it.
     */
    private Activity detail(ListView feed, int row) {
        SocialSteps.row(feed, row).findViewById(R.id.message).performClick();
        app.runUntil(() -> app.current() instanceof MessageDetailedImage, 5000);
        app.run(1500);
        return app.current();
    }

    @Test
    public void browseFeed() {
        ListView feed = feed("alice", "alice123");
        // Row 1 is the newest post, Alice's photo, with 1 comment and 21 rewards, rendered line by
        // line.
        assertEquals("Alice\n1 h ago\nThanks for the songs tonight!\nComment\n1\nReward\n21\n",
                SocialSteps.texts(SocialSteps.row(feed, 1)));
        assertTrue(SocialSteps.texts(SocialSteps.row(feed, 2)).contains("reached star level 3"));
        assertTrue(SocialSteps.texts(SocialSteps.row(feed, 3)).contains("Dance class moves to Friday"));
        assertTrue(SocialSteps.texts(SocialSteps.row(feed, 4)).contains("A song for you"));
    }

    @Test
    public void playMedia() {
        // the device streams the recording; the host's player only needs its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // Row 4 is Dave's voice post; its media view carries the post item as its tag, and that
        // item holds the play state.
        View voice = SocialSteps.row(feed("bob", "bob12345"), 4).findViewById(R.id.media);
        DynamicItem item = (DynamicItem) voice.getTag();
        voice.performClick();
        app.run(1000);
        // After the 1-second run the item is playing, state 1; a second tap sets it back to 0 at
        // once.
        assertEquals(1, item.getPlayState());
        voice.performClick();
        assertEquals(0, item.getPlayState());
    }

    @Test
    public void viewPhoto() {
        SocialSteps.row(feed("bob", "bob12345"), 1).findViewById(R.id.image).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof NewPhotoViewer, 5000));
        // The viewer gets the photo list as a serializable extra; the first photo is the one under
        // Alice's portrait path for id 10001.
        ArrayList<PhotoInfo> photos = (ArrayList<PhotoInfo>) app.current().getIntent().getSerializableExtra("photos");
        assertTrue(photos.get(0).getPhotoUrl().endsWith("/portrait/10001.png"));
    }

    @Test
    public void rewardPost() {
        ListView feed = feed("erin", "erin1234");
        SocialSteps.row(feed, 1).findViewById(R.id.reward).performClick();
        app.run(300);
        ((NumberPicker) SocialSteps.dialog().findViewById(R.id.right_wheelview)).setValue(1);
        SocialSteps.dialog().findViewById(R.id.ok_btn).performClick();
        app.run(2000);
        // "Great": 10 hearts at 10 coins each, from Erin to Alice
        assertEquals(100000 - 100, app.backend.store.user(10005).money);
        assertEquals(5000 + 100, app.backend.store.user(10001).money);
        // The post's reward count grows by the 10 hearts: 21 + 10 = 31.
        assertTrue(SocialSteps.texts(SocialSteps.row(feed, 1)).contains("Reward\n31\n"));
    }

    @Test
    public void comment() throws Exception {
        Activity detail = detail(feed("bob", "bob12345"), 1);
        ((EditText) detail.findViewById(R.id.input_commit)).setText("Nice one");
        detail.findViewById(R.id.publication).performClick();
        app.run(2000);
        JSONObject c = SocialSteps.record(app.backend.store.comments, -1);
        // The comment is stored under Bob's id 10002 and then shows as row 1 of the detail's
        // comment list.
        assertEquals(10002, c.getLong("userId"));
        assertEquals("Nice one", c.getString("content"));
        ListView comments = (ListView) detail.findViewById(R.id.commentlist);
        assertTrue(SocialSteps.texts(SocialSteps.row(comments, 1)).contains("Bob\n"));
        assertTrue(SocialSteps.texts(SocialSteps.row(comments, 1)).contains("Nice one"));
    }

    @Test
    public void deleteMyPost() {
        ListView feed = feed("alice", "alice123");
        SocialSteps.row(feed, 1).findViewById(R.id.message).performLongClick();
        app.run(300);
        // The first Delete is the long-press menu entry and the second confirms it.
        SocialSteps.tap(app, "Delete");
        SocialSteps.tap(app, "Delete");
        app.run(2000);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // The backend goes from four posts to three, and Bob's level-up moves up to row 1.
        assertEquals(3, app.backend.store.posts.size());
        assertTrue(SocialSteps.texts(SocialSteps.row(feed, 1)).contains("reached star level 3"));
    }

    @Test
    public void reportPost() throws Exception {
        Activity detail = detail(feed("bob", "bob12345"), 1);
        detail.findViewById(R.id.right_bt).performClick();
        app.run(300);
        SocialSteps.tap(app, "Report");
        SocialSteps.dialog().findViewById(R.id.submit).performClick();
        app.run(2000);
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        JSONObject r = SocialSteps.record(app.backend.store.reports, 0);
        assertEquals(10002, r.getLong("from"));
        // The report names the post by newsId 1, the id of the row 1 post that was opened.
        assertEquals(1, r.getLong("newsId"));
    }

    @Test
    public void topRewarders() {
        Activity detail = detail(feed("bob", "bob12345"), 1);
        // Row 0 of the comment list is the item that opens the top-rewarders dialog.
        SocialSteps.row((ListView) detail.findViewById(R.id.commentlist), 0).findViewById(R.id.wholeitem).performClick();
        app.run(2000);
        ListView top = SocialSteps.find(SocialSteps.dialog().getWindow().getDecorView(), ListView.class);
        // Five rewarders, with Erin's 10 at the top and Frank's 1 at the bottom.
        assertEquals(5, top.getAdapter().getCount());
        assertTrue(SocialSteps.texts(SocialSteps.row(top, 0)).contains("Erin\n10"));
        assertTrue(SocialSteps.texts(SocialSteps.row(top, 4)).contains("Frank\n1"));
    }

    @Test
    public void openUserList() {
        // Row 2 is Bob's level-up post; tapping its author opens Bob's name card, whose posts link
        // leads to his own list with that single post.
        SocialSteps.row(feed("alice", "alice123"), 2).findViewById(R.id.item_userinfo).performClick();
        app.runUntil(() -> app.current() instanceof com.galmeto.meshow.main.NameCard, 5000);
        app.run(1500);
        app.current().findViewById(R.id.namecard_dynamic).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof UserDynamicList, 5000));
        app.run(1500);
        ListView list = (ListView) app.current().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(SocialSteps.texts(SocialSteps.row(list, 0)).contains("Bob reached star level 3"));
    }

    @Test
    public void postPhoto() throws Exception {
        feed("bob", "bob12345");
        Activity screen = app.current();
        screen.findViewById(R.id.right_bt).performClick();
        app.run(300);
        SocialSteps.tap(app, "Photo");
        // the gallery gives back a picture on the phone
        File png = new File(screen.getCacheDir(), "mine.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picture as the result of the last intent the app sent out, as if the
        // gallery had returned it.
        shadowOf(screen).receiveResult(SocialSteps.external(app), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // the photo composer takes the text for it
        assertTrue(app.runUntil(() -> app.current() instanceof UserDynamicNew, 5000));
        ((EditText) app.current().findViewById(R.id.input_text)).setText("My guitar");
        app.current().findViewById(R.id.right_bt).performClick();
        // The send button asks for confirmation; after OK the app shows the user's own list, where
        // the new post must appear.
        SocialSteps.tap(app, "OK");
        assertTrue(app.runUntil(() -> app.current() instanceof UserDynamicList, 5000));
        JSONObject post = SocialSteps.record(app.backend.store.posts, -1);
        assertEquals(10002, post.getLong("userId"));
        assertEquals("My guitar", post.getString("content"));
        // The uploaded picture is kept in the backend's files under the post's mediaUrl.
        assertNotNull(app.backend.store.files.get(post.getString("mediaUrl")));
        ListView mine = (ListView) app.current().findViewById(R.id.list);
        assertTrue(app.runUntil(() -> mine.getAdapter().getCount() > 0 && SocialSteps.texts(SocialSteps.row(mine, 0)).contains("My guitar"), 5000));
    }

    @Test
    public void postMedia() throws Exception {
        feed("bob", "bob12345");
        Activity screen = app.current();
        // the video plugin is installed on the phone
        ResolveInfo plugin = new ResolveInfo();
        plugin.activityInfo = new ActivityInfo();
        plugin.activityInfo.packageName = "galmeto.pickvideo.app";
        plugin.activityInfo.name = "galmeto.pickvideo.app.Record";
        // Makes the package manager resolve the plugin's action, so the app finds the video
        // plugin.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent("galmeto.pickvideo"), plugin);
        screen.findViewById(R.id.right_bt).performClick();
        app.run(300);
        SocialSteps.tap(app, "Record video");
        Intent record = SocialSteps.external(app);
        // The app chooses where the recording goes and passes it as the path extra; the test
        // writes 4096 zero bytes there as the recording.
        File video = new File(record.getStringExtra("path"));
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()));
        // the video composer takes the text for it
        assertTrue(app.runUntil(() -> app.current() instanceof UserDynamicNewMV, 5000));
        ((EditText) app.current().findViewById(R.id.input_text)).setText("My first song");
        app.current().findViewById(R.id.right_bt).performClick();
        // Four seconds cover the upload; the stored post then has mediaType 3 and a file matching
        // the 4096 bytes written.
        app.run(4000);
        JSONObject post = SocialSteps.record(app.backend.store.posts, -1);
        assertEquals(10002, post.getLong("userId"));
        assertEquals(3, post.getInt("mediaType"));
        assertEquals("My first song", post.getString("content"));
        assertEquals(4096, app.backend.store.files.get(post.getString("mediaUrl")).length);
        // The feed screen behind the composer is still alive after posting.
        assertFalse(screen.isFinishing());
    }
}
