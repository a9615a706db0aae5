/*
 * Shows one user's fans or follows list. onCreate and onResume copy "type" and "userId" into
 * static fields, which FansOrFollowsAdapter also reads to build its page requests, and both queue
 * those requests on the shared static resultHandler. Answers reach onResult only while the screen
 * is resumed: pages go into the adapter, and the empty and error cases send the handler message 3
 * or 2 with a text resource. On the viewer's own follows, removeItem asks to unfollow a row, and
 * its 10003002 answer takes that row out.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;

import java.util.ArrayList;

/**
 * A user's fans (10003004) or follows (10003003), page by page: loading, list, empty and error
 * with retry. On my own follows a long press removes a follow. Opened with "type" and "userId".
 */
public class FansOrFollows extends Activity implements ResultListener {
	/**
	 * Both kinds double as the event type of their list answers, which onResult matches against
	 * type.
	 */
	static final int TYPE_FANS = 10003004;
	static final int TYPE_FOLLOWS = 10003003;

	/**
	 * It is static so the adapter can read it, and another FansOrFollows instance can overwrite
	 * it, which is why onResume reads it again from this screen's intent.
	 */
	static int type;

	static long userId;

	/**
	 * It is static, so every instance and the adapter queue on the same object, and onDestroy of
	 * any instance flushes it.
	 */
	static StatsBuffer resultHandler = new StatsBuffer();

	View loadingView;

	ListView listView;

	TextView emptyView;

	FansOrFollowsAdapter pager;

	Handler handler = new FansOrFollowsHandler(this);

	/**
	 * The one row waiting for an unfollow answer, or null; a second removeItem before that answer
	 * replaces it.
	 */
	private RoomInfo removing;

	private String listenerKey;

	/**
	 * Reads the static state, so it follows whichever intent last set type and userId.
	 */
	final boolean isOwnFollows() {
		return type == TYPE_FOLLOWS && userId == UserSession.getInstance().getUserId();
	}

	/** Stops following the user of the row; the row goes when the server agrees. */
	static void removeItem(FansOrFollows activity, RoomInfo item) {
		// The row is remembered only when a task was built, so a null task leaves nothing pending.
		ServerTask task = HttpManager.getInstance().buildExitRoomRequest(item.getUserId());
		if (task != null) {
			activity.removing = item;
			resultHandler.enqueue(task);
		}
	}

	/**
	 * The text id travels in arg1, and FansOrFollowsHandler decides what each what code shows.
	 */
	private void showMessage(int what, int textRes) {
		Message msg = handler.obtainMessage(what);
		msg.arg1 = textRes;
		handler.sendMessage(msg);
	}

	@Override
	public final void onResult(MessageEvent event) {
		// Answers for the other list kind are ignored, for example a fans page (10003004) arriving
		// while type is follows.
		if (event.getType() == type) {
			// This is read before setPage so it tells whether this answer was for the first page.
			boolean firstPage = pager.getCurrentPage() == 0;
			if (event.getResultCode() == 0) {
				pager.setPage(event.getIntParam());
				pager.addItems((ArrayList) event.getObject());
				// If the list is still empty after the append, there are no rows at all, so the
				// empty text is shown instead of the list.
				if (pager.items.isEmpty()) {
					showMessage(3, type == TYPE_FANS ? R.string.kk_no_fans : R.string.kk_no_follows);
				} else {
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			} else if (firstPage) {
				// A failed first page replaces the list with the error text through message 2.
				showMessage(2, ErrorMessages.getErrorMessage(event.getResultCode()));
			} else {
				// A failed later page shows no error and hands addItems null instead.
				pager.addItems(null);
			}
		} else if (event.getType() == 10003002 && removing != null) {
			if (event.getResultCode() == 0) {
				pager.items.remove(removing);
				pager.notifyDataSetChanged();
				if (pager.items.isEmpty()) {
					showMessage(3, R.string.kk_no_follows);
				}
			} else {
				MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getResultCode()));
			}
			// This is cleared on success and on failure alike, so the next answer needs a new
			// removeItem.
			removing = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_fans_or_follows);
		type = getIntent().getIntExtra("type", TYPE_FANS);
		userId = getIntent().getLongExtra("userId", UserSession.getInstance().getUserId());

		((TextView) findViewById(R.id.kk_title_text)).setText(type == TYPE_FANS ? R.string.kk_fans
				: R.string.kk_follows);
		findViewById(R.id.left_bt).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		loadingView = findViewById(R.id.loading_progress);
		listView = (ListView) findViewById(R.id.fans_list);
		emptyView = (TextView) findViewById(R.id.fans_empty);
		pager = new FansOrFollowsAdapter(this);
		listView.setAdapter(pager);
		listView.setOnItemClickListener(new FansOrFollowsItemClickListener(this));
		listView.setOnItemLongClickListener(new FansOrFollowsLongClickListener(this));

		// Message 1 starts the screen; no page request is queued directly here.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the list of this screen, also after another list screen on top changed the shared state
		type = getIntent().getIntExtra("type", TYPE_FANS);
		userId = getIntent().getLongExtra("userId", UserSession.getInstance().getUserId());
		// Registered only while resumed, so answers that arrive while paused are not delivered
		// here.
		listenerKey = MessageDispatcher.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MessageDispatcher.getInstance().unregister(listenerKey);
		pager.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resultHandler.flush();
		handler.removeCallbacksAndMessages(null);
		pager.recycle();
	}
}
