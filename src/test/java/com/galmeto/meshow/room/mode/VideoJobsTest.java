package com.galmeto.meshow.room.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.SocialSteps;
import com.galmeto.meshow.danma.controller.DanmakuDrawHandler;
import com.galmeto.meshow.danma.model.item.DanmaItem;
import com.galmeto.meshow.danma.ui.widget.DanmakuSurfaceView;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.Member;
import com.galmeto.meshow.room.RoomPhotoPreView;
import com.galmeto.meshow.room.RoomRun;
import com.galmeto.meshow.room.videoplayer.VideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The room's video area, each job from the program's start */
@RunWith(AppRunner.Runner.class)
public class VideoJobsTest {

	private AppRunner app;

	@Before
	public void start() throws Exception {
		app = new AppRunner();
	}

	@After
	public void stop() {
		app.stop();
	}

	private static RoomVideoChatLayout video(ChatRoom room) {
		return (RoomVideoChatLayout) room.findViewById(R.id.video_chat_layout);
	}

	/** The stream the video area plays, once the player reports it playing; else null. */
	private static String playing(ChatRoom room, int mode) {
		RoomVideoChatLayout v = video(room);
		if (v.getRoomMode() != mode || !(v.currentMode instanceof VideoPlayerMode)) {
			return null;
		}
		VideoPlayerMode m = (VideoPlayerMode) v.currentMode;
		return m.videoPlayer.getState() == VideoPlayer.STATE_PLAYING ? m.currentUrl : null;
	}

	@Test
	public void watchVideoAndAudioOnly() {
		ChatRoom room = RoomRun.enter(app, 10001);
		assertTrue(app.runUntil(() -> playing(room, 1) != null, 5000));
		assertTrue(playing(room, 1).endsWith("/stream/10001"));
		room.findViewById(R.id.room_top_bar_video_audio_layout).performClick();
		app.run(500);
		room.findViewById(R.id.audio_mode_layout).performClick();
		assertTrue(app.runUntil(() -> playing(room, 4) != null, 5000));
		assertTrue(playing(room, 4).endsWith("?only-audio=1"));
		room.findViewById(R.id.room_top_bar_video_audio_layout).performClick();
		app.run(500);
		room.findViewById(R.id.video_mode_layout).performClick();
		assertTrue(app.runUntil(() -> playing(room, 1) != null, 5000));
	}

