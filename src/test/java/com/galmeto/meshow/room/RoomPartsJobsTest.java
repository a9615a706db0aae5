/*
 * Drives the app end to end under AppRunner's runner, one room feature per test. Each test builds
 * a fresh AppRunner and reaches a room through the static helpers toMain, signIn, enter and
 * awaitRoom. It then clicks views by id, moves the app's clock with run or runUntil, and checks
 * both the screen and the backend store's users, posts and shares. Instance helpers such as
 * sendGift, sendRedPacket and openHistory read the app and room fields, so a test must set room
 * before calling them; RoomPartsRulesTest reuses them by setting both fields on its own instance.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.WelcomeActivity;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.chat.EmoticonDrawableSpan;
import com.galmeto.meshow.room.poplayout.MemMenuPop;
import com.galmeto.meshow.room.poplayout.SharePopLayout;
import com.galmeto.meshow.tab.NavigationTabBar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The room's parts, each job from the start: main screen, sign-in, a live room tile, then the chat
 * bar, the gift and red-packet buttons, the room info popup and the share sheet.
 */
@RunWith(AppRunner.Runner.class)
public class RoomPartsJobsTest {

	/**
	 * User id of the erin account in the backend store. The balance checks below expect it to
	 * start at 100000 coins.
	 */
	static final long ERIN = 10005;

	AppRunner app;
	/**
	 * Room the current test entered. sendGift, sendRedPacket, openRoomInfo, openHistory, waitLine
	 * and captions all act on it.
	 */
	ChatRoom room;

	@Before
	public void start() throws Exception {
		// A new runner per test, so each test starts from the runner's own initial state rather
		// than the last test's balances.
		app = new AppRunner();
	}

	@After
	public void stop() {
		// @After runs even when the test fails, so the runner is always stopped.
		app.stop();
	}

