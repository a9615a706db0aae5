package com.galmeto.meshow.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.WelcomeActivity;
import com.galmeto.meshow.model.ColumnItem;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.server.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The request engine (issue 5): builder → replacement → parser → the waiting listener. */
@RunWith(AppRunner.Runner.class)
public class RequestJobsTest {

	@Test
	public void theHomeListsRequestBringsTheReplacementsColumnsToTheListener() throws Exception {
		AppRunner app = new AppRunner();
		try {
			app.launch(Loading.class, null);
			assertTrue(app.runUntil(() -> app.current() instanceof WelcomeActivity || app.current() instanceof MainActivity, 20000));
			List<MessageEvent> got = new ArrayList<>();
			String key = MessageDispatcher.getInstance().register(e -> {
				if (e.getType() == 20010301) {
					got.add(e);
				}
			});
			HttpManager.getInstance().buildBadgeRequest();
			assertTrue(app.runUntil(() -> !got.isEmpty(), 10000));
			MessageDispatcher.getInstance().unregister(key);

			assertEquals(0, got.get(0).getResult());
			List<?> columns = (List<?>) got.get(0).getData();
			ColumnItem nearby = (ColumnItem) columns.get(0);
			ColumnItem hot = (ColumnItem) columns.get(2);
			assertEquals("Nearby", nearby.getTitle());
			assertEquals(42, nearby.getColumnId());
			assertEquals(3, ((ColumnItem) columns.get(1)).getColumnKind());
			assertEquals("Hot", hot.getTitle());
			int live = 0;
			for (Store.User u : app.backend.store.liveRooms()) {
				live += u.catalogs.contains(1) ? 1 : 0;
			}
			assertEquals(live, hot.getTotalCount());
		} finally {
			app.stop();
		}
	}
}
