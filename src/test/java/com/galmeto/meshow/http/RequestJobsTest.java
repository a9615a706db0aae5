/*
 * Exercises the request engine inside a running app: a request built by HttpManager goes to the
 * test backend, its reply is parsed, and the result reaches listeners through MessageDispatcher as
 * a MessageEvent of a given type. A second test sends two uploads at a time through UploadManager
 * while another thread keeps calling the garbage collector, and counts the callbacks.
 */
package com.galmeto.meshow.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.Steps;
import com.galmeto.meshow.main.WelcomeActivity;
import com.galmeto.meshow.model.ColumnItem;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.server.Store;
import com.galmeto.upload.UploadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The request engine: builder → replacement → parser → the waiting listener. */
@RunWith(AppRunner.Runner.class)
public class RequestJobsTest {

	@Test
	public void theHomeListsRequestBringsTheReplacementsColumnsToTheListener() throws Exception {
		// Each test makes its own runner and stops it in finally, so the backend stops even when
		// an assertion fails.
		AppRunner app = new AppRunner();
		try {
			app.launch(Loading.class, null);
			// Either screen means startup has finished, and the request is only built after that.
			assertTrue(app.runUntil(() -> app.current() instanceof WelcomeActivity || app.current() instanceof MainActivity, 20000));
			List<MessageEvent> got = new ArrayList<>();
			// Only events of this type are kept; register returns the key needed to remove the
			// listener afterwards.
			String key = MessageDispatcher.getInstance().register(e -> {
				if (e.getType() == 20010301) {
					got.add(e);
				}
			});
			HttpManager.getInstance().buildBadgeRequest();
			assertTrue(app.runUntil(() -> !got.isEmpty(), 10000));
			MessageDispatcher.getInstance().unregister(key);

			// Result 0 with a list of ColumnItem: the first titled Nearby with id 42, the second
			// of kind 3, the third titled Hot.
			assertEquals(0, got.get(0).getResult());
			List<?> columns = (List<?>) got.get(0).getData();
			ColumnItem nearby = (ColumnItem) columns.get(0);
			ColumnItem hot = (ColumnItem) columns.get(2);
			assertEquals("Nearby", nearby.getTitle());
			assertEquals(42, nearby.getColumnId());
			assertEquals(3, ((ColumnItem) columns.get(1)).getColumnKind());
			assertEquals("Hot", hot.getTitle());
			// Hot's total must equal the number of live rooms whose catalogs contain 1, counted
			// from the same store the backend answers from.
			int live = 0;
			for (Store.User u : app.backend.store.liveRooms()) {
				live += u.catalogs.contains(1) ? 1 : 0;
			}
			assertEquals(live, hot.getTotalCount());
		} finally {
			app.stop();
		}
	}

	/**
	 * A photo and its voice note upload at once while memory is collected: every upload answers.
	 * The library's handler holds the upload's handler only weakly once the request has ended.
	 */
	@Test
	public void uploadsAtOnceAllAnswerWhileMemoryIsCollected() throws Exception {
		AppRunner app = new AppRunner();
		// The thread calls System.gc every 3 ms until interrupted; an interrupt during the sleep
		// ends it by returning.
		Thread collector = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				System.gc();
				try {
					Thread.sleep(3);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		try {
			MainActivity main = Steps.signIn(app, "erin", "erin1234");
			File photo = new File(main.getCacheDir(), "photo.png"), voice = new File(main.getCacheDir(), "voice.amr");
			for (File f : new File[] {photo, voice}) {
				try (FileOutputStream out = new FileOutputStream(f)) {
					// Each file holds 4096 zero bytes; only the existence of a file to send
					// matters, not its content.
					out.write(new byte[4096]);
				}
			}
			// One callback object serves every upload, and its atomic counters add up increments
			// from whichever thread calls them.
			AtomicInteger stored = new AtomicInteger(), failed = new AtomicInteger();
			UploadCallback answers = new UploadCallback() {
				@Override
				public void onProgress(int written, int total, JSONObject json) {
				}

				@Override
				public void onFailure(Throwable error, JSONObject json) {
					failed.incrementAndGet();
				}

				@Override
				public void onSuccess(JSONObject json) {
					stored.incrementAndGet();
				}
			};
			// Daemon, so a collector left running cannot keep the JVM alive.
			collector.setDaemon(true);
			collector.start();
			// Each round sends two uploads with the same time value, so after round n the
			// callbacks must total 2n; a callback lost to collection would stall the count and
			// fail that round.
			for (int round = 1; round <= 3; round++) {
				long time = System.currentTimeMillis();
				UploadManager.getInstance().upload(new CrashReportUpload(photo.getPath(), 3), answers, time);
				UploadManager.getInstance().upload(new CrashReportUpload(voice.getPath(), 5), answers, time);
				int all = 2 * round;
				assertTrue("round " + round, app.runUntil(() -> stored.get() + failed.get() == all, 10000));
			}
			// Every upload must have succeeded, not merely answered.
			assertEquals(0, failed.get());
		} finally {
			collector.interrupt();
			app.stop();
		}
	}
}
