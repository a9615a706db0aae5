/*
 * Runs the live room's jobs through the whole app, with a fresh AppRunner and backend created for
 * each test and stopped after it. Tests enter rooms through RoomRun, often signing in as frank.
 * Member socket clients join as other users and send raw room messages. The tests then check
 * on-screen text, dialogs, toasts and started activities, the backend store, and server log counts
 * from RoomRun.logged. The store is read and written only inside a block synchronized on it.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.UserRegister;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.server.Api;
import com.galmeto.server.RoomServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live room's jobs, each from the program's start */
@RunWith(AppRunner.Runner.class)
public class RoomJobsTest {

	private AppRunner app;

	@Before
	public void start() throws Exception {
		app = new AppRunner();
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void enterFromHomeList() throws Exception {
		ChatRoom room = RoomRun.enter(app, 10001);
		// In this seed room 10001 is owned by user 10001.
		assertEquals(10001, room.getRoomOwner().getUserId());
		String texts = AppRunner.texts(room.getWindow().getDecorView());
		assertTrue(texts, texts.contains("Evening songs") && texts.contains("Viewers 1"));
		// Exactly one ENTER is logged for the room, so entering does not send the entry twice.
		assertEquals(1, RoomRun.logged(app, 10001, ChatMessageFactory.ENTER, 0));
	}

	@Test
	public void enterFromPush() throws Exception {
		ChatRoom room = RoomRun.enterByPush(app, 10002);
		assertTrue(RoomRun.screen(room).contains("Guitar hour"));
		assertEquals(1, RoomRun.logged(app, 10002, ChatMessageFactory.ENTER, 0));
	}

	@Test
	public void unknownRoomIsRefused() throws Exception {
		RoomRun.push(app, 99999);
		// The refusal text comes from the error-message table entry for Api.NO_SUCH_USER, and the
		// dialog must show exactly that text.
		String refusal = RuntimeEnvironment.getApplication().getString(ErrorMessages.getErrorMessage(Api.NO_SUCH_USER));
		assertEquals("This user does not exist.", refusal);
		assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refusal), 10000));
		ChatRoom room = (ChatRoom) app.current();
		// The room screen stays open but has no owner loaded and no socket.
		assertTrue(room.getRoomOwner() == null && !room.isSocketConnected());
	}

	@Test
	public void reconnectAfterDrop() {
		ChatRoom room = RoomRun.enter(app, 10001);
		app.backend.part(RoomServer.class).drop(10001);
		// After the server drops the room, the app has to enter again by itself: the second ENTER
		// and a connected socket must both appear within 15 seconds.
		assertTrue(app.runUntil(() -> RoomRun.logged(app, 10001, ChatMessageFactory.ENTER, 0) == 2 && room.isSocketConnected(), 15000));
		assertTrue(AppRunner.texts(room.getWindow().getDecorView()).contains("Viewers 1"));
	}

	@Test
	public void publicAndPrivateChat() throws Exception {
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		Member bob = new Member(app, 10002, 10001);
		// org.json accepts the unquoted keys and single-quoted strings; chatType 0 with toUserId
		// -1 is the public line here, while the private one below uses chatType 2 addressed to
		// 10006.
		bob.send(new JSONObject("{MsgTag:10010202,roomId:10001,chatType:0,toUserId:-1,content:'Hello from Bob'}"));
		assertTrue(app.runUntil(() -> RoomRun.screen(room).contains("Hello from Bob"), 5000));
		RoomRun.say(room, "Hi all");
		assertTrue(app.runUntil(() -> bob.got(ChatMessageFactory.CHAT, "Hi all") != null, 5000));
		// The edit box is cleared once the line is sent.
		assertEquals("", ((TextView) room.findViewById(R.id.chat_edit)).getText().toString());

		bob.send(new JSONObject("{MsgTag:10010202,roomId:10001,chatType:2,toUserId:10006,content:'Just for Frank'}"));
		room.findViewById(R.id.room_tab_private).performClick();
		assertTrue(app.runUntil(() -> RoomRun.screen(room).contains("Just for Frank"), 5000));
		// answer Bob alone: his name in the chat → Chat, then the private check
		assertTrue(RoomRun.tap(room.getWindow().getDecorView(), "Bob"));
		app.run(200);
		RoomRun.popup(room, R.id.chat_btn).performClick();
		app.run(200);
		room.findViewById(R.id.private_checkbox_layout).performClick();
		RoomRun.say(room, "Only you, Bob");
		assertTrue(app.runUntil(() -> bob.got(ChatMessageFactory.CHAT, "Only you, Bob") != null, 5000));
		assertEquals(2, bob.got(ChatMessageFactory.CHAT, "Only you, Bob").optInt("chatType"));
		// Checks that frank's CHAT entries total 2, namely "Hi all" and "Only you, Bob", since 2 -
		// 1 = 1.
		assertEquals(1, RoomRun.logged(app, 10001, ChatMessageFactory.CHAT, 10006) - 1);
		bob.close();
	}

	@Test
	public void memberNameMenu() throws Exception {
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		Member bob = new Member(app, 10002, 10001);
		bob.send(new JSONObject("{MsgTag:10010202,roomId:10001,chatType:0,toUserId:-1,content:'Bob is here'}"));
		app.runUntil(() -> RoomRun.screen(room).contains("Bob is here"), 5000);
		// info: Bob's name card
		RoomRun.tap(room.getWindow().getDecorView(), "Bob");
		app.run(200);
		RoomRun.popup(room, R.id.room_mem_name).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof NameCard, 5000));
		// Closes the name card to return to the room.
		app.current().finish();
		// kick (asked first) and mute: Frank has no right over Bob
		for (int button : new int[] { R.id.kick_btn, R.id.shut_up_btn }) {
			RoomRun.tap(room.getWindow().getDecorView(), "Bob");
			app.run(200);
			RoomRun.popup(room, button).performClick();
			app.run(200);
			if (button == R.id.kick_btn) {
				RoomRun.dialogButton(R.id.positive_button).performClick();
			}
			assertTrue(app.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You have no right"), 5000));
			// Clears the toast so the next loop cannot pass on this one.
			ShadowToast.reset();
		}
		assertEquals(0, RoomRun.logged(app, 10001, ChatMessageFactory.KICK, 10006));
		// Bob's socket is still open and he was never told to leave.
		assertTrue(bob.getReadyState() == org.java_websocket.WebSocket.READYSTATE.OPEN && bob.got(ChatMessageFactory.FORCE_EXIT, null) == null);
		// Erin (VIP) may mute Frank: the room says so and Frank's words are refused
		Member erin = new Member(app, 10005, 10001);
		erin.send(new JSONObject("{MsgTag:10010209,roomId:10001,userId:10006}"));
		assertTrue(app.runUntil(() -> RoomRun.screen(room).contains(": cannot chat for 5 minutes"), 5000));
		RoomRun.say(room, "Am I muted?");
		assertTrue(app.runUntil(() -> RoomRun.screen(room).contains("You cannot chat in this room for now"), 5000));
		// The muted line never reached bob.
		assertTrue(bob.got(ChatMessageFactory.CHAT, "Am I muted?") == null);
		bob.close();
		erin.close();
	}

	@Test
	public void followAndSubscribe() {
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10002), "frank", "frank123");
		room.findViewById(R.id.top_bar_name).performClick();
		app.run(200);
		RoomRun.popup(room, R.id.attention_layout).performClick();
		assertTrue(app.runUntil(() -> UserSession.getInstance().isFollowing(10002), 5000));
		synchronized (app.backend.store) {
			// The follow is recorded in the backend store as well as in the app's session.
			assertTrue(app.backend.store.user(10006).follows.contains(10002L));
		}
		room.findViewById(R.id.top_bar_name).performClick();
		app.run(200);
		RoomRun.popup(room, R.id.room_subscription_layout).performClick();
		app.run(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
		// Waits for the room's own flag state to reach HASADD after the dialog is confirmed.
		assertTrue(app.runUntil(() -> room.getFlagState() == FollowState.HASADD, 5000));
		synchronized (app.backend.store) {
			assertTrue(app.backend.store.user(10006).flaggedRooms.contains(10002L));
		}
	}

	@Test
	public void kickedOutDialog() throws Exception {
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		Member erin = new Member(app, 10005, 10001);
		erin.send(new JSONObject("{MsgTag:10010208,roomId:10001,userId:10006}"));
		assertTrue(app.runUntil(() -> RoomRun.dialogButton(R.id.close) != null, 5000));
		TextView desc = (TextView) RoomRun.dialogButton(R.id.desc);
		assertEquals("You were kicked out of the room by Erin.", desc.getText().toString());
		RoomRun.dialogButton(R.id.close).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof MainActivity, 5000));
		// The log has exactly one KICK with Erin as the user.
		assertEquals(1, RoomRun.logged(app, 10001, ChatMessageFactory.KICK, 10005));
		// back in the room while the kick lasts: out again
		RoomRun.tapTile(app, 10001);
		assertTrue(app.runUntil(() -> RoomRun.dialogButton(R.id.close) != null, 10000));
		// Entering again while the kick lasts shows the dialog again, this time with the wait.
		assertTrue(((TextView) RoomRun.dialogButton(R.id.desc)).getText().toString().contains("Come back in"));
		erin.close();
	}

	@Test
	public void signedInOnAnotherDevice() throws Exception {
		RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		// Frank connects a second time from a plain socket with a newly issued token, and the app
		// must show the other-device dialog.
		Member frank = new Member(app, 10006, 10001);
		assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("on another device"), 5000));
		frank.close();
	}

	@Test
	public void staleSignInAsksToSignInAgain() {
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		synchronized (app.backend.store) {
			// Removes every token mapped to frank, so when the app enters the room again its token
			// is no longer accepted.
			app.backend.store.tokens.values().removeIf(id -> id == 10006L);
		}
		app.backend.part(RoomServer.class).drop(10001);
		assertTrue(app.runUntil(() -> RoomRun.screen(room).length() > 0 && RoomRun.dialogButton(R.id.positive_button) != null, 10000));
		// The app has dropped its stored token.
		assertTrue(UserSession.getInstance().getToken() == null);
	}

	@Test
	public void linksInChat() {
		ChatRoom room = RoomRun.enter(app, 10001);
		// a visitor's link asks to sign in or sign up first
		assertTrue(RoomRun.tap(room.getWindow().getDecorView(), "Go to top up"));
		app.run(200);
		RoomRun.popup(room, R.id.quick_register).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof UserRegister, 5000));
		app.current().finish();
		RoomRun.signIn(app, room, "frank", "frank123");
		// the link is in the chat's first line: up to it, as lines may have come in since
		ListView chat = (ListView) room.findViewById(R.id.chatlist);
		assertTrue(app.runUntil(() -> {
			// Scrolls to the top on each try, since new lines can push the link out of view, and
			// retries until the tap finds the text.
			chat.setSelection(0);
			return RoomRun.tap(room.getWindow().getDecorView(), "Go to top up");
		}, 5000));
		assertTrue(app.runUntil(() -> app.current() instanceof PaymentMethods, 5000));
		assertEquals(10001, app.current().getIntent().getLongExtra("PaymentMethods.roomid", 0));
	}

	@Test
	public void paymentShopCarAndFamilyEntries() throws Exception {
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		// top up from the gift panel
		room.findViewById(R.id.gift_btn).performClick();
		app.run(200);
		RoomRun.popup(room, R.id.fill_mon_layout).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof PaymentMethods, 5000));
		assertEquals(10001, app.current().getIntent().getLongExtra("PaymentMethods.roomid", 0));
		app.current().finish();
		// park a car without one: the car shop
		room.findViewById(R.id.top_bar_name).performClick();
		app.run(200);
		RoomRun.popup(room, R.id.tab_park).performClick();
		app.run(200);
		((ViewGroup) RoomRun.popup(room, R.id.tab_content_3).findViewById(R.id.btn_layout)).getChildAt(0).performClick();
		assertTrue(app.runUntil(() -> RoomRun.dialogButton(R.id.ok_btn) != null, 5000));
		RoomRun.dialogButton(R.id.ok_btn).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof ActionWebview, 5000));
		// The extra's key is the class name with "main." replaced; for example,
		// com.galmeto.meshow.main.ActionWebview becomes
		// com.galmeto.meshow.main.liveroom.ActionWebview.url.
		assertTrue(app.current().getIntent().getStringExtra(ActionWebview.class.getName().replace("main.", "main.liveroom.") + ".url").contains("type=car"));
		app.current().finish();
		// the owner's family from the more tab
		room.findViewById(R.id.room_tab_more).performClick();
		room.findViewById(R.id.more_family).performClick();
		// Matched by simple name only.
		assertTrue(app.runUntil(() -> app.current().getClass().getSimpleName().equals("FamilyInfoActivity"), 5000));
		assertEquals(1, app.current().getIntent().getIntExtra("familyId", 0));
		app.current().finish();
		// kicked out: the VIP shop
		Member erin = new Member(app, 10005, 10001);
		erin.send(new JSONObject("{MsgTag:10010208,roomId:10001,userId:10006}"));
		assertTrue(app.runUntil(() -> RoomRun.dialogButton(R.id.to_buy_vip) != null, 5000));
		RoomRun.dialogButton(R.id.to_buy_vip).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof ActionWebview, 5000));
		// The VIP shop link carries the room's owner as referrerId.
		assertTrue(app.current().getIntent().getStringExtra(ActionWebview.class.getName().replace("main.", "main.liveroom.") + ".url").endsWith("shop?type=vip&referrerId=10001"));
		erin.close();
	}
}