	@Test
	public void chatWithEmoticonsAndLinks() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		room.findViewById(R.id.emotion_btn).performClick();
		// The emoticon grid is built after the click, so this waits up to 3 s for a GridView under
		// emo_view before the next line reads it.
		app.runUntil(() -> first(room.findViewById(R.id.emo_view), GridView.class) != null, 3000);
		GridView emoticons = first(room.findViewById(R.id.emo_view), GridView.class);
		// Taps the third emoticon, which puts its text in the edit box ahead of the " Hello!"
		// appended next.
		emoticons.performItemClick(emoticons.getChildAt(2), 2, 2);
		EditText edit = (EditText) room.findViewById(R.id.chat_edit);
		edit.append(" Hello!");
		room.findViewById(R.id.send_btn).performClick();
		// The sent line returns prefixed with the sender's name. The emoticon's text must end in
		// ']' right before " Hello!" and be drawn by exactly one EmoticonDrawableSpan.
		CharSequence line = waitLine("Erin: ");
		assertTrue(line.toString(), line.toString().endsWith("] Hello!"));
		assertEquals(1, ((Spanned) line).getSpans(0, line.length(), EmoticonDrawableSpan.class).length);
		// The welcome line's share link opens the share sheet.
		CharSequence welcome = chatLines(room).get(0);
		// The last clickable span of the first chat line is taken as the share link, and that
		// line's row view is passed as the click source.
		ClickableSpan[] links = ((Spanned) welcome).getSpans(0, welcome.length(), ClickableSpan.class);
		links[links.length - 1].onClick(chatRow(room, 0));
		// Gives the popup 300 ms to open before the pop layer's content is checked.
		app.run(300);
		assertTrue(room.getPopLayer().getContent() instanceof SharePopLayout);
	}

	@Test
	public void memberMenu() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		sendGift(1);
		// A one-coin-position gift (Cake) puts a line naming the sender and the receiver into the
		// chat.
		CharSequence line = waitLine("Erin → Alice");
		// The receiver's name opens the member menu; "chat" makes her the chat target.
		int row = 0;
		// Finds the index of that line among all rows so the span's click gets the matching row
		// view.
		while (!chatLines(room).get(row).toString().equals(line.toString())) {
			row++;
		}
		((Spanned) line).getSpans(7, 8, ClickableSpan.class)[0].onClick(chatRow(room, row));
		app.run(300);
		assertTrue(room.getPopLayer().getContent() instanceof MemMenuPop);
		View menu = room.getPopLayer().getContent().getView();
		assertEquals("Alice", ((TextView) menu.findViewById(R.id.room_mem_name)).getText().toString());
		menu.findViewById(R.id.chat_btn).performClick();
		app.run(300);
		assertEquals("Alice", ((TextView) room.findViewById(R.id.chat_to)).getText().toString());
	}

	@Test
	public void sendGiftFromPicker() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		// Alice's balance is read before sending, so the check below holds whatever her starting
		// amount is.
		long alice = app.backend.store.user(10001).money;
		sendGift(1);
		waitLine("Erin → Alice 1 x Cake");
		// A cake costs 10: Erin goes from 100000 to 99990 and Alice gains the same 10.
		assertEquals(100000 - 10, app.backend.store.user(ERIN).money);
		assertEquals(alice + 10, app.backend.store.user(10001).money);
		room.findViewById(R.id.gift_btn).performClick();
		app.run(300);
		View picker = room.getPopLayer().getContent().getView();
		// The reopened picker shows the new balance with grouping, 99990 as "99,990".
		assertEquals("99,990", ((TextView) picker.findViewById(R.id.cur_mon)).getText().toString());
	}

	@Test
	public void sendGiftFromHdBar() {
		synchronized (app.backend.store) {
			// User 10002's roomMode is changed under the store's lock before entering, so the room
			// loads with it; the wait below relies on this to show the hd layout.
			app.backend.store.user(10002).roomMode = 5;
		}
		room = enter(app, "erin", "erin1234", "Guitar hour");
		assertTrue(app.runUntil(() -> room.getHdLayout().getVisibility() == View.VISIBLE, 5000));
		long bob = app.backend.store.user(10002).money;
		room.findViewById(R.id.hd_send_gift).performClick();
		View bar = room.findViewById(R.id.hd_gift_layout);
		// The bar fills its grid later; waiting for more than one child keeps getChildAt(1) from
		// returning null.
		assertTrue(app.runUntil(() -> bar.isShown() && first(bar, GridView.class) != null
				&& first(bar, GridView.class).getChildCount() > 1, 5000));
		first(bar, GridView.class).getChildAt(1).performClick();
		bar.findViewById(R.id.send_gift_btn).performClick();
		// The charge arrives asynchronously, so this polls until Erin's balance shows the 10 coins
		// taken.
		assertTrue(app.runUntil(() -> app.backend.store.user(ERIN).money == 100000 - 10, 5000));
		assertEquals(bob + 10, app.backend.store.user(10002).money);
		// the big-gift button shows the first category, which holds two gifts
		room.findViewById(R.id.send_gift_icon_hd).performClick();
		app.run(300);
		View big = room.getPopLayer().getContent().getView();
		// A tag on gift_two is taken as proof that the shown category has a second gift.
		assertTrue(big.findViewById(R.id.gift_two).getTag() != null);
	}

	@Test
	public void grabSofaSeat() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		View info = openRoomInfo();
		info.findViewById(R.id.tab_seat).performClick();
		ViewGroup sofa = (ViewGroup) info.findViewById(R.id.tab_content_2);
		((ViewGroup) sofa.findViewById(R.id.btn_layout)).getChildAt(0).performClick();
		app.run(300);
		Dialog grab = ShadowDialog.getLatestDialog();
		assertEquals("100 coins", ((TextView) grab.findViewById(R.id.num_edit)).getText().toString());
		grab.findViewById(R.id.ok_btn).performClick();
		TextView name = (TextView) ((ViewGroup) sofa.findViewById(R.id.name_layout)).getChildAt(0);
		// The first name slot shows Erin once the grab goes through; 100 is then missing from her
		// balance.
		assertTrue(app.runUntil(() -> "Erin".equals(name.getText().toString()), 5000));
		assertEquals(100000 - 100, app.backend.store.user(ERIN).money);
	}

	@Test
	public void parkingList() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		View info = openRoomInfo();
		// the popup stands on the screen, placed up from its bottom edge
		int top = ((WindowManager.LayoutParams) info.getRootView().getLayoutParams()).y;
		assertTrue(String.valueOf(top), top > 0);
		info.findViewById(R.id.tab_park).performClick();
		ViewGroup park = (ViewGroup) info.findViewById(R.id.tab_content_3);
		TextView name = (TextView) ((ViewGroup) park.findViewById(R.id.name_layout)).getChildAt(1);
		// The second parking slot starts empty. Tapping its button needs no dialog, so the name
		// can be polled for directly.
		assertEquals("", name.getText().toString());
		// Erin has one car (a Roadster): a free slot takes it at once.
		((ViewGroup) park.findViewById(R.id.btn_layout)).getChildAt(1).performClick();
		assertTrue(app.runUntil(() -> "Erin".equals(name.getText().toString()), 5000));
	}

	@Test
	public void robLuckyStar() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		// A yacht (5000 coins) fills the yacht's lucky star.
		sendGift(3);
		waitLine("Erin → Alice 1 x Yacht");
		View progress = room.findViewById(R.id.luckystar_progress);
		// The progress view only becomes visible after the yacht's value reaches the star, hence
		// the wait.
		assertTrue(app.runUntil(() -> progress.getVisibility() == View.VISIBLE, 5000));
		progress.performClick();
		ListView stars = (ListView) room.findViewById(R.id.luckystar_listview);
		assertTrue(app.runUntil(() -> stars.getChildCount() > 0, 5000));
		// Picks the first listed star, which opens the offer layout checked below.
		stars.performItemClick(stars.getChildAt(0), 0, 0);
		app.run(300);
		View offer = room.findViewById(R.id.luckystar_giftlayout);
		assertEquals(View.VISIBLE, offer.getVisibility());
		offer.findViewById(R.id.rob).performClick();
		waitLine("Erin won the lucky-star prize Yacht!");
		// Back to exactly 100000: the 5000 paid for the yacht is matched by what the prize puts
		// back.
		assertEquals(100000, app.backend.store.user(ERIN).money);
	}

	@Test
	public void marqueeCaptions() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		sendGift(2);
		waitLine("Erin → Alice 1 x Crown");
		sendRedPacket();
		// captions() merges running and waiting sprites, so this count holds whether or not either
		// caption has started to scroll.
		assertTrue(app.runUntil(() -> captions().size() == 2, 5000));
		// The gift caption comes first because the crown was sent before the red packet.
		assertTrue(captions().get(0), captions().get(0).startsWith("Erin → Alice 1 x Crown"));
		assertTrue(captions().get(1), captions().get(1).contains("Erin") && captions().get(1).contains("Crown"));
	}

	@Test
	public void sendRedPacketAndSeeItInTheRoom() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		Activity list = sendRedPacket();
		// 20 crowns at 500 each is 10000, taken once the packet is sent.
		assertEquals(100000 - 20 * 500, app.backend.store.user(ERIN).money);
		waitLine("I sent a red packet");
		// The list screen it returned to must show a row for the new packet.
		assertTrue(AppRunner.texts(list.getWindow().getDecorView()).contains("Erin's red packet"));
	}

	@Test
	public void robRedPacketInTheRoom() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		// Finishing the list screen is what returns control to the room.
		sendRedPacket().finish();
		app.runUntil(() -> app.current() == room, 3000);
		// The packet overlay is the first child of redpacketlayout and is hidden until a packet
		// arrives.
		View overlay = ((ViewGroup) room.findViewById(R.id.redpacketlayout)).getChildAt(0);
		assertTrue(app.runUntil(() -> overlay.getVisibility() == View.VISIBLE, 5000));
		app.run(1000);
		overlay.performClick();
		CharSequence line = waitLine("Erin robbed Erin of ");
		assertTrue(line.toString(), line.toString().endsWith(" x Crown!"));
		// Anything above 90000 shows that the rob paid some of the packet's crowns back to Erin.
		assertTrue(app.backend.store.user(ERIN).money > 100000 - 20 * 500);
	}

	@Test
	public void redPacketListAndDetails() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		Activity list = sendRedPacket();
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The list loads asynchronously; exactly one row means only the packet just sent.
		assertTrue(app.runUntil(() -> rows.getChildCount() == 1, 5000));
		rows.getChildAt(0).findViewById(R.id.redpacket_btn).performClick();
		// The redpacket button opens a dialog with the rob result; polling for isShowing avoids
		// reading a dialog that is not yet up.
		assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		String robbed = AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(robbed, robbed.startsWith("You robbed "));
		// Tapping the row itself, not its button, opens the details screen.
		rows.getChildAt(0).findViewById(R.id.root).performClick();
		app.runUntil(() -> app.current() != list, 3000);
		String details = AppRunner.texts(app.current().getWindow().getDecorView());
		assertTrue(details, details.contains("Erin's red packet\nErin\n") && details.contains(" x Crown"));
	}

	@Test
	public void shareRoom() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		// Registers an installed package under that name so the share paths that check for it find
		// it.
		android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(room.getPackageManager()).installPackage(weChat);
		// QQ (its Qzone share), WeChat friends and moments: each stand-in asks, then posts the share.
		for (int id : new int[] { R.id.qq_share, R.id.weixin_share_friend, R.id.weixin_share_circle }) {
			openRoomInfo().findViewById(R.id.share_layout).performClick();
			app.run(300);
			room.getPopLayer().getContent().getView().findViewById(id).performClick();
			app.run(500);
			// Accepts the authorization dialog if one is up, then waits to be back in the room.
			allow();
			app.runUntil(() -> app.current() == room, 3000);
		}
		// Weibo: the share editor has the account linked first (the stand-in's sign-in), then shares.
		openRoomInfo().findViewById(R.id.share_layout).performClick();
		app.run(300);
		room.getPopLayer().getContent().getView().findViewById(R.id.weibo_share).performClick();
		// The Weibo entry opens a separate editor activity rather than sharing at once.
		app.runUntil(() -> app.current() instanceof com.galmeto.meshow.room.openplatform.share.ShareActivity, 3000);
		Activity editor = app.current();
		// The editor first asks to link the account; the positive button starts the linking that
		// allow() then accepts.
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		app.run(500);
		allow();
		editor.findViewById(R.id.right_bt_text).performClick();
		app.runUntil(() -> app.current() == room, 5000);
		// Flattens each stored share into "platform: text" so order and contents can be compared
		// as strings.
		List<String> shares = new ArrayList<>();
		for (Object share : app.backend.store.shares) {
			shares.add(RoomRun.json(share).optString("platform") + ": " + RoomRun.json(share).optString("text"));
		}
		// Four shares in send order; the last one's link carries a time value of any digits.
		assertEquals(shares.toString(), 4, shares.size());
		assertEquals("qzone: A live show on Golden Coast", shares.get(0));
		assertEquals("wechat: Golden Coast", shares.get(1));
		assertEquals("wechat: Golden Coast", shares.get(2));
		assertTrue(shares.get(3), shares.get(3).matches("weibo: Alice is live in room 10001 on Golden Coast\\. Come and watch: "
				+ "http://www\\.live\\.example/share/room\\?roomid=10001&userid=10005&time=\\d+&type=2"));
	}

	@Test
	public void bindQq() {
		Activity main = signIn(app, "erin", "erin1234");
		main.findViewById(R.id.me_setting).performClick();
		app.runUntil(() -> app.current() instanceof com.galmeto.meshow.main.more.SettingActivity, 3000);
		app.current().findViewById(R.id.count_bind).performClick();
		app.runUntil(() -> app.current() instanceof com.galmeto.meshow.main.more.BindActivity, 3000);
		app.current().findViewById(R.id.bind_qq).performClick();
		app.run(500);
		allow();
		// Binding shows up as key 1 appearing in Erin's openIds.
		assertTrue(app.runUntil(() -> app.backend.store.user(ERIN).openIds.containsKey(1), 5000));
	}

	@Test
	public void messageHistory() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		EditText edit = (EditText) room.findViewById(R.id.chat_edit);
		edit.setText("Good evening");
		room.findViewById(R.id.send_btn).performClick();
		waitLine("Erin: Good evening");
		openHistory();
		ListView history = (ListView) app.current().findViewById(R.id.listview);
		// rows() reads every adapter row, so the line is found even if scrolled out of view.
		assertTrue(app.runUntil(() -> rows(history).toString().contains("Erin: Good evening"), 3000));
	}

	@Test
	public void dictateChatLine() {
		room = enter(app, "erin", "erin1234", "Evening songs");
		room.findViewById(R.id.record_close).performClick();
		app.run(300);
		Dialog speech = ShadowDialog.getLatestDialog();
		// The dictation dialog's first EditText and first Button stand for the recognized text and
		// its confirm.
		first(speech.getWindow().getDecorView(), EditText.class).setText("See you tomorrow");
		first(speech.getWindow().getDecorView(), android.widget.Button.class).performClick();
		assertEquals("See you tomorrow", ((EditText) room.findViewById(R.id.chat_edit)).getText().toString());
		room.findViewById(R.id.send_btn).performClick();
		waitLine("Erin: See you tomorrow");
	}

	@Test
	public void postPhotoAndVoiceNote() throws Exception {
		// Signing in, Alice is offered her own room.
		signIn(app, "alice", "alice123");
		// Declines nothing: the positive button goes to Alice's own room, which awaitRoom then
		// waits for.
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		room = awaitRoom(app);
		// The owner's more button: the publish menu, its picture entry, and the gallery's answer.
		room.findViewById(R.id.more_btn).performClick();
		app.run(300);
		// The first cell of the publish menu's grid is the picture entry that starts the gallery
		// pick.
		first(ShadowDialog.getLatestDialog().findViewById(R.id.gridview), ViewGroup.class).getChildAt(0).performClick();
		File picture = new File(room.getCacheDir(), "stage.png");
		// Writes a real 64x48 PNG to the cache so the preview gets a decodable file behind the
		// URI.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers a pick result to the room as if the gallery had returned that file.
		shadowOf(room).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		app.runUntil(() -> app.current() instanceof RoomPhotoPreView, 3000);
		RoomPhotoPreView preview = (RoomPhotoPreView) app.current();
		((EditText) preview.findViewById(R.id.edt_input)).setText("Tonight's stage");
		// Holding the record button for two seconds records a voice note.
		View record = preview.findViewById(R.id.photoaudio);
		int[] at = new int[2];
		preview.findViewById(R.id.photoaudiolayout).getLocationOnScreen(at);
		// Touches 5 px inside photoaudiolayout's on-screen origin so the events fall on the record
		// area.
		float x = at[0] + 5, y = at[1] + 5;
		long t = SystemClock.uptimeMillis();
		// A press too short to keep comes first.
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		app.run(300);
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
		t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		app.run(2000);
		// The host's recorder writes no sound: the file a device would have written.
		try (FileOutputStream out = new FileOutputStream(shadowOf(preview.recorder.recorder).getOutputPath())) {
			out.write(new byte[2048]);
		}
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y, 0));
		app.run(300);
		preview.findViewById(R.id.right_bt).performClick();
		// Upload can take a while, so the post is polled for up to 10 s; its mediaType must then
		// be 4.
		assertTrue(app.runUntil(() -> post("Tonight's stage") != null, 10000));
		assertEquals(4, post("Tonight's stage").optInt("mediaType"));
	}

	// ------------------------------------------------------------ steps a user takes

	/** Alice's post with that text in the backend's store (its objects are the plain JVM's: read as text). */
	org.json.JSONObject post(String content) {
		// Reads under the store's lock, the same lock the hd-bar test takes when it writes to the
		// store.
		synchronized (app.backend.store) {
			for (Object o : app.backend.store.posts) {
				org.json.JSONObject p = RoomRun.json(o);
				// Only posts by user 10001 count, matched on exact text.
				if (p.optLong("userId") == 10001 && content.equals(p.optString("content"))) {
					return p;
				}
			}
		}
		return null;
	}

	/** Sends one of the gift at position (Rose, Cake, Crown, Yacht) from the gift picker to the room owner. */
	void sendGift(int position) {
		room.findViewById(R.id.gift_btn).performClick();
		app.run(300);
		View picker = room.getPopLayer().getContent().getView();
		// The first child of tab_layout holds the category tabs.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.tab_layout)).getChildAt(0);
		// Two gifts per tab: position 3 gives tab 1, cell 1 (Yacht), position 2 gives tab 1, cell
		// 0 (Crown).
		tabs.getChildAt(position / 2).performClick();
		app.run(300);
		GridView grid = first(picker, GridView.class);
		grid.getChildAt(position % 2).performClick();
		picker.findViewById(R.id.send_gift_btn).performClick();
	}

	/** Sends a red packet of 20 crowns in 5 packets; returns the red-packet list it went out from. */
	Activity sendRedPacket() {
		room.findViewById(R.id.redpacket_entry).performClick();
		app.runUntil(() -> app.current() instanceof com.galmeto.meshow.room.redpacket.RedPacketActivity, 5000);
		Activity list = app.current();
		list.findViewById(R.id.right_bt).performClick();
		app.runUntil(() -> app.current() instanceof com.galmeto.meshow.room.redpacket.RedPacketSendActivity, 5000);
		Activity send = app.current();
		// Index 2 of the picker's list is the Crown.
		pickRedPacketGift(send, 2);
		((EditText) send.findViewById(R.id.send_packet_num)).setText("5");
		((EditText) send.findViewById(R.id.send_gift_num)).setText("20");
		// 20 crowns at 500 each is 10,000 coins; the total is checked before sending.
		assertEquals("10,000 coins", ((TextView) send.findViewById(R.id.total_num)).getText().toString());
		send.findViewById(R.id.sendbtn).performClick();
		// Waits for both the return to the list and the charge, so callers can check balances
		// straight away.
		app.runUntil(() -> app.current() == list && app.backend.store.user(ERIN).money < 100000, 5000);
		return list;
	}

	/** A fast downward drag on the chat shows the history tip; a tap on it opens the history. */
	void openHistory() {
		ListView list = chatList(room);
		long t = SystemClock.uptimeMillis();
		// Six moves 10 ms apart, 40 px each, drag from y=10 to y=250 within 60 ms: a fast downward
		// drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 6; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, 10 + 40 * i, 0));
		}
		// Lets 100 ms pass before the finger lifts at y=250.
		app.run(100);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 250, 0));
		View tip = room.publicChatLayout.getView().findViewById(R.id.history_item);
		assertEquals(View.VISIBLE, tip.getVisibility());
		tip.performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof com.galmeto.meshow.room.chat.RoomMessageHistory, 3000));
		// Extra time for the history screen to load its rows.
		app.run(500);
	}

	/** Picks the gift at index (Rose, Cake, Crown...) on the red-packet screen once its gift list came. */
	void pickRedPacketGift(Activity send, int index) {
		TextView gift = (TextView) send.findViewById(R.id.gift_select);
		// The label only starts with "Rose" once the gift list has come, so that is waited for
		// before the picker opens.
		app.runUntil(() -> gift.getText().toString().startsWith("Rose"), 5000);
		gift.performClick();
		app.run(300);
		Dialog picker = ShadowDialog.getLatestDialog();
		((android.widget.NumberPicker) picker.findViewById(R.id.right_wheelview)).setValue(index);
		picker.findViewById(R.id.ok_btn).performClick();
	}

	/**
	 * Tapping the top bar's name opens the room info popup; returns its view.
	 */
	View openRoomInfo() {
		room.findViewById(R.id.top_bar_name).performClick();
		app.run(300);
		return room.getPopLayer().getContent().getView();
	}

	/** Allows the stand-in SDK's authorization dialog, when one is showing. */
	void allow() {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// Does nothing when no alert is up, so a path that needs no authorization passes through.
		if (d != null && d.isShowing()) {
			d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
			app.run(500);
		}
	}

	/** Waits for the public chat line that holds text and returns it. */
	CharSequence waitLine(String text) {
		// One-element array so the lambda can hand the found line back.
		CharSequence[] found = new CharSequence[1];
		app.runUntil(() -> {
			for (CharSequence l : chatLines(room)) {
				if (l.toString().contains(text)) {
					found[0] = l;
					return true;
				}
			}
			return false;
		}, 5000);
		// The failure message lists every chat line, not just the missing text.
		assertTrue(text + " not in " + chatLines(room), found[0] != null);
		return found[0];
	}

	/** The captions waiting in or crossing the marquee strip. */
	List<String> captions() {
		// renderer is a private field of the marquee view, so it is read by reflection.
		Object renderer = field(room.findViewById(R.id.gift_marquee), "renderer");
		List<String> all = new ArrayList<>();
		// Running captions are listed before waiting ones.
		for (String list : new String[] { "running", "waiting" }) {
			for (Object sprite : (List<?>) field(renderer, list)) {
				all.add(sprite.toString());
			}
		}
		return all;
	}

	/** A private field of o (the marquee keeps its captions to itself: GL draws them). */
	static Object field(Object o, String name) {
		// Walks from the object's class up to Object, because getDeclaredField sees only one
		// class's own fields.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
				// look further up
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}

	static ListView chatList(ChatRoom room) {
		// The public chat list lives inside publicChatLayout's view, not directly in the room.
		return (ListView) room.publicChatLayout.getView().findViewById(R.id.chatlist);
	}

	/** The lines of the public chat, as its rows show them (also those scrolled out of sight). */
	static List<CharSequence> chatLines(ChatRoom room) {
		return rows(chatList(room));
	}

	static List<CharSequence> rows(ListView list) {
		List<CharSequence> lines = new ArrayList<>();
		// Counts from the adapter, not from child views, so rows scrolled out of sight are
		// included.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			lines.add(row(list, i).getText());
		}
		return lines;
	}

	/** The text of row i (the history's rows have it in txt, beside their time). */
	static TextView row(ListView list, int i) {
		// Builds a fresh row from the adapter with no recycled view; rows without txt use their
		// first TextView.
		View row = list.getAdapter().getView(i, null, list);
		return row.findViewById(R.id.txt) != null ? (TextView) row.findViewById(R.id.txt) : first(row, TextView.class);
	}

	static TextView chatRow(ChatRoom room, int i) {
		return row(chatList(room), i);
	}

	/** From the start to the main screen's me tab, signed in there. */
	static Activity signIn(AppRunner app, String account, String password) {
		Activity main = toMain(app);
		// Opens the me tab, whose head image leads to the login screen.
		tab(main, "me").performClick();
		app.run(500);
		main.findViewById(R.id.me_img_head).performClick();
		app.runUntil(() -> app.current() instanceof UserLogin, 5000);
		Activity login = app.current();
		((EditText) login.findViewById(R.id.edit_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Login ends either back on main or with a dialog up (for an owner, the offer of their own
		// room), hence either condition.
		app.runUntil(() -> app.current() == main || showing(ShadowDialog.getLatestDialog()), 10000);
		app.run(500);
		return main;
	}

	/** From the start: signed in, back on the live tab, into the room with that title. */
	static ChatRoom enter(AppRunner app, String account, String password, String title) {
		Activity main = signIn(app, account, password);
		// Returns to the live tab and gives it a second to list its rooms before the title is
		// searched.
		tab(main, "live").performClick();
		app.run(1000);
		return enterRoom(app, main, title);
	}

	/** From the start, not signed in, into the room with that title. */
	static ChatRoom enterAsVisitor(AppRunner app, String title) {
		return enterRoom(app, toMain(app), title);
	}

	/** The launcher as the system starts it, through the guide on a first launch, to the main screen. */
	static Activity toMain(AppRunner app) {
		app.launch(Loading.class, null);
		// Loading may lead to the guide on a first launch or straight to main, so either ends the
		// wait.
		app.runUntil(() -> app.current() instanceof MainActivity || app.current() instanceof WelcomeActivity, 20000);
		if (app.current() instanceof WelcomeActivity) {
			((WelcomeActivity) app.current()).inClick(null);
			app.runUntil(() -> app.current() instanceof MainActivity, 20000);
		}
		// One more second so main's content is in place for the next lookup.
		app.run(1000);
		return app.current();
	}

	static ChatRoom enterRoom(AppRunner app, Activity main, String title) {
		// Finds the view tagged with a RoomInfo of that title and taps it.
		find(main.getWindow().getDecorView(), title).performClick();
		return awaitRoom(app);
	}

	static boolean showing(Dialog d) {
		return d != null && d.isShowing();
	}

	/** The room that is being opened, once it has entered. */
	static ChatRoom awaitRoom(AppRunner app) {
		// Gives a dialog 300 ms to show before deciding whether to dismiss it.
		app.run(300);
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog counts only if the room did not open directly.
		if (!(app.current() instanceof ChatRoom) && showing(d)) {
			// the mobile-data warning before a video room
			d.findViewById(R.id.positive_button).performClick();
		}
		app.runUntil(() -> app.current() instanceof ChatRoom, 10000);
		ChatRoom room = (ChatRoom) app.current();
		// A room owner set is taken as the sign that entering has finished.
		app.runUntil(() -> room.getRoomOwner() != null, 10000);
		app.run(500);
		return room;
	}

	static View tab(Activity main, String key) {
		return ((NavigationTabBar) main.findViewById(R.id.tablayout)).findTab(key);
	}

	static View find(View v, String room) {
		// Depth-first, pre-order: the first view whose room_node_tag is a RoomInfo with that name
		// wins.
		Object tag = v.getTag(R.string.room_node_tag);
		if (tag instanceof RoomInfo && room.equals(((RoomInfo) tag).getRoomName())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), room);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static <T extends View> T first(View v, Class<T> cls) {
		// Depth-first, pre-order search returning the first view of that type, or null when none.
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = first(((ViewGroup) v).getChildAt(i), cls);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