	@Test
	public void hdLandscapeQualityAndDanmaku() throws Exception {
		synchronized (app.backend.store) {
			app.backend.store.user(10002).roomMode = 5;
		}
		ChatRoom first = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		first.findViewById(R.id.back_btn).performClick();
		app.runUntil(() -> app.current() instanceof MainActivity, 5000);
		RoomRun.tapTile(app, 10002);
		ChatRoom room = RoomRun.entered(app, 10002);
		// an HD room opens in landscape with its HD stream
		assertTrue(app.runUntil(() -> playing(room, 5) != null, 5000));
		assertTrue(playing(room, 5).endsWith("/stream/10002/hd"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
		assertEquals(View.VISIBLE, room.getHdLayout().getVisibility());
		// danmaku: the system makes the layer's surface; Erin's line floats over the video, Frank's
		// reaches Erin, each entering at the right edge, also after a quiet spell
		SurfaceView layer = (SurfaceView) room.findViewById(R.id.sv_danmaku);
		for (SurfaceHolder.Callback c : Shadows.shadowOf(layer).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(layer.getHolder());
		}
		app.run(1000);
		Member erin = new Member(app, 10005, 10002);
		erin.send(new JSONObject("{MsgTag:10010300,roomId:10002,content:'Nice picture'}"));
		assertTrue(crossed(room, "Nice picture") < 500);
		((EditText) room.findViewById(R.id.edit_content)).setText("Thanks Erin");
		room.findViewById(R.id.btn_send_top).performClick();
		assertTrue(app.runUntil(() -> erin.got(10010300, "Thanks Erin") != null, 5000));
		assertTrue(crossed(room, "Thanks Erin") < 500);
		assertEquals("", ((EditText) room.findViewById(R.id.edit_content)).getText().toString());
		assertEquals(1, RoomRun.logged(app, 10002, 10010300, 10006));
		app.run(5500);
		drawFrame(layer);
		assertEquals(null, floating(room, "Thanks Erin"));
		app.run(6000);
		erin.send(new JSONObject("{MsgTag:10010300,roomId:10002,content:'Still here'}"));
		assertTrue(crossed(room, "Still here") < 500);
		erin.close();
		// quality: standard (portrait), then HD again
		room.findViewById(R.id.room_top_bar_video_audio_layout_hd).performClick();
		app.run(500);
		room.findViewById(R.id.video_mode_layout_hd).performClick();
		assertTrue(app.runUntil(() -> playing(room, 1) != null, 5000));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
		room.findViewById(R.id.room_top_bar_video_audio_layout).performClick();
		app.run(500);
		room.findViewById(R.id.hd_video_mode_layout).performClick();
		assertTrue(app.runUntil(() -> playing(room, 5) != null, 5000));
	}

	private static DanmaItem floating(ChatRoom room, String text) {
		for (Object item : room.getDanmakuParser().getMessages().items()) {
			if (text.equals(((DanmaItem) item).text)) {
				return (DanmaItem) item;
			}
		}
		return null;
	}

	/** Waits for the line, then tells how far (ms) into its 5 s crossing it is when the layer's clock reaches it. */
	private long crossed(ChatRoom room, String text) {
		DanmaItem[] line = new DanmaItem[1];
		assertTrue(app.runUntil(() -> (line[0] = floating(room, text)) != null
				&& room.getDanmakuParser().getTimer().currentTime >= line[0].time, 5000));
		return room.getDanmakuParser().getTimer().currentTime - line[0].time;
	}

	/** Draws a frame of the danmaku layer, as a device does on its surface: lines that have crossed go. */
	private static void drawFrame(SurfaceView layer) throws Exception {
		Field handler = DanmakuSurfaceView.class.getDeclaredField("drawHandler");
		handler.setAccessible(true);
		((DanmakuDrawHandler) handler.get(layer)).draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void readPostTextInRoomNews() {
		synchronized (app.backend.store) {
			app.backend.store.user(10003).live = false;
		}
		ChatRoom room = RoomRun.enterByPush(app, 10003);
		assertTrue(app.runUntil(() -> video(room).getRoomMode() == 0 && RoomRun.screen(room).contains("Dance class moves to Friday"), 10000));
		assertTrue(!RoomRun.screen(room).contains("\"text\""));
	}

	@Test
	public void playAnchorClip() {
		// the device's media player plays what it is given: here every clip lasts 2 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ChatRoom room = RoomRun.enterByPush(app, 10004);
		assertTrue(app.runUntil(() -> video(room).getRoomMode() == 0, 5000));
		room.findViewById(R.id.room_tab_more).performClick();
		assertTrue(app.runUntil(() -> clip(room, "A song for you") != null, 5000));
		clip(room, "A song for you").performClick();
		assertTrue(app.runUntil(() -> video(room).getRoomMode() == 10
				&& room.findViewById(R.id.videoplay) != null && room.findViewById(R.id.videoplay).isShown(), 5000));
		// the system makes the clip's surface; the clip plays: its loading sign goes
		ViewGroup player = (ViewGroup) room.findViewById(R.id.videoplay);
		SurfaceView surface = (SurfaceView) player.getChildAt(0);
		for (SurfaceHolder.Callback c : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		assertTrue(app.runUntil(() -> player.getChildAt(1).getVisibility() == View.GONE, 5000));
		// at its end the room goes back to its live video (none: the owner is not live)
		assertTrue(app.runUntil(() -> video(room).getRoomMode() != 10, 5000));
	}

	@Test
	public void rewardNewsShortOfCoins() {
		SocialSteps.start(app, "frank", "frank123");
		ChatRoom room = RoomRun.enterByPush(app, 10004);
		assertTrue(app.runUntil(() -> video(room).getRoomMode() == 0 && RoomRun.screen(room).contains("A song for you"), 10000));
		room.findViewById(R.id.love_layout).performClick();
		app.run(300);
		// "Amazing": 100 hearts, 1000 coins; Frank has 200 and has never topped up: the first top-up offer
		((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.right_wheelview)).setValue(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		app.run(1000);
		assertTrue(SocialSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Top up for the first time"));
		assertEquals(200, app.backend.store.user(10006).money);
	}

	/** The play button of the owner's clip listed in the more tab. */
	private static View clip(ChatRoom room, String title) {
		ViewGroup list = (ViewGroup) room.findViewById(R.id.production_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.pro_title);
			if (t != null && title.equals(t.getText().toString())) {
				return list.getChildAt(i).findViewById(R.id.pro_play_state);
			}
		}
		return null;
	}

	@Test
	public void readAndPostNewsFeed() throws Exception {
		ChatRoom room = daveInHisRoom();
		assertTrue(app.runUntil(() -> video(room).getRoomMode() == 0 && RoomRun.screen(room).contains("A song for you"), 10000));
		// a photo with a few words: the publish menu, the gallery, the preview
		room.findViewById(R.id.more_btn).performClick();
		app.run(300);
		assertTrue(RoomRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Photo"));
		app.run(300);
		Intent pick = app.external.get(app.external.size() - 1);
		File photo = new File(room.getCacheDir(), "stage.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Shadows.shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(app.runUntil(() -> app.current() instanceof RoomPhotoPreView, 5000));
		Activity preview = app.current();
		((EditText) preview.findViewById(R.id.edt_input)).setText("New song tonight");
		preview.findViewById(R.id.right_bt).performClick();
		assertTrue(app.runUntil(() -> app.current() == room && RoomRun.screen(room).contains("New song tonight"), 10000));
		synchronized (app.backend.store) {
			JSONObject post = RoomRun.json(app.backend.store.posts.get(app.backend.store.posts.size() - 1));
			assertEquals(10004, post.getLong("userId"));
			assertEquals("New song tonight", post.getString("content"));
		}
		assertEquals(1, RoomRun.logged(app, 10004, 10010221, 10004));
		// a video post written out keeps its own comment count
		JSONObject clip = new JSONObject(new VideoDynamic(new JSONObject("{\"rewardCount\":5,\"commentCount\":3}")).toString());
		assertEquals(3, clip.getInt("commentCount"));
	}

	private static void onWifi() {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		Shadows.shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		Shadows.shadowOf(net).setActiveNetworkInfo(wifi);
	}

	/** Dave, at home on Wi-Fi, signs in in Alice's room and takes the offer to go to his own (not live). */
	private ChatRoom daveInHisRoom() {
		onWifi();
		RoomRun.logIn(app, RoomRun.enter(app, 10001), "dave", "dave1234");
		assertTrue(app.runUntil(() -> RoomRun.dialogButton(R.id.positive_button) != null, 10000));
		RoomRun.dialogButton(R.id.positive_button).performClick();
		ChatRoom room = RoomRun.entered(app, 10004);
		// the room's state has come in (its mode, its stream, then the owner's notices), so a live started now stays
		assertTrue(app.runUntil(() -> RoomRun.screen(room).contains("Late chat is coming up"), 5000));
		return room;
	}

	@Test
	public void phoneLiveBroadcast() throws Exception {
		ChatRoom room = daveInHisRoom();
		Member alice = new Member(app, 10001, 10004);
		// the publish menu's Go live: the phone's camera goes out to the room
		room.findViewById(R.id.more_btn).performClick();
		app.run(300);
		assertTrue(RoomRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Go live"));
		assertTrue(app.runUntil(() -> video(room).getRoomMode() == 65535 && video(room).currentMode instanceof RoomModeMobileLive
				&& ((RoomModeMobileLive) video(room).currentMode).livePlayer.isOnPreview(), 10000));
		assertTrue(room.findViewById(R.id.live_control_bar).isShown());
		synchronized (app.backend.store) {
			assertTrue(app.backend.store.user(10004).live);
		}
		// Alice watches it
		assertTrue(app.runUntil(() -> alice.got(10010210, null) != null && alice.got(10010210, null).optString("mediaUrl").endsWith("/stream/10004"), 5000));
		assertTrue(app.runUntil(() -> alice.got(10010250, null) != null && alice.got(10010250, null).optInt("a") == 2, 5000));
		// the end
		room.findViewById(R.id.live_end_btn).performClick();
		assertTrue(app.runUntil(() -> video(room).getRoomMode() == 0, 5000));
		synchronized (app.backend.store) {
			assertTrue(!app.backend.store.user(10004).live);
		}
		assertTrue(app.runUntil(() -> alice.got(10010250, null).optInt("a") == 0, 5000));
		alice.close();
	}

	@Test
	public void goLiveFromTheFeed() {
		onWifi();
		SocialSteps.start(app, "dave", "dave1234");
		SocialSteps.discover(app, 0).findViewById(R.id.right_bt).performClick();
		app.run(300);
		SocialSteps.tap(app, "Go live");
		// his own room opens and his phone goes live in it
		ChatRoom room = RoomRun.entered(app, 10004);
		assertTrue(app.runUntil(() -> video(room).getRoomMode() == 65535, 10000));
		assertTrue(app.runUntil(() -> {
			synchronized (app.backend.store) {
				return app.backend.store.user(10004).live;
			}
		}, 10000));
	}
}
