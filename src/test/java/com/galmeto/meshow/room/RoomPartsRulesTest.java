/*
 * Checks the limits of the room's features: a short balance, bad red-packet input, a visitor
 * trying to send, and an empty history. It reuses RoomPartsJobsTest's helpers through one instance
 * whose app and room fields it sets, and checks both messages on screen and that no coins moved.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.room.poplayout.LoginPopup;
import com.galmeto.meshow.room.redpacket.RedPacketActivity;
import com.galmeto.meshow.room.redpacket.RedPacketSendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under the room's parts: what a short balance, bad red-packet input, a visitor and an
 * empty history get.
 */
@RunWith(AppRunner.Runner.class)
public class RoomPartsRulesTest {

	/**
	 * User ids in the backend store; Frank's account holds 200 coins.
	 */
	static final long FRANK = 10006, ALICE = 10001;

	AppRunner app;
	/**
	 * Helper instance; its app is set in start and its room by each test before its helpers run.
	 */
	RoomPartsJobsTest steps = new RoomPartsJobsTest();

	@Before
	public void start() throws Exception {
		app = new AppRunner();
		// The helpers read steps.app, so it must point at this test's runner.
		steps.app = app;
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void giftRefusedWhenBalanceShort() {
		// Frank has 200 coins; a crown costs 500.
		steps.room = RoomPartsJobsTest.enter(app, "frank", "frank123", "Evening songs");
		// Read before the attempt so the check below works whatever Alice holds.
		long alice = app.backend.store.user(ALICE).money;
		// Position 2 is the Crown at 500, more than Frank's 200.
		steps.sendGift(2);
		assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		String shown = AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("Not enough coins"));
		// Frank keeps all 200 and Alice gains nothing.
		assertEquals(200, app.backend.store.user(FRANK).money);
		assertEquals(alice, app.backend.store.user(ALICE).money);
	}

	@Test
	public void redPacketInputChecked() {
		steps.room = RoomPartsJobsTest.enter(app, "frank", "frank123", "Evening songs");
		steps.room.findViewById(R.id.redpacket_entry).performClick();
		app.runUntil(() -> app.current() instanceof RedPacketActivity, 5000);
		assertTrue(AppRunner.texts(app.current().getWindow().getDecorView()).contains("No red packets yet"));
		app.current().findViewById(R.id.right_bt).performClick();
		app.runUntil(() -> app.current() instanceof RedPacketSendActivity, 5000);
		Activity send = app.current();
		// Index 1 is the Cake, worth 10 each.
		steps.pickRedPacketGift(send, 1);
		EditText packets = (EditText) send.findViewById(R.id.send_packet_num);
		EditText gifts = (EditText) send.findViewById(R.id.send_gift_num);
		// Fewer gifts than packets.
		packets.setText("5");
		// 3 gifts for 5 packets breaks the rule that gifts must be at least the packet count.
		gifts.setText("3");
		send.findViewById(R.id.sendbtn).performClick();
		assertEquals("Enter the packets and at least as many gifts", ShadowToast.getTextOfLatestToast());
		// 900 cakes are worth less than 10000.
		gifts.setText("900");
		// 900 cakes at 10 each is 9000, below the 10000 minimum.
		send.findViewById(R.id.sendbtn).performClick();
		assertEquals("A red packet is worth at least 10000", ShadowToast.getTextOfLatestToast());
		// 1000 cakes are worth enough, but more than Frank has: the top-up offer, and nothing is sent.
		gifts.setText("1000");
		// Kept so the check below can tell a new dialog from one already shown.
		Dialog before = ShadowDialog.getLatestDialog();
		send.findViewById(R.id.sendbtn).performClick();
		app.run(1000);
		// A new latest dialog is the top-up offer; the screen and Frank's 200 coins stay as they
		// were.
		assertTrue(ShadowDialog.getLatestDialog() != before);
		assertEquals(send, app.current());
		assertEquals(200, app.backend.store.user(FRANK).money);
	}

	@Test
	public void visitorIsAskedToSignIn() {
		steps.room = RoomPartsJobsTest.enterAsVisitor(app, "Evening songs");
		// Alice's balance before the visitor's send attempt.
		long alice = app.backend.store.user(ALICE).money;
		steps.room.findViewById(R.id.gift_btn).performClick();
		app.run(300);
		// A visitor presses send in the gift picker without choosing anything else.
		steps.room.getPopLayer().getContent().getView().findViewById(R.id.send_gift_btn).performClick();
		app.run(1000);
		// The pop layer swaps to the login popup and Alice's balance stays unchanged.
		assertTrue(steps.room.getPopLayer().getContent() instanceof LoginPopup);
		assertEquals(alice, app.backend.store.user(ALICE).money);
	}

	@Test
	public void emptyHistoryShown() {
		steps.room = RoomPartsJobsTest.enter(app, "frank", "frank123", "Dance practice");
		// A room with no chat yet: the history screen must show its empty text.
		steps.openHistory();
		assertTrue(AppRunner.texts(app.current().getWindow().getDecorView()).contains("No messages yet"));
	}
}
