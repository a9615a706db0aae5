/*
 * Drives the chat input bar. It holds a text box, a send button that doubles as the text/voice
 * mode toggle, a hold-to-record button, an emoji panel and a function panel. The constructor looks
 * up the views and attaches one small listener class to each control, and those listeners read and
 * write this panel's package-private fields: inputMode, recorder, recordPopup, touchX/touchY and
 * dataPending. Finished text, voice and image messages all leave through listener.onSendMessage.
 * Photo flows use startActivityForResult, so the host Activity must pass its results to
 * handleActivityResult. Camera (1001) or gallery (1002) results open a preview with request 1003,
 * and a confirmed preview becomes the image message.
 */
package com.galmeto.meshow.news.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.ChatAudioMessage;
import com.galmeto.meshow.chat.message.ChatImageMessage;
import com.galmeto.meshow.chat.message.ChatTxtMessage;
import com.galmeto.meshow.room.ChatDatabase;
import com.galmeto.meshow.room.RecordState;
import com.galmeto.meshow.room.RoomEmoView;
import com.galmeto.meshow.room.VoiceRecorder;
import com.galmeto.meshow.room.mode.ChatMessageListener;
import com.galmeto.meshow.room.mode.RecordData;
import com.galmeto.meshow.util.ImageUtils;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.cache.FileCache;
import com.galmeto.meshow.UserSession;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输入模块.
 */
public class ChatInputPanel implements ChatMessageListener {

	/**
	 * Log tag shared with the listener classes of this package.
	 */
	static final String logTag = ChatInputPanel.class.getSimpleName();

	/**
	 * Taken from the root view; the photo methods cast it to Activity, so the panel must live in
	 * an Activity's view tree.
	 */
	Context context;
	// 表情
	RoomEmoView emoView;
	// 输入框
	EditText editText;
	// 录音键
	Button recordButton;
	// 更多功能
	View functionView;
	// 发送按钮
	Button sendButton;

	// 当前输入模式
	InputMode inputMode = InputMode.TXT;

	/**
	 * Anchor for the recording popup, which RecordTouchListener shows centered over it.
	 */
	View rootView;

	/**
	 * Replaced with a new VoiceRecorder on every successful ACTION_DOWN; null until the first
	 * press, so every use here checks for null.
	 */
	VoiceRecorder recorder;

	ChatDatabase manager;
	// 录音长按弹出
	PopupWindow recordPopup;

	/**
	 * The whole input bar; setPanelVisibility shows or hides it.
	 */
	private View panelView;

	// 记录触摸坐标
	int touchX;
	/**
	 * Together with touchX, the record button's top-left screen corner, stored on ACTION_DOWN;
	 * with the button's width and height it bounds the area where a finger keeps the recording
	 * alive.
	 */
	int touchY;
	
	// 发送数据标识
	boolean dataPending = false;
	private TextWatcher textWatcher = new SendButtonTextWatcher(this);

	private OnTouchListener recordTouchListener = new RecordTouchListener(this);

	/**
	 * Runs sendTxt on click; the constructor gives sendButton toggleListener instead.
	 */
	OnClickListener sendTextListener = new SendTextClickListener(this);

	/**
	 * Switches between text and voice input; attached to sendButton below.
	 */
	OnClickListener toggleListener = new InputModeToggleListener(this);

	/**
	 * Static, so it is set once per process by the static initializer and shared by all panels;
	 * pickCameraPhoto creates new files inside it.
	 */
	static String photoDir;// 默认拍照存贮目录
	/**
	 * Target of the latest camera request; case 1001 reads the path back from here, since it is
	 * not taken from the returned intent.
	 */
	File photoFile;

