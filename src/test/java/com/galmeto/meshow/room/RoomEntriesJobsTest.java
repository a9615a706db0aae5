package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.rank.RoomRankList;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.server.RoomServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The ways into the room and out of it to its satellite screens that nothing used to start. */
@RunWith(AppRunner.Runner.class)
public class RoomEntriesJobsTest {

	private AppRunner app;

	@Before
	public void start() throws Exception {
		app = new AppRunner();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Sign-in before the room (RoomLoginTask): an account whose token was dropped signs in again on its way in. */
	@Test
	public void signInAgainBeforeTheRoom() {
		ChatRoom room = RoomRun.signIn(app, RoomRun.enter(app, 10001), "frank", "frank123");
		// the server ends Frank's sign-in; the room drops the token and asks, Frank declines and leaves
		synchronized (app.backend.store) {
			app.backend.store.tokens.values().removeIf(id -> id == 10006L);
		}
		app.backend.part(RoomServer.class).drop(10001);
		assertTrue(app.runUntil(() -> RoomRun.dialogButton(R.id.negative_button) != null, 10000));
		RoomRun.dialogButton(R.id.negative_button).performClick();
		room.onBackPressed();
		assertTrue(app.runUntil(() -> app.current() instanceof MainActivity, 5000));
		int entered = RoomRun.logged(app, 10001, ChatMessageFactory.ENTER, 10006);

		RoomRun.tapTile(app, 10001);
		ChatRoom again = RoomRun.entered(app, 10001);
		assertNotSame(room, again);
		assertTrue(UserSession.getInstance().getToken() != null);
		assertTrue(app.runUntil(() -> RoomRun.logged(app, 10001, ChatMessageFactory.ENTER, 10006) > entered, 5000));
	}

	/** The viewers tab's rank entry lists who gave most in the room (the seed's gifts of today). */
	@Test
	public void openRoomRank() {
		ListView list = openRoomRankList();
		String first = AppRunner.texts(list.getAdapter().getView(0, null, list));
		assertTrue(first, first.contains("Erin") && first.contains("1000"));
		assertTrue(AppRunner.texts(list.getAdapter().getView(1, null, list)).contains("Frank"));
		assertEquals(10001, app.current().getIntent().getLongExtra("roomId", 0));
	}

	/** Outside English a sum above a hundred million shows in hundred-million units. */
	@Test
	@Config(qualifiers = "de")
	public void roomRankInHundredMillions() throws Exception {
		List<Object> records = (List) app.backend.store.giftRecords;
		synchronized (app.backend.store) {
			records.add(records.get(0).getClass().getConstructor(String.class).newInstance("{\"from\":10005,\"to\":10001,"
					+ "\"giftId\":3,\"count\":500000,\"time\":" + System.currentTimeMillis() + "}"));
		}
		ListView list = openRoomRankList();
		String first = AppRunner.texts(list.getAdapter().getView(0, null, list));
		assertTrue(first, first.contains("Erin") && first.contains("2.5 x100,000,000"));
	}

	/** Enters room 10001 and opens its rank from the viewers tab, once the list holds its two givers. */
	private ListView openRoomRankList() {
		ChatRoom room = RoomRun.enter(app, 10001);
		room.findViewById(R.id.room_tab_viewer).performClick();
		app.run(300);
		room.findViewById(R.id.rank_layout).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof RoomRankList, 5000));
		ListView list = (ListView) app.current().findViewById(R.id.rank_list);
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 2, 10000));
		return list;
	}
}
