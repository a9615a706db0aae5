/*
 * Runs the message-box list. Its adapter is filled first from the local MessageBoxDatabase and
 * then from server pages. It also reacts to numbered app events from MessageDispatcher and to IM
 * events from ImMessageHub. In onResult, some events go to refreshDatabase, which rewrites a
 * per-type summary row and the hint views, while others drive paging: a server page is saved
 * asynchronously, and onSaved then reloads rows from the database. onLoaded forwards loaded lists
 * to uiHandler so they are handled on the thread that created it. Registrations made in
 * onActivityCreated are undone in onDestroy, and the inflated root view is reused until event
 * 10001025 succeeds.
 */
package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.dynamic.ContentFormatter;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.message.BooleanCallback;
import com.galmeto.meshow.message.ListCallback;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.message.SaveCallback;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.model.MessageItem;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.im.ImMessageHub;
import com.galmeto.meshow.im.ImMessageListener;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.contact.store.GroupCache;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class NewsActivity extends ListFragment implements BooleanCallback,
		ListCallback, SaveCallback, ImMessageListener, ResultListener {
	/**
	 * Used both as the log tag and as the page name given to MobclickAgent.onPageStart and
	 * onPageEnd.
	 */
	final String tag = NewsActivity.class.getSimpleName();

	/**
	 * Keys returned by the two registrations. Null means not registered, which keeps a second
	 * setup from registering again and lets onDestroy unregister only what was registered.
	 */
	private String msgRegisterKey;
	private String groupRegisterKey;

	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;
	private final int typeFive = 5;

	private View rootView;
	/**
	 * Set when onCreateView hands back the kept rootView. Only a successful 10001025 event clears
	 * it, together with rootView, so the next onCreateView inflates afresh.
	 */
	private boolean viewReused;
	/**
	 * Holds the server tasks built by HttpManager in onResume and in the refresh branch of event
	 * 10006101; onDestroy flushes it.
	 */
	StatsBuffer messageCache = new StatsBuffer();
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	View newCountView;
	TextView emptyHint;
	TextView timeView;
	TextView createGroupText;
	GroupCache chatMessageStore;

	List dataList;
	/**
	 * selectedIndex picks the adapter row that subType 9 in refreshDatabase clears. On event 2009,
	 * while pageState is 1, it is sent with lastMsgId as message 4 to uiHandler.
	 */
	int selectedIndex;
	int pageState;
	Long lastMsgId;

	// 2 = show list, 3 = error with the text resource in arg1
	Handler uiHandler;
	MessageBoxDatabase messageDb;

	ListView listView;
	PullToRefresh pullToRefresh;
	MessageBoxAdapter adapter;
	ProgressBar titleProgress;

	/** 点击进入各项处理 **/
	private View.OnClickListener itemClickListener = new MessageBoxItemClickListener(this);

	private View.OnLongClickListener itemLongClickListener = new MessageBoxItemLongClickListener(
			this);

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle savedInstanceState) {
		getActivity();
		String pageCode = EventCodes.NEWS_PAGE_ID;
		String eventCode = EventCodes.NEWS_EVENT_ID;
		EventCodes.clear();
		// A fragment's view is kept across onCreateView calls. It must be detached from its old
		// parent first (if the tab host has not already), because a view can have only one parent. viewReused stops
		// onActivityCreated from registering listeners and building the list a second time.
		if (this.rootView != null) {
			if (this.rootView.getParent() != null)
				((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
			viewReused = true;
			return this.rootView;
		}

		this.rootView = inflater.inflate(R.layout.kk_news, parent, false);
		return this.rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!viewReused) {
			// The null checks keep an earlier key from being overwritten by a second registration.
			if (this.msgRegisterKey == null)
				this.msgRegisterKey = MessageDispatcher.getInstance().register(this);
			if (this.groupRegisterKey == null)
				this.groupRegisterKey = ImMessageHub.getInstance().addListener(this);
			titleProgress = (ProgressBar) rootView
					.findViewById(R.id.kk_title_progress);
			titleProgress.setVisibility(View.VISIBLE);
			this.rootView.findViewById(R.id.left_bt).setVisibility(View.GONE);
			this.rootView.findViewById(R.id.right_bt).setOnClickListener(new ContactsOpenListener(this));

			this.listView = (ListView) this.rootView
					.findViewById(android.R.id.list);
			// The footer is added before setAdapter because older ListView versions reject
			// addFooterView once an adapter is set.
			this.listView.addFooterView(this.getActivity().getLayoutInflater()
					.inflate(R.layout.kk_list_footer_view, this.listView, false));
			this.adapter = new MessageBoxAdapter(this.getActivity(), this);
			this.adapter.setItemClickListener(this.itemClickListener);
			this.adapter.setItemLongClickListener(this.itemLongClickListener);
			this.listView.setAdapter(this.adapter);
			// startRefresh is also called on every onResume and on event 2008. The refresh
			// branches of event 10006101 and onSaved test adapter.isRefreshing().
			adapter.startRefresh();
			// setMotionEventSplittingEnabled exists only from API 11. Turning it off keeps touches
			// on two rows from being dispatched at the same time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.listView.setMotionEventSplittingEnabled(false);
			}

			pullToRefresh = (PullToRefresh) this.rootView
					.findViewById(R.id.pullToRefresh);
			pullToRefresh.setOnRefreshListener(new NewsRefreshListener(this));

			createGroupText = (TextView) rootView.findViewById(R.id.text_none);
			setCreateGroupText();

			// uiHandler and messageDb are set only here, so refreshDatabase returns early until
			// the first onActivityCreated has run.
			uiHandler = new MessageBoxHandler(this);
			messageDb = MessageBoxDatabase.getInstance(getActivity());

			// 从本地数据库中读取缓存信息
			int dataCount = messageDb.getMessageCount(UserSession.getInstance()
					.getUserId());
			Logger.info(tag, "News DataCount = " + dataCount);
			// onSaved's refresh path passes the same constant; in both places the load is followed
			// by message 1 to uiHandler.
			adapter.loadDataFromDb(922337203685477580L);
			uiHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Makes the string clickable from index 12 up to but not including its last character, routing
	 * clicks to GroupSearchListener. LinkMovementMethod is what makes the TextView deliver clicks
	 * to the span. setSpan needs the string to have at least 13 characters.
	 */
	final void setCreateGroupText() {
		SpannableString ss = new SpannableString(
				getString(R.string.kk_contacts_create_group));
		ss.setSpan(new GroupSearchListener(this), 12, ss.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		createGroupText.setText(ss);
		createGroupText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Same pattern from index 21 to the end, routed to OpenGroupsListener; the string needs at
	 * least 21 characters.
	 */
	protected final void setMessageTabText() {
		SpannableString ss = new SpannableString(
				getString(R.string.kk_contacts_create_message_tab));
		ss.setSpan(new OpenGroupsListener(this), 21, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		createGroupText.setText(ss);
		createGroupText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Type 12 only marks a group chat read, using o as its Long id. For other types, subType 7
	 * resets the row (zero unread, empty content, time set to the type number) and shows a
	 * per-type hint. subType 8 does the same reset when o is null, or writes the item's text and
	 * time when o is a NewsItem. subType 9 clears the unread count of the selected row. Hint views
	 * change only when the database call returns true, and unknown subTypes do nothing.
	 */
	private void refreshDatabase(int type, int subType, Object o) {
		Logger.info(tag, "News refreshDB");
		if (messageDb == null) {
			return;
		}
		if (type == 12) {
			adapter.markGroupChatRead((Long) o);
			return;
		}
		ChatMessage item = new ChatMessage();
		switch (subType) {
		case 7:
			item.setType(type);
			item.setUserId(Long.valueOf(UserSession.getInstance().getUserId()));
			item.setNewCount(0);
			item.setContent("");
			item.setTime(Long.valueOf(type));
			if (messageDb.updateMessage(item, false)) {
				switch (type) {
				case 2:
					emptyHint.setText(R.string.kk_news_nonews);
					break;
				case 3:
					emptyHint.setText(R.string.kk_news_nohf);
					break;
				case 4:
					emptyHint.setText(R.string.kk_news_nonews);
					break;
				case 5:
					emptyHint.setText(R.string.kk_news_notz);
					break;
				case 6:
					emptyHint.setText(R.string.kk_news_nonews);
					break;
				default:
					break;
				}
				timeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 8:
			if (o == null) {
				item.setType(type);
				item.setUserId(Long.valueOf(UserSession.getInstance().getUserId()));
				item.setNewCount(0);
				item.setContent("");
				item.setTime(Long.valueOf(type));
				if (messageDb.updateMessage(item, false)) {
					switch (type) {
					case 2:
						emptyHint.setText(R.string.kk_news_nonews);
						break;
					case 3:
						emptyHint.setText(R.string.kk_news_nohf);
						break;
					case 4:
						emptyHint.setText(R.string.kk_news_nonews);
						break;
					default:
						break;
					}
					timeView.setVisibility(View.INVISIBLE);
				}
			} else if (o instanceof NewsItem) {
				NewsItem msgItem = (NewsItem) o;
				item.setType(type);
				item.setUserId(Long.valueOf(UserSession.getInstance().getUserId()));
				item.setNewCount(0);
				switch (type) {
				case 2:
					// Type 2 rows read as nickname, a space, then the item text.
					item.setContent(msgItem.getNickname() + " " + msgItem.getContent());
					break;
				case 3:
					// For type 3, a known sender (id above 0) with non-empty text is joined with a
					// space. When that sender is the signed-in user, the text first passes through
					// replaceFirstWithResource with the user's nickname. Otherwise a full-width
					// colon is used: sender 0 and text "hi" give nickname + "：hi".
					long senderId = 0;
					if (msgItem instanceof MessageItem) {
						MessageItem messageItem = (MessageItem) msgItem;
						senderId = messageItem.getSenderId();
					}
					String content = msgItem.getContent();
					if (senderId > 0 && !TextUtils.isEmpty(content)) {
						if (senderId == UserSession.getInstance().getUserId()) {
							String str = MeshowUtil.replaceFirstWithResource(content,
									UserSession.getInstance().getNickname(),
									R.string.kk_news_dyamic_me);
							item.setContent(msgItem.getNickname() + " " + str);
						} else {
							item.setContent(msgItem.getNickname() + " " + content);
						}
					} else {
						item.setContent(msgItem.getNickname() + "：" + content);
					}
					break;
				default:
					item.setContent(msgItem.getContent());
					break;
				}

				item.setTime(Long.valueOf(msgItem.getTime()));
				if (messageDb.updateMessage(item, false)) {
					DynamicEmoManager emoManager = new DynamicEmoManager(
							getActivity());
					ContentFormatter formatter = new ContentFormatter(getActivity(), emoManager,
							27.0F, null);
					if (type == 2) {
						formatter.showContent(emptyHint, item.getContent());
					} else {
						formatter.showContent(emptyHint, item.getContent());
					}
					timeView.setText(MeshowUtil.formatTimeAgo(getActivity(),
							msgItem.getTime()));
				}
			}
			break;
		case 9:
			// clearNewCount takes the current user id and the type with 0L. Only on success is the
			// badge hidden and the session total reduced.
			boolean result = messageDb.clearNewCount(UserSession.getInstance().getUserId(),
					type, 0L, false);
			if (result) {
				newCountView.setVisibility(View.INVISIBLE);
				ChatMessage chatMessage = (ChatMessage) adapter
						.getNewsAt(selectedIndex);
				if (chatMessage != null) {
					// The selected row's unread count is read before adapter.clearUnreadAt runs on
					// the same index. A session total of 10 with 3 unread on that row leaves 7.
					int tempNewTotal = UserSession.getInstance().getNewMessageCount()
							- chatMessage.getNewCount();
					UserSession.getInstance().setNewMessageCount(tempNewTotal);
				}
				adapter.clearUnreadAt(selectedIndex);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both registrations are undone and their keys nulled, so a later onActivityCreated would
		// register again. Queued server tasks are then flushed, and the adapter is released only
		// if setup created one.
		if (this.msgRegisterKey != null) {
			MessageDispatcher.getInstance().unregister(this.msgRegisterKey);
			this.msgRegisterKey = null;
		}
		if (this.groupRegisterKey != null) {
			ImMessageHub.getInstance().removeListener(groupRegisterKey);
			groupRegisterKey = null;
		}
		this.messageCache.flush();
		if (this.adapter != null) {
			this.adapter.release();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.tag);
		if (this.adapter != null) {
			MessageBoxAdapter.warmUp();
		}
		UserSession.getInstance().setNewsPageVisible(Boolean.valueOf(false));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.tag);
		// Each resume queues a message-box request built with 1, unless the builder returns null,
		// and restarts the adapter's refresh.
		ServerTask task = HttpManager.getInstance().buildMessageBoxRequest(1);
		if (task != null) {
			messageCache.enqueue(task);
		}
		if (this.adapter != null) {
			this.adapter.startRefresh();
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		int msgId = event.getType();
		Logger.info(tag, "onMsg->" + msgId);
		// Events 2003, 2004, 2005, 2006, 2123, 2124 and 2125 map to refreshDatabase types 4, 2, 5,
		// 3, 6, 13 and 12, with event.getArg() as the subType; 2125 therefore takes the mark-read
		// path. The other cases drive paging, list removals and the view-reuse reset.
		switch (msgId) {
		case 2003:
			int subType = event.getArg();
			refreshDatabase(4, subType, event.getData());
			break;
		case 2004:
			subType = event.getArg();
			refreshDatabase(2, subType, event.getData());
			break;
		case 2005:
			subType = event.getArg();
			refreshDatabase(5, subType, event.getData());
			break;
		case 2006:
			subType = event.getArg();
			refreshDatabase(3, subType, event.getData());
			break;
		case 2008:
			Logger.verbose(tag, "News UPDATE_MESSAGE_BOX");
			adapter.startRefresh();
			if (uiHandler != null)
				uiHandler.obtainMessage(2, null).sendToTarget();
			break;
		case 2009:
			if (pageState == 1) {
				Message msg = uiHandler.obtainMessage(4);
				msg.arg1 = selectedIndex;
				msg.obj = lastMsgId;
				uiHandler.sendMessage(msg);
			}
			break;
		case 2015:
			adapter.removeGroupNotice();
			break;
		case 2016:
			adapter.removeGroupChat(((Long) event.getData()).longValue());
			break;
		case 2123:
			subType = event.getArg();
			refreshDatabase(6, subType, event.getData());
			break;
		case 2124:
			subType = event.getArg();
			refreshDatabase(13, subType, event.getData());
			break;
		case 2125:
			subType = event.getArg();
			refreshDatabase(12, subType, event.getData());
			break;
		case 10001025:
			if (event.getResult() == 0) {
				// Dropping the kept view makes the next onCreateView inflate a new one and
				// onActivityCreated repeat its setup. Registrations are still skipped while their
				// keys are held.
				viewReused = false;
				rootView = null;
			}
			break;
		case 10006101: {
			int result = event.getResult();
			if (result == 0) {
				// A success with no data leaves nothing to save, so older rows are read from the
				// database instead.
				if (event.getData() == null) {
					this.adapter.loadOlderFromDb();
					break;
				}

				@SuppressWarnings("unchecked")
				ArrayList<MessageItem> msgList = (ArrayList<MessageItem>) event
						.getData();
				Logger.verbose(tag, "News onMsg get size " + msgList.size()
						+ " from Http");
				// During a refresh the server page replaces the list: items are cleared, the total
				// from event.getArg() is stored, finishRefresh is called and a first request is
				// queued.
				if (adapter.isRefreshing()) {
					adapter.clearItems();
					Logger.info(tag, "News onMsg isRefresh, clearList");
					int total = event.getArg();
					Logger.info(tag, "News onMsg isRefresh, total = " + total);
					adapter.setTotalCount(total);
					adapter.finishRefresh();
					Logger.info(tag, "News onMsg isRefresh, setRefresh false");
					ServerTask task = HttpManager.getInstance()
							.buildFirstRequest(false);
					if (task != null) {
						messageCache.enqueue(task);
					}
				}
				// Pages hold 20 rows, and the index advances only while the total exceeds what the
				// pages so far hold. A total of 45 at index 2 (40 rows) moves to 3; at index 3 (60
				// rows) it stays.
				if (adapter.getTotalCount() > adapter.getPageIndex() * 20) {
					adapter.setPageIndex(adapter.getPageIndex() + 1);
					Logger.info(tag, "News onMsg setServerIndex + 1 = "
							+ adapter.getPageIndex());
				}
				if (msgList.size() > 0) {
					Logger.info(tag,
							"News onMsg, size > 0, so asynUpdateMessage");
					// The async save gets a copy because msgList is cleared two lines later;
					// onSaved takes over once saving ends.
					messageDb.saveMessagesAsync(this, new ArrayList<MessageItem>(msgList));
				} else {
					Logger.info(tag,
							"News onMsg, size == 0, so getDataFromDb");
					this.adapter.loadOlderFromDb();
				}
				msgList.clear();
			} else {
				Logger.error(tag, "News onMsg error->" + result);
				int resId;
				switch (result) {
				// Error 91 gets its own text from ErrorMessages. Every other code shows the
				// generic news error and, if a load-more was under way, tells the adapter it
				// failed.
				case 91:
					resId = ErrorMessages.getErrorMessage(result);
					break;
				default:
					resId = R.string.kk_news_error;
					if (adapter.isLoadingMore()) {
						adapter.onLoadFailed();
					}
					break;
				}
				Message msg = uiHandler.obtainMessage(3);
				msg.arg1 = resId;
				uiHandler.sendMessage(msg);
			}
			break;
		}
		case 10006103:
			int result = event.getResult();
			if (result == 0) {
				MeshowUtil.showToast(getActivity(),
						getString(R.string.kk_news_delete_success));
			} else {
				MeshowUtil.showToast(getActivity(),
						getString(R.string.kk_news_deltet_fail));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResult(boolean bSuc) {
		Logger.info(tag, "News onDeleteMessage bSuc = " + bSuc);
	}

	@Override
	public final void onLoaded(ArrayList aryMessages) {
		// A null list is only logged. Otherwise the list goes out as the obj of message 2,
		// followed by message 5.
		if (aryMessages == null) {
			Logger.info(tag, "News onGetMessage is null");
		} else {
			Logger.info(tag,
					"News onGetMessage size = " + aryMessages.size()
							+ ", sendMessage to UI_SHOW_LIST");
			if (uiHandler != null)
				uiHandler.obtainMessage(2, aryMessages).sendToTarget();
			uiHandler.sendEmptyMessage(5);
		}
	}

	@Override
	public final void onSaved(boolean bSuc, ArrayList aryMessages) {
		Logger.info(tag, "News onUpdateMessage bSuc = " + bSuc);
		// After a successful save, a refreshing adapter reloads from the start and message 1 is
		// sent, while a paging adapter reads older rows. A failed save changes nothing.
		if (bSuc) {
			Logger.info(tag, "News onUpdateMessage size = "
					+ aryMessages.size());
			if (adapter.isRefreshing()) {
				Logger.info(tag,
						"News onUpdateMessage isRefresh, so getDataFromDb(Global.MAX_TIME)");
				adapter.loadDataFromDb(922337203685477580L);
				this.uiHandler.sendEmptyMessage(1);
			} else {
				adapter.loadOlderFromDb();
			}
		}
	}

	@Override
	public final void onMessage(XmppMessage message) {
		// Group notices and group chats from IM are wrapped in a new ChatMessage by the copy
		// constructor before the adapter takes them. A nickname change only redraws the list.
		switch (message.getTaskType()) {
		case IM_MSGBOX_GROUP_REFRESH:
			Logger.verbose(tag, "News IM_MSGBOX_GROUP_REFRESH 群组动态");
			Object[] objs = message.getData();
			// instanceof is false for a null first element, so only a ChatMessage in that slot is
			// inserted.
			if (objs != null && objs[0] instanceof ChatMessage) {
				ChatMessage msg = new ChatMessage((ChatMessage) objs[0]);
				if (adapter != null) {
					adapter.insertGroupNotice(msg);
				}
			}
			break;
		case IM_MSGBOX_MSG_REFRESH:
			Logger.verbose(tag, "News IM_MSGBOX_GROUP_REFRESH 群聊");
			objs = message.getData();
			if (objs != null && objs[0] instanceof ChatMessage) {
				ChatMessage msg = new ChatMessage((ChatMessage) objs[0]);
				if (adapter != null) {
					adapter.insertGroupChat(msg);
				}
			}
			break;
		case IM_GROUP_NICK_CHANGED:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
