/*
 * Shows a room's news feed in the video area of RoomVideoChatLayout, hiding its surface view. The
 * constructor inflates the feed layout, attaches a DynamicListAdapter and asks it for the first
 * page. Results arrive as server events through onResult and onMsgHandled, or as local messages
 * through onMessagesLoaded. Both paths turn them into RoomMessage lists and post list changes to
 * MultiChatHandler as what 21 to 24. The object registers with MessageDispatcher as it is created;
 * reset undoes this, removes the root view and releases the adapter.
 */
package com.galmeto.meshow.room.mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.room.RoomMode;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.PublishDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiChatMode implements RoomMode, LocalMessageCallback,
		ResultListener {
	static final String TAG = MultiChatMode.class.getSimpleName();
	View rootView;

	DynamicListAdapter adapter;
	ListView chatList;
	View.OnClickListener clickListener;
	PublishDialog publishDialog;
	View newsPlaceholder;
	private ChatRoomInfo sender;
	Context context;
	long lastRoomId;
	ImageView headerImage;
	private View footerView;
	long roomId;
	ProgressBar progressBar;
	private RoomVideoChatLayout parent;
	/**
	 * Registration runs in the field initializer, before the constructor body. The returned key is
	 * what reset passes to unregister.
	 */
	private String registration = MessageDispatcher.getInstance().register(this);
	/**
	 * Set by a successful 10006005 and consumed by the next successful 10006007, so only a reward
	 * that follows a successful request updates an item.
	 */
	private boolean awaitingReward = false;
	/**
	 * Holds the last value given to setPaused. reset sends the close message only when it is true.
	 */
	private boolean paused = false;
	ImageView footerImage;
	public String pathPrefix;
	public String mediaPathPrefix;
	public String mediaUrlPrefix;
	UserCardInfo newsCallback;
	
	Handler handler = new MultiChatHandler(this);

	@SuppressLint("NewApi")
	MultiChatMode(RoomVideoChatLayout frameLayout, long roomId,
			ChatRoomInfo messageSender) {
		this.sender = messageSender;
		parent = frameLayout;
		this.roomId = roomId;

		context = frameLayout.getContext();

		((View) frameLayout.findViewById(R.id.surfaceview))
				.setVisibility(View.GONE);

		// The layout is inflated without a parent, so its size is set by hand from
		// RoomVideoChatLayout's static view width and height.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.kk_room_mode_mulchat, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RoomVideoChatLayout.viewWidth,
				RoomVideoChatLayout.viewHeight);
		rootView.setLayoutParams(params);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

		chatList = (ListView) rootView.findViewById(R.id.chatlist);
		chatList.setOnTouchListener(new MultiChatTouchListener(this));
		// setMotionEventSplittingEnabled exists from API 11 (Honeycomb). Turning it off keeps one
		// gesture from being split across list children.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			chatList.setMotionEventSplittingEnabled(false);
		}
		adapter = new DynamicListAdapter(this, context, roomId);
		// The progress bar shows and the list stays hidden until MultiChatHandler receives a page
		// (23) or a failure (24).
		progressBar.setVisibility(View.VISIBLE);
		chatList.setVisibility(View.GONE);
		publishDialog = new PublishDialog(context);
		newsPlaceholder = (View) rootView.findViewById(R.id.newslayout);
		headerImage = (ImageView) rootView.findViewById(R.id.img);
		// Publishing entry points exist only when the adapter reports the viewer owns the room:
		// the header tap here and a footer added below.
		if (adapter.isSelf) {
			rootView.findViewById(R.id.msg_layout).setOnClickListener(
					new NewsPublishClickListener(this));
		}

		if (adapter.isSelf) {
			footerView = LayoutInflater.from(context).inflate(
					R.layout.kk_room_multichat_submit_bnt, null);
			footerImage = (ImageView) footerView.findViewById(R.id.img);
			// The footer is added before setAdapter, which older ListView versions require.
			chatList.addFooterView(footerView);
			footerView.findViewById(R.id.msg_layout).setOnClickListener(
					new SubmitPublishClickListener(this));	
		}
		
		chatList.setAdapter(adapter);
		// Index 0 places the feed beneath the layout's other children.
		frameLayout.addView(rootView, 0);
		// lastRoomId keeps the constructor's room id. reset compares it with the logged-in user
		// id.
		lastRoomId = roomId;
		
		adapter.loadNextPage();
	}

	@Override
	public void pause() {
	}

	/**
	 * True only when the room belongs to the logged-in user, that user's status text is empty and
	 * the user role is not 1. MultiChatHandler uses it to suppress the load-failure toast.
	 */
	boolean showAddButton() {
		return roomId == UserSession.getInstance().getUserId()
				&& TextUtils.isEmpty(UserSession
						.getInstance().getStatusText())
				&& UserSession.getInstance().getUserRole() != 1;
	}

	/**
	 * The bitmap is shown at once in the header and footer and kept as the adapter's default
	 * image. A non-empty pic is also handed to an AvatarLoadTask.
	 */
	public void showAvatar(Bitmap bitmap, String pic) {
		Logger.verbose(TAG, "setAvatar " + pic);
		adapter.defaultBitmap = bitmap;
		if (footerImage != null) {
			footerImage.setImageBitmap(bitmap);
		}
		if (headerImage != null) {
			headerImage.setImageBitmap(bitmap);
		}
		if (!TextUtils.isEmpty(pic)) {
			new AvatarLoadTask(this).execute(pic);
		}
	}

	/**
	 * The listener is always stored for MultiChatTouchListener. It is attached to the placeholder
	 * and footer only when a footer exists, which is the owner's case.
	 */
	public void setClickListener(View.OnClickListener newsClickListener) {
		this.clickListener = newsClickListener;
		if (footerView!= null) {
			newsPlaceholder.setOnClickListener(newsClickListener);
			footerView.setOnClickListener(newsClickListener);
		}
	}

	public void setNewsCallback(UserCardInfo callback) {
		this.newsCallback = callback;
	}

	@Override
	public void onResult(MessageEvent event) {
		switch (event.getType()) {
		// A successful delete removes the item whose id is the event's int arg. Either outcome
		// shows a toast.
		case 10006003: {
			if (event.getResultCode() == 0) {
				if (adapter != null) {
					DynamicListAdapter.removeItemById(adapter, event.getIntArg());
				}
				MeshowUtil.showToastRes(context,
						R.string.kk_news_delete_success);
			} else {
				MeshowUtil.showToastRes(context, R.string.kk_news_deltet_fail);
			}
		}
			break;

		case 10006005: {
			if (event.getResultCode() == 0) {
				awaitingReward = true;
			}
		}
			break;
		case 10006007: {
			if (event.getResultCode() == 0) {
				if (awaitingReward && adapter != null) {
					// The string arg is parsed as the item id, and a non-numeric value throws
					// NumberFormatException, which this method does not catch. The int arg fills
					// the second updateItem argument here and the third in 10006013.
					adapter.updateItem(Integer.valueOf(event.getStringArg()), event.getIntArg(), 0);
					awaitingReward = false;
				}
			}
		}
			break;
		case 10006013: {
			if (event.getResultCode() == 0) {
				if (adapter != null) {
					adapter.updateItem(Integer.valueOf(event.getStringArg()), 0,
							event.getIntArg());
				}
			} else {
				MeshowUtil.showToastRes(context,
						R.string.kk_dynamic_reward_failed);
			}
		}
			break;
		case 10006004:
			// The page asked by loadNextPage (the in-room form, "1") is the news page message.
			if ("1".equals(event.getStringArg())) {
				// A JSON object is parsed as if it were push message 10010249. Anything else
				// counts as a failed load (24).
				if (event.getJsonData() instanceof JSONObject) {
					onMsgHandled(10010249, (JSONObject) event.getJsonData());
				} else {
					handler.sendEmptyMessage(24);
				}
			}
			break;
		case 10006002: {
			if (event.getResultCode() == 0) {
				// After a successful 10006002, an update message of type 3 goes to the room
				// through the chat sender, when one is set.
				if (sender != null) {
					sender.sendMessage(ChatMessageFactory.buildUpdateMessage(3));
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Non-empty results are used only while the adapter is still empty. The prefixes are taken
	 * from the first message, and the list is posted as what 23 with header count 0. An empty
	 * result clears the list (22) only for the owner and only when RoomModeManager still holds
	 * messages.
	 */
	@Override
	public void onMessagesLoaded(List messages) {
		if (messages.size() > 0) {
			if (adapter != null && adapter.getCount() <= 0) {
				pathPrefix = ((RoomMessage) messages.get(0)).getPathPrefix();
				mediaPathPrefix = ((RoomMessage) messages.get(0)).getMediaPathPrefix();
				mediaUrlPrefix = ((RoomMessage) messages.get(0)).getMediaPathPrefixAlt();
				Message msg = handler.obtainMessage(23, 0, 0, messages);
				handler.sendMessage(msg);
			}
		} else {
			if (RoomModeManager.getInstance().getMessages().size() > 0 && adapter.isSelf) {
				Message msg = handler.obtainMessage(22);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Whatever the flag, playing media is stopped, its play listener is told, and any loading is
	 * cancelled before the flag is stored.
	 */
	@Override
	public void setPaused(boolean paused) {
		if (adapter != null && adapter.mediaController != null) {
			if (adapter.mediaController.isPlaying()) {
				adapter.mediaController.stopPlaying();
				if (adapter.mediaController.getPlayListener() != null)
					adapter.mediaController.getPlayListener().onPlayStopped();
			}
			if (adapter.mediaController.isLoading()) {
				adapter.mediaController.cancelLoading();
			}
		}
		this.paused = paused;
	}

	/**
	 * Always returns true. Any exception, JSON or otherwise, is printed and swallowed. For
	 * example, a page with no pageTotal posts nothing, so the progress bar keeps spinning.
	 */
	@Override
	public boolean onMsgHandled(int msgHandlerId, JSONObject jsonData) {
		try {
			switch (msgHandlerId) {
			// Only the first newsList entry is read, and an empty array throws and is swallowed.
			// mediaType 0 or 1 builds an image message, 4 or 5 audio, 2 video chat and 3
			// VideoDynamic. Any other type posts nothing.
			case 10010211: {
				JSONArray newsList = jsonData.getJSONArray("newsList");
				JSONObject jsonObject;
				NewsMessage message = null;
				int mediaType;
				jsonObject = (JSONObject) newsList.get(0);
				mediaType = jsonObject.getJSONObject("mediaSource")
						.getInt("mediaType");
				switch (mediaType) {
				case 0:
				case 1:
					message = new ImageChatMessage(jsonObject);
					break;
				case 4:
				case 5:
					message = new AudioChatMessage(jsonObject);
					break;
				case 2:
					message = new VideoChatMessage(jsonObject);
					break;
				case 3:
					message = new VideoDynamic(jsonObject);
					break;
				default:
					break;

				}

				if (message != null) {
					Message msg = handler.obtainMessage(21, 0, 0, message);
					handler.sendMessage(msg);
				}
				return true;
			}
			case 10010249:
				// TagCode 0 marks a usable page. When mediaPathPrefix is present, it sets both
				// media prefix fields.
				if (jsonData.getInt("TagCode") == 0) {
					pathPrefix = jsonData.getString("pathPrefix");
					if ( jsonData.has("mediaPathPrefix")) {
						this.mediaUrlPrefix = jsonData
								.getString("mediaPathPrefix");
						this.mediaPathPrefix = jsonData.getString("mediaPathPrefix");
					}	
					JSONArray newsList = jsonData.getJSONArray("newsList");
						ArrayList<NewsMessage> mList = new ArrayList<NewsMessage>();
						JSONObject jsonObject;
						NewsMessage message;
						int mediaType;
						for (int i = 0; i < newsList.length(); i++) {
							message = null;
							jsonObject = (JSONObject) newsList.get(i);
							// Entries without mediaSource, or with an unknown mediaType, are
							// skipped. The posted list can therefore be shorter than newsList:
							// five entries with one of type 9 give four messages.
							if(jsonObject.has("mediaSource")){
								mediaType = jsonObject.getJSONObject("mediaSource")
								.getInt("mediaType");	
								switch (mediaType) {
								case 0:
								case 1:
								message = new ImageChatMessage(jsonObject);								
									break;
								case 4:
								case 5:
								    message = new AudioChatMessage(jsonObject);
								    break;
								case 2:
								message = new VideoChatMessage(jsonObject);
								break;
								case 3:
								message = new VideoDynamic(jsonObject);
								break;
								default:
								break;

								}
								if(message != null){
									mList.add(message);
								}
							}						
						}						
						// pageTotal travels as arg2 and becomes the adapter's header count in
						// MultiChatHandler.
						int pageTotal = jsonData.getInt("pageTotal");
						Message msg = handler.obtainMessage(23, 0, pageTotal,
								mList);
						handler.sendMessage(msg);
					
				} else {
					Message msg = handler.obtainMessage(24);
					handler.sendMessage(msg);
				}				
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void reset() {
		// The close message of type 3 is sent only when the mode was left paused and the room is
		// the logged-in user's own. Unregistering, view removal and adapter release follow.
		if (paused && lastRoomId == UserSession.getInstance()
				.getUserId() && sender != null) {
			sender.sendMessage(ChatMessageFactory.buildCloseMessage(3));
		}
		if (registration != null) {
			MessageDispatcher.getInstance().unregister(this.registration);
		}
		if (parent != null && rootView != null) {
			parent.removeView(rootView);
		}
		
		adapter.release();
	}
}
