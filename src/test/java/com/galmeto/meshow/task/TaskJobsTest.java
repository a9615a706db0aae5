/*
 * Checks that the task centre pays a reward only once. The test signs in, opens the task list and
 * waits for the Register row. It then taps that row's claim button twice in a row and once more
 * after the reward is recorded. Finally it checks the backend balance, the stored rewarded task id
 * and the row's label.
 */
package com.galmeto.meshow.task;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task centre: rewards are paid once. */
@RunWith(AppRunner.Runner.class)
public class TaskJobsTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Erin claims the register reward once: the row then shows it claimed and a second tap pays nothing. */
	@Test
	public void claimRewardOnce() {
		MainActivity main = Steps.signIn(app, "erin", "erin1234");
		main.findViewById(R.id.me_taskview).performClick();
		TaskActivity tasks = Steps.open(app, TaskActivity.class);
		ListView list = (ListView) tasks.findViewById(R.id.task_list);
		assertTrue(app.runUntil(() -> Steps.byText(list, "Register") != null, 10000));
		// Two taps before any reply come back test a double claim while the first request is still
		// pending.
		claim(list);
		claim(list);
		assertTrue(app.runUntil(() -> app.backend.store.user(10005).tasksRewarded.contains(10000001), 10000));
		assertTrue(app.runUntil(() -> ShadowToast.showedToast("Reward received"), 10000));
		claim(list);
		app.run(1500);
		// The expected balance counts the 100 reward once, so paying for a second tap would fail
		// here.
		assertEquals(100000 + 100, app.backend.store.user(10005).money);
		assertEquals("Claimed", ((TextView) row(list).findViewById(R.id.task_get_money)).getText().toString());
	}

	private void claim(ListView list) {
		row(list).findViewById(R.id.task_get_money).performClick();
	}

	/**
	 * byText can return a view inside the row, so the loop climbs parents until it reaches the
	 * list's direct child, where the claim button can be found.
	 */
	private static View row(ListView list) {
		View row = Steps.byText(list, "Register");
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row;
	}
}
