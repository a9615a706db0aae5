package com.galmeto.meshow.news;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.callback.RequestListener;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.message.DynamicMessageStore;
import com.galmeto.meshow.message.ListCallback;
import com.galmeto.meshow.message.MessageDatabase;
import com.galmeto.meshow.message.SaveCallback;
import com.galmeto.meshow.message.SecretaryMessageDatabase;
import com.galmeto.meshow.message.SystemMessageDatabase;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.CopyTextPopupContent;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The list behind one message box row (extra "type"): 2 secretary, 3 replies, 4 system notices,
 * 5 and 6 activities; "newcount" is the row's unread count. Types 2 to 4 keep their items in a
 * local store (primaryAction, secondaryAction, tertiaryAction): the server's items newer than the
 * stored ones (op 10006104) are saved there and the list pages through the store by time. Types 5
 * and 6 page through the server.
 */
public class NewsNotification extends Activity implements RequestListener, ListCallback, SaveCallback,
		ResultListener {
	final String tag = NewsNotification.class.getSimpleName();
	private static final long MAX_TIME = 922337203685477580L;

	TextView statusView;
	String statusText;
	int newsType;
	int loadedCount;
	int pageIndex;
	int pageFlag;
	boolean hasMore;
	int unreadCount;
	int pendingCount;
	int pendingAction;
	NewsItem pendingItem;
	long currentCursor;
	long nextCursor;
	long latestCursor;
	int nextStart;
	private int serverTotal;
	private long oldestServerTime;
	private boolean serverChecked;

	NewsAdapter primaryAdapter;
	NewsAdapter secondaryAdapter;
	View emptyView;
	NewsHandler handler;
	View readFlagView;
	LoadingDialog loadingDialog;
	long selectedId;
	Dialog dialog;
	Button confirmButton;
	TextView warningText;
	RoomPopper popper;
	NewsMenuPopup menuPopup;
	CopyTextPopupContent copyTextPopup;
	StatsBuffer taskRunner = new StatsBuffer();

	MessageDatabase primaryAction;
	MessageDatabase secondaryAction;
	MessageDatabase tertiaryAction;

	private String registerKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_news_notification);
		newsType = getIntent().getIntExtra("type", 2);
		unreadCount = getIntent().getIntExtra("newcount", 0);
		pendingCount = unreadCount;

		statusView = (TextView) findViewById(R.id.kk_title_text);
		statusText = getString(titleOf(newsType));
		statusView.setText(statusText);
		findViewById(R.id.left_bt).setOnClickListener(new CloseClickListener(this));
		emptyView = findViewById(R.id.empty_view);
		ListView listView = (ListView) findViewById(android.R.id.list);

		handler = new NewsHandler(this);
		popper = new RoomPopper(listView);
		primaryAction = new SecretaryMessageDatabase(this);
		secondaryAction = new DynamicMessageStore(this);
		tertiaryAction = new SystemMessageDatabase(this);
		primaryAdapter = new NewsAdapter(this, newsType, listView, handler);
		secondaryAdapter = new NewsAdapter(this, newsType, listView, handler);
		NewsAdapter adapter = newsType <= 3 ? primaryAdapter : secondaryAdapter;
		adapter.setOnItemClickListener(new NewsItemClickListener(this));
		adapter.setOnItemLongClickListener(new NewsItemLongClickListener(this));
		adapter.setOnTextLongClickListener(new NewsTextLongClickListener(this));
		listView.setAdapter(adapter);

		registerKey = MessageDispatcher.getInstance().register(this);
		pageFlag = newsType <= 4 ? 12 : 13;
		resetLoadState();
		currentCursor = latestCursor = MAX_TIME;
		handler.sendEmptyMessage(1);
		loadPage(20);
	}

	private static int titleOf(int type) {
		switch (type) {
		case 2:
			return R.string.kk_news_secretary;
		case 3:
			return R.string.kk_news_reply;
		case 4:
			return R.string.kk_news_system;
		case 5:
			return R.string.kk_news_activity_notice;
		default:
			return R.string.kk_news_activity;
		}
	}

	/**
	 * The local store of a type kept here, or null for the server-only types.
	 */
	private MessageDatabase store() {
		switch (newsType) {
		case 2:
			return primaryAction;
		case 3:
			return secondaryAction;
		case 4:
			return tertiaryAction;
		default:
			return null;
		}
	}

	final boolean hasNext() {
		return hasMore;
	}

	final boolean hasNextServer() {
		return serverTotal > loadedCount;
	}

	/**
	 * Tells the message box (events 2003 to 2006, 2123) to write its row: 7 empty, 8 the given
	 * item, 9 read.
	 */
	final void setActionText(int type, int action, Object item) {
		int event;
		switch (type) {
		case 2:
			event = 2004;
			break;
		case 3:
			event = 2006;
			break;
		case 4:
			event = 2003;
			break;
		case 5:
			event = 2005;
			break;
		default:
			event = 2123;
			break;
		}
		MessageDispatcher.getInstance().dispatch(new MessageEvent(event, 0, action, null, null, item));
	}

	/**
	 * Once every unread item has been listed the row's count is cleared.
	 */
	final void setNoUnreadChatCount() {
		if (pendingCount > 0 && loadedCount >= pendingCount) {
			pendingCount = 0;
			unreadCount = 0;
			setActionText(newsType, 9, null);
		} else if (pendingCount > 0) {
			unreadCount = pendingCount - loadedCount;
		}
	}

	/**
	 * Loads count items from the current cursor: from the store for types 2 to 4, from the server
	 * for 5 and 6.
	 */
	final void loadPage(int count) {
		MessageDatabase store = store();
		if (store != null) {
			store.loadMessagesAsync(this, UserSession.getInstance().getUserId(), currentCursor, count);
		} else {
			taskRunner.enqueue(HttpManager.getInstance().newBatchRequest(newsType, count,
					UserSession.getInstance().getUserId(), 0, 0));
		}
	}

	final void onLoadMoreStarted() {
		pageIndex++;
	}

	/**
	 * The next server page of types 5 and 6, older than the items listed.
	 */
	final void loadMoreFrom(int start) {
		Logger.verbose(tag, "loadMoreFrom " + start);
		taskRunner.enqueue(HttpManager.getInstance().newBatchRequest(newsType, 20,
				UserSession.getInstance().getUserId(), oldestServerTime, 0));
	}

	final void resetListState() {
		primaryAdapter.clear();
		secondaryAdapter.clear();
		primaryAdapter.refresh();
		secondaryAdapter.refresh();
		emptyView.setVisibility(View.INVISIBLE);
	}

	final void resetLoadState() {
		pageIndex = 1;
		loadedCount = 0;
		hasMore = false;
		nextStart = 0;
		oldestServerTime = 0;
	}

	/**
	 * The confirm dialog of a delete: the warning, the confirm button, and cancel closing it.
	 */
	final void initDialog(View view) {
		confirmButton = (Button) view.findViewById(R.id.next_btn);
		warningText = (TextView) view.findViewById(R.id.text);
		((TextView) view.findViewById(R.id.title)).setText(statusText);
		view.findViewById(R.id.cancel_btn).setOnClickListener(new DialogDismissClickListener(this));
	}

	/**
	 * A page from the store (types 2 to 4). After the first page, when the row counts new items,
	 * the server is asked for that many of its newest items, so a deleted item is not fetched again.
	 */
	@Override
	public final void onLoaded(ArrayList list) {
		if (list == null) {
			list = new ArrayList();
		}
		hasMore = list.size() >= 20;
		if (!list.isEmpty()) {
			nextCursor = ((NewsItem) list.get(list.size() - 1)).getTime();
			currentCursor = nextCursor;
			if (pageIndex == 1 && !serverChecked) {
				latestCursor = MAX_TIME;
				setActionText(newsType, 8, list.get(0));
			}
		}
		if (pageIndex == 1 && !serverChecked && unreadCount > 0) {
			serverChecked = true;
			long newest = list.isEmpty() ? 0 : ((NewsItem) list.get(0)).getTime();
			taskRunner.enqueue(HttpManager.getInstance().newBatchRequest(newsType, unreadCount,
					UserSession.getInstance().getUserId(), 0, newest));
		}
		handler.obtainMessage(5, new ArrayList(list)).sendToTarget();
	}

	/**
	 * The server's new items were stored; the list is read again from the top.
	 */
	@Override
	public final void onSaved(boolean success, ArrayList list) {
		Logger.verbose(tag, "onSaved " + success);
		if (success) {
			runOnUiThread(new NewsReloadRunnable(this));
		}
	}

	/**
	 * The result of a delete or clear.
	 */
	@Override
	public final void onResult(boolean success) {
		handler.obtainMessage(6, Boolean.valueOf(success)).sendToTarget();
	}

	@Override
	public final void onResult(MessageEvent event) {
		switch (event.getType()) {
		case 10006104: {
			if (Integer.toString(newsType).equals(event.getStringValue()) || event.getStringValue() == null) {
				if (event.getResult() != 0) {
					handler.obtainMessage(3, R.string.kk_news_error, 0).sendToTarget();
					break;
				}
				ArrayList list = event.getData() == null ? new ArrayList() : new ArrayList((ArrayList) event.getData());
				MessageDatabase store = store();
				if (store != null) {
					if (!list.isEmpty()) {
						store.saveMessagesAsync(this, list);
					}
				} else {
					serverTotal = event.getArg();
					if (!list.isEmpty()) {
						oldestServerTime = ((NewsItem) list.get(list.size() - 1)).getTime();
						if (loadedCount == 0) {
							setActionText(newsType, 8, list.get(0));
						}
					}
					nextStart = loadedCount + list.size();
					handler.obtainMessage(5, list).sendToTarget();
				}
			}
			break;
		}
		case 10006012:
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (event.getResult() == 0 && event.getData() instanceof DynamicItem) {
				handler.obtainMessage(7, event.getData()).sendToTarget();
			} else if (event.getResult() != 0) {
				handler.obtainMessage(3, R.string.kk_news_error, 0).sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (registerKey != null) {
			MessageDispatcher.getInstance().unregister(registerKey);
			registerKey = null;
		}
		taskRunner.flush();
		if (popper != null && popper.isShowing()) {
			popper.dismiss();
		}
		primaryAdapter.release();
		secondaryAdapter.release();
		super.onDestroy();
	}
}