	/**
	 * root is the screen view whose touches, and those on its list child, collapse panels or the
	 * keyboard; view is the input bar holding every control looked up below.
	 */
	public ChatInputPanel(final View root, final View view) {
		this.rootView = root;
		this.context = root.getContext();
		this.panelView = view;
		// One listener for both views: any touch calls consumeBack, which closes an open emoji or
		// function panel first and otherwise hides the keyboard.
		OnTouchListener touch = new InputTouchListener(this);

		root.setOnTouchListener(touch);
		root.findViewById(R.id.list).setOnTouchListener(touch);
		Logger.verbose(logTag, "init");
		manager = ChatDatabase.getInstance(context);
		// 更多功能
		functionView = view.findViewById(R.id.function_view);

		RoomEmoView vEmoView = (RoomEmoView)view.findViewById(R.id.emo_view);
		if(vEmoView instanceof RoomEmoView){
			emoView = (RoomEmoView)vEmoView;
		}
		recordButton = (Button) view.findViewById(R.id.record_btn);

		editText = (EditText) view.findViewById(R.id.chat_edit);
		sendButton = (Button) view.findViewById(R.id.send_btn);

		// 功能表情按钮
		view.findViewById(R.id.plug_btn).setOnClickListener(
				new PlusClickListener(this));
		view.findViewById(R.id.emo_btn).setOnClickListener(
				new ChatPanelToggleListener(this));

		editText.setOnTouchListener(new ChatTouchListener(this));
		editText.addTextChangedListener(textWatcher);

		// The layout must provide a RoomEmoView under emo_view, as emoView is used here and in the
		// hide/show methods without a null check.
		emoView.setEmoSelectListener(new EmojiInsertListener(this));
		//文字，录音切换
		sendButton.setText("");
		sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_voice);//聊天发送录音按钮的图片
		// The panel starts in TXT mode, so the button shows the voice icon and a click moves to
		// audio input through InputModeToggleListener.
		sendButton.setOnClickListener(toggleListener);

		// 更多功能点击事件
		view.findViewById(R.id.photo_view).setOnClickListener(
				new ChatSwitchListener(this));
		view.findViewById(R.id.take_photo_view).setOnClickListener(
				new ChatMoreClickListener(this));
		view.findViewById(R.id.web_game_view).setOnClickListener(
				new GameLaunchClickListener(this));

