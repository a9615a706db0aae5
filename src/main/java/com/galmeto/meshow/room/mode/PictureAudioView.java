/*
 * Row view for a picture, text and audio post. It inflates the layout, looks up its child views
 * and builds the reward picker data. PlaybackListener callbacks post messages to a
 * SendStatusHandler, which updates the sending icon. Reward clicks go through RewardClickListener,
 * which opens either the login popup via showRewardPopup or a picker filled from pickerLabels and
 * pickerValues. Hooks such as onSendComplete, bindDynamic and getMessageType are empty or return 0
 * here.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.poplayout.LoginPopup;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.image.ImageLoader;

public class PictureAudioView implements PlaybackListener, MessageView {
	private static final String TAG = TextItemHolder.class.getSimpleName();
	public ImageLoader imageLoader;
	public View rootView;
	RoomPopper popupLayout;
	public ImageView contentImage;
	public TextView timeTag;
	public TextView messageText;
	public ImageView sendingIcon;
	public ImageView msgImage;
	public ImageView commentImage;
	public TextView commentText;
	public ImageView loveImage;
	public TextView loveText;
	public TextView audioText;
	public ImageView audioImage;
	public ImageView playButton;
	public View loveLayout;
	public View commentLayout;
	public View msgLayout;
	public View playLayout;
	public Context context;
	public DynamicEmoManager emoManager;
	String[] pickerLabels;
	String[] rewardAmounts;
	String[][] pickerValues;
	public View.OnLongClickListener longClickListener;
	
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * view; callbacks from any thread become messages handled there.
	 */
	public Handler handler = new SendStatusHandler(this);
	
	public PictureAudioView(Context ctx, Bitmap thumb, DynamicEmoManager emoManager, ImageLoader imageLoader) {
		this.context = ctx;
		this.emoManager = emoManager;
		this.imageLoader = imageLoader;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.kk_room_msg_pictextaudio, null);
		contentImage = (ImageView) rootView.findViewById(R.id.img);
		timeTag = (TextView) rootView.findViewById(R.id.time_tag);
		messageText = (TextView) rootView.findViewById(R.id.msg_txt);
		sendingIcon = (ImageView) rootView.findViewById(R.id.sending_icon);
		msgImage = (ImageView) rootView.findViewById(R.id.msg_img);
		playButton = (ImageView) rootView.findViewById(R.id.msg_paly);
		audioText = (TextView) rootView.findViewById(R.id.msg_audio_txt);
		audioImage = (ImageView) rootView.findViewById(R.id.msg_audion_img);
		loveImage = (ImageView) rootView.findViewById(R.id.love_img);
		loveText = (TextView) rootView.findViewById(R.id.love_txt);
		commentImage = (ImageView) rootView.findViewById(R.id.comment_img);
		commentText = (TextView) rootView.findViewById(R.id.comment_txt);
		
		// popupLayout is set only for a ChatRoom context, and showRewardPopup needs it to be
		// non-null.
		if (ctx instanceof ChatRoom) {
			popupLayout = ((ChatRoom)ctx).getPopLayer();
		}
		
		rewardAmounts = UserSession.getInstance().getRewardAmounts();
		String[] descs = UserSession.getInstance().getRewardDescriptions();
		pickerLabels = new String[] { "" };
		// One picker column with one entry per reward amount, so descs must have at least as many
		// entries as rewardAmounts. For amount "10" with description "gift", the entry reads ♥x10
		// gift.
		pickerValues = new String[1][rewardAmounts.length];

		for (int i = 0; i < rewardAmounts.length; i++) {
			pickerValues[0][i] = "\u2665x" + rewardAmounts[i] + "  " + descs[i];
		}
		
		playLayout = rootView.findViewById(R.id.msg_play_layout);
		commentLayout = rootView.findViewById(R.id.comment_layout);
		loveLayout = rootView.findViewById(R.id.love_layout);
		msgLayout = rootView.findViewById(R.id.msg_layout);
		if (thumb != null && !thumb.isRecycled()) {
			contentImage.setImageBitmap(thumb);
		}
	}
	
	public int getMessageType() {
		return 0;
	}
	
	public void onSendComplete() {
		
	}
	
	public void onSendFailed() {
		
	}

	/**
	 * Both progress and start post what 1 with arg1 1, which shows the spinning sending icon.
	 */
	@Override
	public final void onProgress(int state, long publishTime) {
		Message msg = handler.obtainMessage(1, 1, 0);
		handler.sendMessage(msg);
	}

	@Override
	public final void onStart(long publishTime) {
		Message msg = handler.obtainMessage(1, 1, 0);
		handler.sendMessage(msg);
	}

	@Override
	public final void setImage(Bitmap thumb) {
		if (thumb != null && !thumb.isRecycled()) {
			contentImage.setImageBitmap(thumb);
		}
	}
	
	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		
	}
	
	public void bindDynamic(AudioPlayer dynamic) {
		
	}
	
	/**
	 * Detaches the click and long-click listeners from the row's clickable parts; the message
	 * argument is not used.
	 */
	public void unbind(RoomMessage rm) {
		msgImage.setOnClickListener(null);
		loveLayout.setOnClickListener(null);
		commentLayout.setOnClickListener(null);
		msgLayout.setOnClickListener(null);
		commentLayout.setOnClickListener(null);
		msgLayout.setOnLongClickListener(null);
		playLayout.setOnClickListener(null);
		sendingIcon.setOnClickListener(null);
	}

	@Override
	public final View getView() {
		return rootView;
	}
	
	/**
	 * Shared reward click handler; it reads context, pickerLabels and pickerValues from this view.
	 */
	public View.OnClickListener clickListener = new RewardClickListener(this);
	
	/**
	 * RewardPickListener sets this to the parsed selected amount before the balance check.
	 */
	int rewardAmount = 0;

	/**
	 * Wires the login popup's login and register actions, then opens and shows it in popupLayout.
	 */
	final void showRewardPopup() {
		
		LoginPopup loginLayout = new LoginPopup(context);
		loginLayout.setLoginListener(new LoginClickListener(this));
		loginLayout.setRegisterListener(new CancelRewardClickListener(this));
		popupLayout.open(loginLayout);
		popupLayout.show();
	}

	/**
	 * Completion posts arg1 10, which hides the icon; NewsMessage calls onPause after a successful
	 * send.
	 */
	@Override
	public final void onPause(long publishTime) {
		Message msg = handler.obtainMessage(1,
				10, 0);
		handler.sendMessage(msg);
	}

	/**
	 * Failure posts arg1 2, which shows the failed icon; NewsMessage calls onSeek after a failed
	 * send.
	 */
	@Override
	public final void onSeek(long publishTime) {
		Message msg = handler.obtainMessage(1,
				2, 0);
		handler.sendMessage(msg);
	}

}
