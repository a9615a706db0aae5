/*
 * Backs a group chat ListView by loading pages of stored messages for one room through a
 * GroupMessageStore, keeping them in msgList and building one of ten row views per message. The
 * row view depends on the message type and on whether the current user sent it. Loader, upload,
 * contact and playback callbacks post numbered messages to handler, and a refresh (what 1) is
 * queued only when none is already pending. Outgoing image and audio messages are uploaded first,
 * tracked in pendingMedia by local path, and sent to the room only after the upload reports
 * success; msgList, count and the load flags are read under lock, setRoomId must run before any
 * load, and destroy releases the player, caches and queued messages.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.chat.message.ChatAudioMessage;
import com.galmeto.meshow.chat.message.ChatImageMessage;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatSequenced;
import com.galmeto.meshow.chat.message.ChatSystemMessage;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.contact.store.GroupMessageStore;
import com.galmeto.meshow.contact.store.LoadCallback;
import com.galmeto.meshow.room.ChatDatabase;
import com.galmeto.meshow.room.chat.ChatGifCache;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.upload.UploadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the upload, contact, load, IM result and media-play callbacks so all of these sources
 * report back to this one adapter.
 */
public class ChatAdapter extends BaseAdapter implements UploadCallback,
		ContactCallback, LoadCallback, ResultCallback, MediaPlayListener {

	/**
	 * Thumbnail edge in pixels: 38 density-independent units scaled by the display density, so a
	 * density of 2.0 gives 76.
	 */
	private static final int thumbSize = (int) (38 * AppPaths.displayDensity);

	final static String TAG = ChatAdapter.class.getSimpleName();

	/**
	 * group chat target id
	 */
	private long roomId;

	private ChatDatabase msgDatabase;

	private ImageLoader imageLoader;
	/**
	 * bmp cache
	 */
	private BubbleBitmapProcessor bitmapCache;

	/**
	 * media player
	 */
	private VoicePlayer mediaPlayer;

	private MessageActionListener viewListener;

	/**
	 * Passed to every asyncLoadPage call; together with firstLoad it selects the branch in
	 * onLoaded that may re-enter the room after the first page.
	 */
	private boolean invalidGroup = false;

	/**
	 * True until the first successful page. While it is true, onLoaded hides the loading view and
	 * clears msgList before handling the result.
	 */
	private boolean firstLoad = true;

	/**
	 * When true, row 0 is the load-more row and every message row moves down by one;
	 * getItemViewType and getMessage read it under lock.
	 */
	boolean hasMore = false;

	/**
	 * Guards msgList, count and the loading flags between the adapter's callers and the load
	 * callback.
	 */
	final Object lock = new Object();

	private View.OnLongClickListener longClickListener;

	/**
	 * The page load in progress, kept so reloadMessages and destroy can cancel it; onLoaded clears
	 * it.
	 */
	private BackgroundTask loadTask;

	/**
	 * Messages currently shown, without the load-more row; getCount reports count, not this list's
	 * size.
	 */
	ArrayList<ChatMessage> msgList = new ArrayList<ChatMessage>();

	ListView listView;
	
	GroupMessageStore messageSource;

	/**
	 * 媒体上传进度，按文件路径保存正在上传的消息
	 */
	private HashMap pendingMedia = new HashMap();

	/**
	 * Set when the load-more row starts a page load so repeated getView calls for that row do not
	 * start another one; reset in onLoaded and reloadMessages.
	 */
	private boolean loadingMore;

	/**
	 * Copied from reloadMessages; onLoaded uses it as the starting value when deciding whether to
	 * enter the room after the first page.
	 */
	private boolean needConnectRoom;

	/**
	 * Receives the numbered requests posted here: 1 refresh, 2 one message with alwaysAppend in
	 * arg1, 3 a sorted page with hasNext in arg1, 4 on reload, and 16 delayed with a string
	 * resource.
	 */
	Handler handler = new ChatMessageHandler(this);

	private View.OnClickListener clickListener = new PhotoPreviewClickListener(
			this);

	/**
	 * Orders each page in insertMessages before the page is handed to the handler.
	 */
	MessageTimeComparator comparator = new MessageTimeComparator(this);

	/**
	 * Row count reported by getCount under lock; destroy resets it to 0.
	 */
	int count;

	Context context;

	/**
	 * 获取消息总数
	 */
	@Override
	public int getCount() {
		synchronized (lock) {
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 when the list is empty or the position is past its end, and for that type
		// getView builds no item.
		int viewType = -1;
		synchronized (lock) {
			int size = msgList.size();
			if (size <= 0) {
				Logger.error(TAG, "now msglist size = " + size
						+ " but count = " + count);
			} else {
				// With hasMore true and five messages, position 0 is type 4 and position 3 maps to
				// msgList.get(2).
				if (hasMore) {
					switch (position) {
					case 0:
						// 首项为加载更多
						viewType = 4;
						break;
					default:
						if (position - 1 < size) {
							viewType = getMessageViewType((ChatMessage) msgList
									.get(position - 1));
						}
						break;
					}
				} else {
					if (position < size) {
						viewType = getMessageViewType((ChatMessage) msgList
								.get(position));
					}
				}
				Logger.verbose(TAG, "getItemViewType:" + position + " -> "
						+ viewType);
			}
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized (lock) {
			Logger.info(TAG, "getView:" + position + " , " + convertView);
			ChatItem itemView = null;
			// A recycled convertView always has the same type as this position, which is why
			// getViewTypeCount returns 10 to cover types 0 through 9.
			int viewType = getItemViewType(position);
			if (convertView == null) {
				switch (viewType) {
				case 3: // 系统提示消息
					itemView = new GroupTipChatItem(context, roomId, this);
					break;
				case 0: // 他人的文本消息
					itemView = new TextChatItem(context, roomId, this,
							msgDatabase, imageLoader);
					((TextChatItem) itemView)
							.setLongClickListener(longClickListener);
					break;
				case 1: // 他人的图片消息
					itemView = new PicChatItem(context, roomId, this,
							imageLoader, bitmapCache, clickListener);
					break;
				case 2: // 他人的语音消息
					itemView = new AudioChatItem(context, roomId, this,
							messageSource, mediaPlayer, imageLoader);
					break;
				case 4: // 加载更多
					itemView = new LoadingChatItem(context);
					break;
				case 5: // 自己的文本消息
					itemView = new RightTextChatItem(context, roomId, this,
							msgDatabase, imageLoader);
					((RightTextChatItem) itemView)
							.setLongClickListener(longClickListener);
					break;
				case 6: // 自己的图片消息
					itemView = new RightPicChatItem(context, roomId, this,
							imageLoader, bitmapCache, clickListener);
					break;
				case 7: // 自己的语音消息
					itemView = new RightAudioChatItem(context, roomId, this,
							mediaPlayer, imageLoader);
					break;
				case 8: // 自己的表情消息
					itemView = new RightGifChatItem(context, roomId,
							imageLoader, this, clickListener);
					break;
				case 9: // 他人的表情消息
					itemView = new GifChatItem(context, roomId, imageLoader, this, clickListener);
				default:
					break;
				}
				// The item is stored as the view's tag so a recycled view can be matched back to
				// its item in the else branch.
				if (itemView != null) {
					convertView = itemView.createView();
					convertView.setTag(itemView);
					itemView.setMessageListener(viewListener);
				}
			} else {
				itemView = (ChatItem) convertView.getTag();
			}
			if (itemView instanceof LoadingChatItem) {
				// the special item for load more
				Logger.verbose(TAG, "loadingMore : " + loadingMore);
				// getView can run many times for the visible load-more row, and this flag lets
				// only the first call start a load of messages older than the first message in
				// msgList.
				if (!loadingMore) {
					loadingMore = true;
					long time = ((ChatMessage) msgList.get(0)).getTimestamp();
					Logger.verbose(TAG, "asyncLoadDatabase:" + time);
					loadTask = messageSource.asyncLoadPage(this, time, invalidGroup);
				} else {
					Logger.verbose(TAG, "is loading and waiting...");
				}
			} else {
				// getMessage applies the same one-row offset as getItemViewType, so each item and
				// its message stay aligned.
				itemView.apply(getMessage(position));
			}
		}
		return convertView;
	}

	/**
	 * item 类型的总数
	 */
	@Override
	public int getViewTypeCount() {
		// Must cover every non-negative value that getMessageViewType and getItemViewType return,
		// which is 0 through 9.
		return 10;
	}

	/**
	 * 根据索引来取出消息内容
	 * 
	 * @param index
	 *            消息的index
	 * @return 取出的消息内容
	 */
	private ChatMessage getMessage(int index) {
		ChatMessage msg = null;
		synchronized (lock) {
			int size = msgList.size();
			if (size <= 0) {
				Logger.error(TAG, "now msglist size = " + size
						+ " but count = " + count);
			} else {

				if (hasMore) {
					// Skips the load-more row; with hasMore true, index 0 becomes -1 and the
					// method returns null.
					index = index - 1;
				}
				if (index >= 0 && index < size) {
					msg = (ChatMessage) msgList.get(index);
				}
			}
		}
		return msg;
	}

	/**
	 * 根据json键来获取键所对应的值
	 * 
	 * @param json
	 *            对应的json串
	 * @param key
	 *            要取出的键
	 * @return 所取出的值
	 */
	private static String getJsonString(JSONObject json, String key) {
		String value = null;
		// A null object, a missing key and a JSON error all yield null.
		if (json != null && json.has(key)) {
			try {
				value = json.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 与上一条显示时间的消息相隔超过两分钟的消息显示时间
	 */
	static void markShowTime(List list) {
		// The gap is measured from the last flagged message, not from the previous one, so
		// timestamps 1,000,000, 1,060,000 and 1,200,000 give true, false, true. Because lastShown
		// starts at 0, the first message with a timestamp above 120000 is always flagged.
		long lastShown = 0L;
		for (Object item : list) {
			ChatMessage message = (ChatMessage) item;
			long time = message.getTimestamp();
			if (time - lastShown > 120000L) {
				message.setSent(true);
				lastShown = time;
				continue;
			}
			message.setSent(false);
		}
	}

	/**
	 * 把新消息排序后插入到界面
	 * 
	 * @param list
	 *            新增的消息列表
	 * @param hasNext
	 *            数据库中还有更多的消息用于获取
	 */
	private void insertMessages(List list, boolean hasNext) {
		Logger.verbose(TAG, "insertList:" + list);
		if (list != null && !list.isEmpty())
		{
			// The caller's list is sorted in place before the copy is made, so the caller also
			// sees the sorted order.
			Collections.sort(list, comparator);
		}
		
		Message msg = (handler.obtainMessage(3));
		// The handler gets its own copy, and a null list becomes an empty one so message 3 always
		// carries a list.
		msg.obj = list != null ? new ArrayList(list) : new ArrayList();
		msg.arg1 = hasNext ? 1 : 0;
		handler.sendMessage(msg);
	}

	/**
	 * 停止语音的播放
	 */
	final void pausePlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	public final void onProgress(int current, int total, JSONObject obj) {
		Logger.verbose(TAG, "onProgress:" + current + "," + obj);
		// A total of zero is skipped so the percentage is never divided by zero.
		if (total != 0) {
			String path = obj != null ? getJsonString(obj, "fileName") : null;
			Logger.info(TAG, "path = " + path);
			if (path != null) {
				ChatSequenced per = (ChatSequenced) pendingMedia.get(path);
				if (per != null) {
					// For example, 512 of 2048 gives 25. The stored sequence only grows, so a
					// repeated or lower report causes no refresh.
					int percent = current * 100 / total;
					Logger.info(TAG, "Percent:" + per.getSequence() + "->"
							+ percent);
					if (percent > per.getSequence()) {
						per.setSequence(percent);

						// Refresh requests collapse, so one pending message 1 covers any number of
						// progress reports.
						if (!handler.hasMessages(1)) {
							handler.sendMessage(handler
									.obtainMessage(1));
						}
					} else {
						Logger.info(TAG, "handler.hasMessages(MSG_REFRESH)");
					}
				} else {
					Logger.debug(TAG, "but per null");
				}
			}
		}
	}

	@Override
	public final void onContactLoaded(long id) {
		Logger.verbose(TAG, "onContactLoaded : " + id);
		if (!handler.hasMessages(1)) {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	public final void setLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	public final void setMessageActionListener(MessageActionListener listener) {
		this.viewListener = listener;
	}

	@Override
	public final void onReadyToPlay(String path) {
		Logger.verbose(TAG, "onReadyToPlay:" + path);
		if (!handler.hasMessages(1)) {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	@Override
	public final void onSuccess(JSONObject obj) {
		if (obj != null) {
			Logger.verbose(TAG, "onSuccess:" + obj.toString());
			// The response's fileName must equal the key that sendMessage stored, the local path,
			// or nothing is updated.
			String path = getJsonString(obj, "fileName");
			Logger.info(TAG, "path = " + path);
			if (path != null) {
				ChatSequenced per = (ChatSequenced) pendingMedia.get(path);
				if (per != null) {
					// Marks the upload complete at 100 percent before the message is sent.
					per.setSequence(100);

					ChatMessage chatMessage = (ChatMessage) per;
					ChatMessage dbCopy = null;
					switch (chatMessage.getMsgType()) {
					case 22:
						ChatImageMessage image = (ChatImageMessage) chatMessage;
						String thumbUrl = image.getThumbUrl();
						String originalUrl = image.toString();
						// The public address is domain plus url, and the thumbnail address adds a
						// fixed suffix to it.
						String url = getJsonString(obj, "domain")
								+ getJsonString(obj, "url");
						thumbUrl = url + "!270max";
						image.setThumbUrl(thumbUrl);
						image.setOriginalUrl(url);
						Logger.verbose(TAG, "thumbUrl = " + thumbUrl);
						// The bitmap cached under the message's string form from before the URLs
						// changed is stored again under its string form from after the change.
						Bitmap bitmap = bitmapCache.getImageDisplayer().getBitmap(originalUrl);
						Logger.verbose(TAG, "tempCacheThumb bmp = " + bitmap);
						if (bitmap != null) {
							bitmapCache.getImageDisplayer().putBitmap(image.toString(), bitmap);
						}
						// The copy is saved to storage while the original message goes on to be
						// sent.
						dbCopy = new ChatImageMessage(image);
						break;
					case 23:
						ChatAudioMessage chatAudioMessage = (ChatAudioMessage) chatMessage;
						String domain = getJsonString(obj, "domain");
						String url3 = getJsonString(obj, "url");
						Logger.verbose(TAG, "url = " + url3);
						chatAudioMessage.setAudioUrl(domain + url3);
						dbCopy = new ChatAudioMessage(chatAudioMessage);
						break;
					}
					// Removed before sending so any later progress or failure report for this path
					// finds nothing.
					pendingMedia.remove(path);
					retryUpload(chatMessage);
					if (dbCopy != null) {
						ArrayList dbList = new ArrayList();
						// The stored copy gets level 3, which sendMessage treats as already
						// uploaded and only resends.
						dbCopy.setLevel(3);
						dbList.add(dbCopy);
						messageSource.asyncSaveMessages(dbList);
					}
				}
			} else {
				Logger.debug(TAG, "but per null");
			}
		}
	}

	@Override
	public final void onFailure(Throwable throwable, JSONObject obj) {
		if (throwable != null) {
			Logger.verbose(TAG, "onFailure:" + throwable.getMessage());
		}
		String path = obj != null ? getJsonString(obj, "fileName") : null;
		Logger.info(TAG, "path = " + path);
		if (path != null) {
			ChatSequenced per = (ChatSequenced) pendingMedia.get(path);
			if (per != null) {
				// A failed upload leaves the message at level 2, which sendMessage treats like
				// level 0, so a resend uploads the file again; the level is also saved with the
				// message.
				pendingMedia.remove(path);
				ChatMessage message = (ChatMessage) per;
				message.setLevel(2);

				if (!handler.hasMessages(1)) {
					handler.sendMessage(handler
							.obtainMessage(1));
				}
				final ArrayList dbList = new ArrayList();
				dbList.add(message);
				messageSource.asyncSaveMessages(dbList);
			}
		} else {
			Logger.debug(TAG, "but per null");
		}
	}

	/**
	 * 把消息发送到群并刷新列表
	 * 
	 * @param message
	 *            消息内容
	 */
	private void retryUpload(ChatMessage message) {
		// Level 4 marks the message as being sent, and MessageSendCallback receives the outcome
		// for this message.
		message.setLevel(4);
		XmppManager.getInstance().getGroupManager()
				.sendMessage(roomId, message, new MessageSendCallback(this, message));
		// 1: 刷新列表
		if (!handler.hasMessages(1)) {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	/**
	 * 加载消息
	 * 
	 * @param list
	 *            消息链表
	 * @param status
	 *            加载结果，0 为成功
	 */
	@Override
	public final void onLoaded(List list, int status) {
		// Both the first and later pages are handled here, all under lock, so getView sees
		// consistent flags.
		synchronized (lock) {
			if (list != null) {
				Logger.verbose(TAG, "onLoad:" + status + " , size:"
						+ list.size() + " \n " + list);
			}
			Logger.info(TAG, "firstLoad:" + firstLoad);
			Logger.info(TAG, "loadingMore:" + loadingMore);
			Logger.info(TAG, "hasMore:" + hasMore);
			Logger.info(TAG, "needConnectRoom:" + needConnectRoom);
			loadTask = null;
			loadingMore = false;
			if (firstLoad) {
				((MulChat) context).hideLoading();
				// The first result replaces whatever was shown before it.
				msgList.clear();
			}

			if (status == 0) {

				Logger.info(TAG, "invalidGroup = " + invalidGroup);
				boolean loginXmpp = XmppManager.getInstance().isLogined();
				MulChat mulChat = (MulChat) context;
				// Only the first page of an invalid group goes through the room re-entry decision;
				// every other successful page is inserted directly.
				if (invalidGroup && firstLoad) {
					firstLoad = false;
					boolean reconnect = needConnectRoom;
					Logger.verbose(TAG, "logined = " + loginXmpp);

					// A full page of 10 messages is taken to mean more may exist, and 9 or fewer
					// means none.
					insertMessages(list, list == null ? false : (10 == list
							.size() ? true : false));
					if (!loginXmpp) {
						mulChat.showLoading(R.string.kk_group_room_msg_loading);
					} else {
						// insertMessages has already sorted list in place, so this checks the last
						// message of the sorted page.
						if (reconnect && list != null && list.size() > 0) {
							ChatMessage chatMessage = (ChatMessage) list
									.get(list.size() - 1);
							Logger.info(
									TAG,
									"last msg:" + chatMessage.getSendTime()
											+ " : " + chatMessage.toXml());
							if (chatMessage instanceof ChatSystemMessage) {
								ChatSystemMessage message = (ChatSystemMessage) chatMessage;
								String reason = message.getReason();
								boolean reasonGroup = "destroy"
										.equals(reason);
								boolean reasonKick = "kick"
										.equals(reason)
										&& message.getSendTime() == UserSession
												.getInstance().getUserId();
								boolean reasonQuit = "quit"
										.equals(reason)
										&& message.getSendTime() == UserSession
												.getInstance().getUserId();
								Logger.info(TAG, "reason = " + reason);
								Logger.info(TAG, "destroyed = " + reasonGroup);
								Logger.info(TAG, "kicked = " + reasonKick);

								// Re-entry is skipped when that system message reports the group
								// destroyed, or the current user kicked or quitting.
								reconnect = !reasonGroup && !reasonKick
										&& !reasonQuit;
							}
						}
						Logger.verbose(TAG, "needReconnect = " + reconnect);
						if (reconnect) {
							Logger.verbose(TAG, "do Reconnect...");
							mulChat.showLoading(R.string.kk_group_room_entering);
							XmppManager.getInstance().getGroupManager().enterGroup(roomId,
									messageSource.getLastMsgTime(), mulChat);
						} else {
							mulChat.hideLoading();
							mulChat.onReconnectSkipped();
						}
					}
				} else {
					if (!loginXmpp) {
						mulChat.showLoading(R.string.kk_group_room_msg_loading);
					}
					firstLoad = false;
					insertMessages(list,
							list == null ? false : (10 == list.size() ? true : false));
				}
			} else {
				// A failed load after the first page is reported only when the list is scrolled to
				// the top, through message 16 after 200 ms with a failure string in arg2.
				if (!firstLoad) {
					int mFirstPosition = listView.getFirstVisiblePosition();
					Logger.verbose(TAG, "mFirstPosition = " + mFirstPosition);
					if (mFirstPosition == 0) {
						Message message = handler
								.obtainMessage(16);
						message.arg1 = 1;
						message.arg2 = R.string.payment_get_order_failed_network;
						handler.sendMessageDelayed(message, 200);
					}
				}
			}
			Logger.info(TAG, "firstLoad - 2:" + firstLoad);
			Logger.info(TAG, "loadingMore - 2:" + loadingMore);
			Logger.info(TAG, "hasMore - 2:" + hasMore);
		}

	}

	/**
	 * 有新的消息插入到界面上用于显示
	 * 
	 * @param message
	 *            消息内容
	 * @param alwaysAppend
	 *            是否总是添加
	 */
	final void appendData(ChatMessage message, boolean alwaysAppend) {
		Logger.verbose(TAG, "appendData:" + message.toXml());
		// Posted through the handler so the list changes on the handler's looper rather than in
		// the caller.
		Message msg = handler.obtainMessage(2);
		msg.obj = message;
		msg.arg1 = alwaysAppend ? 1 : 0;
		handler.sendMessage(msg);
	}

	@Override
	public final void onResult(ImMessageType imMessageType, int id,
			Object... objects) {
		Logger.verbose(TAG, "onResult:" + imMessageType + "," + id);
		imMessageType.ordinal();
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 *            消息内容
	 */
	final void sendMessage(final ChatMessage message) {
		Logger.verbose(TAG, "sendMessage :" + message.toXml());

		final long time = UserSession.getInstance().getUserId();

		// Stores the current user's id through setSendTime; getMessageViewType compares it with
		// the same id to pick the right-side row types.
		message.setSendTime(time);
		// Types 21 and 24 are shown and then sent at once by the retryUpload call after the
		// switch, while image and audio types return from inside the switch and never reach that
		// call.
		switch (message.getMsgType()) {
		case 21:
		case 24:
			appendData(message, true);
			break;
		case 22:
			// 图片消息需要先上传图片
			switch (message.getLevel()) {
			// Level 0 means new and level 2 means failed, so the file is uploaded and the message
			// waits at level 1. Levels other than 3 and 5 are ignored, so a message already
			// uploading is not sent twice.
			case 0:
			case 2:
				message.setLevel(1);

				final ChatImageMessage image = (ChatImageMessage) message;

				final CrashReportUpload upload = new CrashReportUpload(
						image.getOriginalUrl(), 6);
				// Keyed by the local path so onProgress, onSuccess and onFailure can find the
				// message from the response's fileName.
				pendingMedia.put(image.getOriginalUrl(), image);

				// Shown before the upload starts so the row already exists when progress reports
				// arrive.
				appendData(image, true);

				UploadManager.getInstance().upload(upload, this, System.currentTimeMillis());
				return;
			case 3:
			case 5:
				retryUpload(message);
				return;
			default:
				return;
			}
		case 23:
			// 语音消息需要先上传音频
			switch (message.getLevel()) {
			// As with images, audio at level 3 is only resent, not uploaded again.
			case 0:
			case 2:
				message.setLevel(1);
				final ChatAudioMessage audio = (ChatAudioMessage) message;
				// The sender's own voice message is marked read when it is sent.
				audio.setRead(true);
				
				final CrashReportUpload upload = new CrashReportUpload(audio.getAudioUrl(), 5);
				pendingMedia.put(audio.getAudioUrl(), audio);

				appendData(audio, true);

				UploadManager.getInstance().upload(upload, this, System.currentTimeMillis());
				return;
			case 3:
			case 5:
				retryUpload(message);
				return;
			default:
				return;
			}
		default:
			return;
		}
		retryUpload(message);
	}

	/**
	 * 语音开始播放时刷新列表
	 */
	@Override
	public final void onPlay(String path) {
		Logger.verbose(TAG, "onPlay:" + path);
		if (!handler.hasMessages(1)) {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	/**
	 * 语音播放完成时刷新列表
	 */
	@Override
	public final void onComplete(String path) {
		Logger.verbose(TAG, "onComplete:" + path);

		if (!handler.hasMessages(1)) {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	@Override
	public final void onError(String path) {
		Logger.error(TAG, "onError:" + path);
		if (!handler.hasMessages(1)) {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	final void setInvalidGroup(boolean invalidGroup) {
		this.invalidGroup = invalidGroup;
	}

	/**
	 * 重新从数据库加载消息
	 * 
	 * @param showLoading
	 *            是否显示加载提示
	 * @param needConnectRoom
	 *            加载完成后是否需要进入房间
	 */
	final void reloadMessages(boolean showLoading, boolean needConnectRoom) {
		synchronized (lock) {
			Logger.verbose(TAG, "reLoadMessage...");
			if (showLoading) {
				((MulChat) context).showLoading(R.string.kk_group_room_msg_loading);
			}
			// Message 4 is posted before the flags are reset and the new page is requested.
			handler.sendMessage(handler.obtainMessage(4));
			firstLoad = true;
			this.needConnectRoom = needConnectRoom;
			hasMore = false;
			loadingMore = false;
			// Cancelling the old task stops a stale page from arriving into the reset state.
			if (loadTask != null) {
				loadTask.cancel();
			}
			mediaPlayer.stop();
			// Long.MAX_VALUE as the time bound asks for the newest page; older pages instead use
			// the first shown message's timestamp from getView.
			loadTask = messageSource.asyncLoadPage(this, Long.MAX_VALUE, invalidGroup);
		}
	}

	/**
	 * 销毁消息链表
	 */
	final void destroy() {
		Logger.verbose(TAG, "destroy");
		synchronized (lock) {
			// Cleared under lock together with count so getCount and the list agree.
			msgList.clear();
			count = 0;
			pendingMedia.clear();
			if (loadTask != null) {
				loadTask.cancel();
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			if (imageLoader != null) {
				imageLoader.getImageDisplayer().clearCache();
			}
			if (bitmapCache != null) {
				bitmapCache.getImageDisplayer().clearCache();
			}
			if (handler != null) {
				// Dropping the queued handler messages stops pending refreshes and inserts from
				// acting on the cleared adapter.
				handler.removeCallbacksAndMessages(null);
			}
			// The shared chat_gif cache is emptied and then removed from ChatGifCache.
			ChatGifCache.getInstance().getCache("chat_gif").clear();
			ChatGifCache.getInstance().removeCache("chat_gif");
		}
	}

	/**
	 * 设置目标id
	 * 
	 * @param id
	 *            目标群id
	 */
	final void setRoomId(long id) {
		roomId = id;
		// Every page load and every save after an upload goes through this store, so this must run
		// before reloadMessages or any upload result.
		messageSource = XmppManager.getInstance().getStore().getMessageDatabase(id);
	}

	ChatAdapter(Context context, ListView listView) {
		super();
		this.context = context;
		this.listView = listView;
		// The session decides which database instance the text rows receive.
		if (UserSession.getInstance().useAlternateDatabase()) {
			msgDatabase = ChatDatabase.getAlternateInstance(context);
		} else {
			msgDatabase = ChatDatabase.getInstance(context);
		}
		// Both image displayers share this config, so they use the same cache directory and PNG
		// format.
		ImageCacheConfig config = new ImageCacheConfig("picture");
		config.cacheDir = ImageCacheFactory.getCacheDir(context);
		config.compressFormat = Bitmap.CompressFormat.PNG;
		imageLoader = new ImageLoader(context, thumbSize, thumbSize);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, config));
		bitmapCache = new BubbleBitmapProcessor(context);
		bitmapCache.setImageDisplayer(new ImageDisplayer(context, config));
		mediaPlayer = new VoicePlayer(context);
		// The adapter listens to playback so that play, completion and errors each refresh the
		// list.
		mediaPlayer.setPlayListener(this);
	}

	/**
	 * Own messages are those whose getSendTime equals the current user id, and unknown types give
	 * -1. For example, a type 22 message from another user maps to 1 and one from the current user
	 * maps to 6.
	 */
	private static int getMessageViewType(ChatMessage msg) {
		int viewType = -1;
		long uid = UserSession.getInstance().getUserId();
		switch (msg.getMsgType()) {
		case 10:
			viewType = 3;
			break;
		case 21:
			viewType = msg.getSendTime() == uid ? 5
					: 0;
			break;
		case 22:
			viewType = msg.getSendTime() == uid ? 6
					: 1;
			break;
		case 23:
			viewType = msg.getSendTime() == uid ? 7
					: 2;
			break;
		case 24:
			viewType = msg.getSendTime() == uid ? 8
					: 9;

		default:
			break;
		}
		return viewType;
	}
}