		// 设置录音监听
		recordButton.setOnTouchListener(recordTouchListener);
	}

	void showFunctionView() {
		Logger.verbose(logTag, "showFunctionView");
		// Only changes visibility; callers such as PlusClickListener hide the keyboard and emoji
		// panel first.
		functionView.setVisibility(View.VISIBLE);
	}

	final void hideEmoView() {
		Logger.verbose(logTag, "hideEmoView");
		emoView.hide();
	}

	final void hideFunctionView() {
		Logger.verbose(logTag, "hideFunctionView");
		functionView.setVisibility(View.GONE);
	}

	void showEmoView() {
		Logger.verbose(logTag, "showEmoView");
		emoView.show();
	}

	// 从相册选取图片
	void pickGalleryPhoto() {
		Logger.info(logTag, "pickGalleryPhoto");
		// Any image type is requested; case 1002 of handleActivityResult later rejects names
		// ending in gif. When no app can handle the intent, the error is only printed and no
		// result arrives.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			((Activity) context).startActivityForResult(intent, 1002);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 拍照
	void pickCameraPhoto() {
		Logger.info(logTag, "pickCameraPhoto");
		try {
			String dir = photoDir;
			Date date = new Date(System.currentTimeMillis());
			// The pattern gives names unique to the millisecond, and the fixed US locale keeps the
			// digits ASCII on any device.
			DateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
			String fileName = "IMG_" + format.format(date) + ".jpg";
			photoFile = new File(dir, fileName);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The camera is asked to write the image to photoFile's file URI, which is why case
			// 1001 uses photoFile rather than the result data.
			intent.putExtra("output", Uri.fromFile(photoFile));
			intent.putExtra("return-data", true);
			((Activity) context).startActivityForResult(intent, 1001);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	void sendTxt() {
		// Null or empty text sends nothing and leaves the box untouched. The user is the sender;
		// extra stays empty, as it is only for message types this version can't show.
		String txt = null;
		if (editText.getText() != null) {
			txt = editText.getText().toString();
		}
		Logger.verbose(logTag, "sendTxt:" + txt);
		if (!TextUtils.isEmpty(txt)) {
			ChatTxtMessage txtMessage = new ChatTxtMessage();
			txtMessage.setText(txt);
			txtMessage.setSendTime(UserSession.getInstance().getUserId());
			// With no listener set, for example after destroy, the message is dropped but the box
			// is still cleared.
			if (listener != null) {
				listener.onSendMessage(txtMessage);
			}
			editText.setText("");
		}
	}

	/**
	 * Clearing listener first means a recording or image result that arrives later is not
	 * delivered; the recorder and popup are released, but the fields keep their references.
	 */
	public final void destroy() {
		Logger.verbose(logTag, "destroy");
		this.listener = null;
		if (recorder != null) {
			recorder.release();
		}
		if (recordPopup != null) {
			recordPopup.dismiss();
		}
	}

	/**
	 * Both sub-panels are collapsed whatever vis is, so showing the bar again starts with them
	 * closed.
	 */
	public final void setPanelVisibility(final int vis) {
		panelView.setVisibility(vis); 
		hideEmoView();
		hideFunctionView();
	}

	/**
	 * Receives every outgoing message and, from RecordTouchListener, onStartRecord; may be null,
	 * and each use checks it.
	 */
	SystemMessage listener;

	public final void setListener(final SystemMessage listener) {
		this.listener = listener;
	}

	/**
	 * Recorder callback with the finished recording. Setting dataPending tells the next ACTION_UP
	 * in RecordTouchListener that this clip is already sent, so that lift only resets the flag
	 * instead of stopping and saving again.
	 */
	@Override
	public final void onMessage(final RecordData message) {
		Logger.verbose(logTag, "sendData:" + message);
		dataPending = true;
		String path = message.getPath();
		long duration = message.getDuration();
		Logger.info(logTag, "path = " + path);
		Logger.info(logTag, "duration = " + duration);
		if (recordButton != null) {
			recordButton.setText(R.string.kk_room_record_press);
		}
		
		ChatAudioMessage audioMessage = new ChatAudioMessage();
		audioMessage.setAudioUrl(path);
		audioMessage.setDuration(duration);
		if (listener != null) {
			listener.onSendMessage(audioMessage);
		}
	}

	static {
		// Runs once when the class loads: creates DCIM/Camera under external storage if missing
		// and stores its absolute path.
		if (ChatInputPanel.photoDir == null) {
			File dirFile = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera");
			dirFile.mkdirs();// 创建照片的存储目录

			ChatInputPanel.photoDir = dirFile.getAbsolutePath();
		}
	}

	/**
	 * Returns true only for RESULT_OK with request code 1001, 1002 or 1003; any other code, or a
	 * cancelled result for these, returns false so the caller can handle it.
	 */
	public final boolean handleActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		Logger.verbose(logTag, "onActivityResult>> requestCode=" + requestCode
				+ " resultCode=" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1001:
				// 拍照返回
				String picPath = null;
				// photoFile is null if pickCameraPhoto never ran on this instance, which leads to
				// the not-found toast.
				if (photoFile != null) {
					picPath = photoFile.getPath();
				}

				Logger.verbose(logTag, "picPath = " + picPath);
				if (TextUtils.isEmpty(picPath)) {
					MeshowUtil
							.showToastRes(context, R.string.kk_error_file_not_found);
				} else {
					Intent prev = new Intent(context, ImPhotoPreview.class);
					prev.putExtra("path", picPath);
					((Activity) context).startActivityForResult(prev,
							1003);
				}

				return true;
			case 1002:
				// 相册返回
				Uri imageUri = null;
				if (data != null) {
					imageUri = data.getData();
				}
				if (imageUri != null) {
					String pathName = MeshowUtil.getImagePath(context, imageUri);
					// The last three characters decide the GIF check. For example, /x/a.GIF yields
					// GIF and is rejected, while /x/a.png goes on to preview; names of three
					// characters or fewer skip the check.
					if (pathName != null && pathName.length() > 3) {
						String imagePrefix = pathName.substring(
								pathName.length() - 3, pathName.length());
						if (imagePrefix.equals("gif")
								|| imagePrefix.equals("GIF")) {
							MeshowUtil.showToastRes(context,
									R.string.kk_error_file_not_gif);
							return true;
						}
					}
					if (pathName == null) {
						MeshowUtil.showToastRes(context,
								R.string.kk_error_file_not_found);
					} else {
						Intent prev = new Intent(context, ImPhotoPreview.class);
						prev.putExtra("path", pathName);
						((Activity) context).startActivityForResult(prev,
								1003);
					}
				} else {

					MeshowUtil
							.showToastRes(context, R.string.kk_error_file_not_found);
				}
				return true;
			// Reached only after the preview screen returns the path the user confirmed.
			case 1003:
				// 预览确认后发送图片
				if (data != null) {
					String pathName = data.getStringExtra("path");
					if (pathName == null) {
						MeshowUtil
								.showToastRes(context, R.string.kk_group_send_file_fialed);
					} else {
						Logger.verbose(logTag, "picPath = " + pathName);
						// The thumbnail goes to a new file in the picture cache directory named
						// pic plus the current milliseconds, with 270 passed to getThumbPath.
						String thumbPath = ImageUtils.getThumbPath(pathName,
								FileCache
										.getFilePath(FileCache.getCacheDir(context,
												"picture"), "pic"
												+ System.currentTimeMillis()),
								270);
						Logger.verbose(logTag, "thumbPath = " + thumbPath);
						Logger.verbose(logTag, "sendPic:" + pathName + ","
								+ thumbPath);

						hideFunctionView();
						ChatImageMessage imageMessage = new ChatImageMessage();
						imageMessage.setThumbUrl(thumbPath);
						imageMessage.setOriginalUrl(pathName);
						String imagePath = imageMessage.getOriginalUrl();
						if (!TextUtils.isEmpty(imagePath)) {
							// inJustDecodeBounds reads only the image header, so width and height
							// are filled without loading pixels; a file that cannot be decoded
							// leaves them at -1.
							BitmapFactory.Options o = new BitmapFactory.Options();
							o.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imagePath, o);
							imageMessage.setWidth(o.outWidth);
							imageMessage.setHeight(o.outHeight);
						}
						if (listener != null) {
							listener.onSendMessage(imageMessage);
						}
					}
				} else {
					Logger.verbose(logTag, "onActivityResult PHOTO_PREVIEW but data null");
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true when a panel was closed or the keyboard was hidden; InputTouchListener returns
	 * this value, so such a touch is consumed.
	 */
	public final boolean consumeBack() {
		if (this.onBack()) {
			return true;
		}
		// 否则收起软键盘
		return MeshowUtil.hideKeyboard(context, editText);
	}

	/**
	 * Acts only while the recorder is RECORDING. It stops the recorder, marks the stop as
	 * requested and deletes the file, so nothing is sent; the recorder is not released here.
	 */
	public final void stopRecordingIfActive() {
		if (recorder != null) {
			if (recorder.getState() == RecordState.RECORDING) {
				recordButton.setText(R.string.kk_room_record_press);
				recorder.stopRecord();
				recorder.requestStop();
				recorder.deleteFile();
			}
		}

	}

	/**
	 * Recorder callback; only logs.
	 */
	@Override
	public final void onDone() {
		Logger.verbose(logTag, "onRecordStart");
	}

	/**
	 * 点击返回.
	 */
	public boolean onBack() {
		// Closes at most one panel per call, emoji before function, and reports whether it did.
		if (emoView.isShown()) {
			// 关闭表情栏
			hideEmoView();
			return true;
		} else if (functionView.isShown()) {
			// 如果更多功能是显示的，隐藏它
			hideFunctionView();
			return true;
		}
		return false;
	}
}
