/*
 * Runs the room's chat input bar. The constructor finds the bar's views under the given root view
 * and attaches listener objects that call back into this panel through its package-visible fields.
 * It also prepares the speech dialog, the chat database and the camera folder. The static helpers
 * take the panel as an argument so those listener objects can start speech input, the gallery
 * picker or the camera. The chat target, the private flag and the room owner check live in fields
 * written by setChatTarget, togglePrivateCheck and setUserId, and release leaves speechDialog
 * null.
 */
package com.galmeto.meshow.room;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.videoplayer.MPAudioTrack;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.ConnectQueuePopup;
import com.galmeto.meshow.widget.PublishDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Chat input bar of the room: text, emoticons, speech input and photos.
 */
public class ChatInputPanel implements RecognizerDialogListener {

	// define view variable;
	private View rootView;

	private View chatBarView;
	private LinearLayout chatBarLayout;
	private ImageView sendGiftIcon;
	ImageView closeButton;
	View moreView; // more operation //GONE
	EditText chatEdit;
	Button sendButton;
	TextView recordText;
	TextView chatToView;
	RoomEmoView emoView;
	private View privateCheckLayout;
	/* package */RecognizerDialog speechDialog; // 讯飞语音识别

	/* package */PublishDialog publishDialog;

	// define external resources;
	/* package */ChatRoom chatRoom;

	// listeners
	private View.OnTouchListener inputTouchListener = new InputTouchListener(this);
	private TextWatcher inputTextWatcher = new ChatInputWatcher(this);
	private View.OnClickListener emotionClickListener = new EmoToggleClickListener(this);
	private EmoSelectListener emoSelectListener = new EmoInsertListener(this);
	private View.OnClickListener moreClickListener = new InputClickListener(this);
	private View.OnClickListener chatToClickListener = new PrivateTargetClickListener(this);
	private View.OnClickListener privateCheckClickListener = new ExtraClickListener(this);
	private View.OnClickListener sendClickListener = new SendClickListener(this);

	/**
	 * True only when the id last passed to setUserId equals the logged-in user's id; it also
	 * decides whether the more button is shown.
	 */
	private boolean isSelfTarget;
	/**
	 * Package-visible so listener objects can read and write it; setChatTarget and
	 * togglePrivateCheck change it together with the checkbox image, while resetPrivateCheck
	 * changes only the flag.
	 */
	boolean isPrivateChecked;

	/* package */long userId;

	// chat message database
	ChatDatabase chatManager;
	private VoiceRecorder recorder;
	/**
	 * Folder the camera intent writes into; the constructor creates it so takePhoto can place a
	 * new file there.
	 */
	File cameraDir;

	/*package*/ static File photoFile;
	static final String TAG = ChatInputPanel.class.getSimpleName();

	/**
	 * All views come from parentView via findViewById, which returns null for an id not in that
	 * layout, so every id used here must exist under it or the first call on that view throws a
	 * NullPointerException.
	 */
	public ChatInputPanel(ChatRoom room, View parentView, PublishDialog publishDialog) {
		chatRoom = room;
		rootView = parentView;
		this.publishDialog = publishDialog;

		chatBarView = rootView.findViewById(R.id.chat_2bar);
		chatBarLayout = (LinearLayout) rootView.findViewById(R.id.chat_bar_layout);
		sendGiftIcon = (ImageView) rootView.findViewById(R.id.send_gift_icon_hd);

		chatRoom.isHdMode();
		// Needs chatBarLayout and sendGiftIcon, which is why those two lookups come first.
		refreshBarVisibility();

		closeButton = (ImageView) rootView.findViewById(R.id.record_close);

		// Current tab index 2 starts the whole panel hidden; any other index shows it.
		if (chatRoom.getCurrentTab() == 2) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
		}

		rootView.setOnTouchListener(new ChatPanelTouchListener(this));

		moreView = rootView.findViewById(R.id.moer_view);
		sendButton = (Button) rootView.findViewById(R.id.send_btn);
		recordText = (TextView) rootView.findViewById(R.id.record_text);
		chatToView = (TextView) rootView.findViewById(R.id.chat_to);
		chatToView.setText(chatRoom.getString(R.string.kk_send_to_all));
		// The tag carries the chat target id: -1 as an Integer here, a Long user id once
		// setChatTarget runs, so code reading it must handle both boxed types.
		chatToView.setTag(Integer.valueOf(-1));

		emoView = (RoomEmoView) rootView.findViewById(R.id.emo_view);
		// Emoticons picked in the emoticon view reach the panel through this listener.
		emoView.setEmoSelectListener(emoSelectListener);

		privateCheckLayout = rootView.findViewById(R.id.private_checkbox_layout);

		chatEdit = (EditText) rootView.findViewById(R.id.chat_edit);
		// Guests see a login hint in the empty box, logged-in users no hint.
		if (UserSession.getInstance().isGuest()) {
			chatEdit.setHint(R.string.kk_speak_after_login);
		} else {
			chatEdit.setHint("");
		}

		chatEdit.setOnTouchListener(inputTouchListener);

		// add listener if close button click
		closeButton.setOnClickListener(new ActionClickListener(this));

		// add listener to text change
		chatEdit.addTextChangedListener(inputTextWatcher);

		// add the click event

		rootView.findViewById(R.id.more_btn).setOnClickListener(moreClickListener);
		rootView.findViewById(R.id.photo_view).setOnClickListener(new SecondActionClickListener(this));
		rootView.findViewById(R.id.take_photo_view).setOnClickListener(new ThirdActionClickListener(this));
		rootView.findViewById(R.id.take_say_view).setOnClickListener(new NoOpClickListener(this));
		rootView.findViewById(R.id.notify_view).setOnClickListener(new AnnouncementClickListener(this));

		rootView.findViewById(R.id.send_btn).setOnClickListener(sendClickListener);
		rootView.findViewById(R.id.private_checkbox_layout).setOnClickListener(privateCheckClickListener);
		rootView.findViewById(R.id.chat_to).setOnClickListener(chatToClickListener);
		rootView.findViewById(R.id.emotion_btn).setOnClickListener(emotionClickListener);

		// speech identify
		speechDialog = new RecognizerDialog(chatRoom, "appid=YOUR_IFLYTEK_APPID");
		speechDialog.setListener(this);
		speechDialog.setOnDismissListener(new AudioDismissListener(this));

		// chat message database to store chat info
		chatManager = ChatDatabase.getInstance(chatRoom);

		// the camera dir
		cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		// Makes sure the folder exists before takePhoto writes into it; an existing folder is left
		// as it is.
		cameraDir.mkdirs();

	}

	/**
	 * opens the speech recognizer, or asks guests to log in
	 */
	static void startSpeechInput(ChatInputPanel panel) {
		// Does nothing unless a room instance exists and its chat tab is not selected; in that
		// case guests are sent to login and everyone else gets the speech dialog.
		if (ChatRoom.instance != null && !((ChatRoom) ChatRoom.instance).isChatTabSelected()) {
			if (UserSession.getInstance().isGuest()) {
				panel.chatRoom.promptLogin();
			} else {
				if (panel.emoView.isShown()) {
					panel.emoView.hide();
				}
				if (panel.moreView.isShown()) {
					panel.moreView.setVisibility(View.GONE);
				}
				// Audio is disabled and the engine and 16 kHz sample rate are reapplied on every
				// call, so each session opens with the same settings.
				MPAudioTrack.disableAudio(true);
				panel.speechDialog.setEngine("sms", "", null);
				panel.speechDialog.setSampleRate(SpeechConfig.RATE.rate16k);
				panel.speechDialog.show();
			}
		}
	}

	static void pickPhotoFromGallery(ChatInputPanel panel) {
		Logger.info(TAG, "doPickPhotoFromGallery");
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		try {
			panel.chatRoom.startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the camera app with an output path so it writes the full image to photoFile; the
	 * result returns to the room under request code 3023. Only ActivityNotFoundException is
	 * caught, so any other failure propagates.
	 */
	static void takePhoto(ChatInputPanel panel) {
		Logger.info(TAG, "doTakePhoto");
		try {
			File dir = panel.cameraDir;
			long currentTimeMillis = System.currentTimeMillis();
			Date date = new Date(currentTimeMillis);
			// The name follows IMG_yyyyMMdd_HHmmss_SSS.jpg, so two shots in the same second still
			// differ by milliseconds; Locale.US keeps the digits ASCII on any device locale.
			String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date) + ".jpg";
			photoFile = new File(dir, fileName);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// "output" is the standard extra key the camera app reads as the destination file.
			intent.putExtra("output", Uri.fromFile(photoFile));
			intent.putExtra("return-data", true);
			panel.chatRoom.startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	final void refreshSendButton() {
		if (isSelfTarget && sendButton.getTag().equals(chatRoom.getString(R.string.kk_room_send_text))) {
			TextUtils.isEmpty(chatEdit.getText());
		}
	}

	/**
	 * Clears only the flag, leaving the checkbox image as it is, and always returns false.
	 */
	static boolean resetPrivateCheck(ChatInputPanel panel) {
		panel.isPrivateChecked = false;
		return false;
	}

	/**
	 * HD mode swaps the chat bar for the standalone gift icon; any other mode shows the bar and
	 * hides the icon.
	 */
	public final void refreshBarVisibility() {
		if (chatRoom.isHdMode()) {
			chatBarLayout.setVisibility(View.GONE);
			sendGiftIcon.setVisibility(View.VISIBLE);
		} else {
			chatBarLayout.setVisibility(View.VISIBLE);
			sendGiftIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Work happens only when the id changes, so repeated calls with the same id leave the button
	 * untouched; on a new panel an id of 0 counts as unchanged.
	 */
	public final void setUserId(long userid) {
		if (userId != userid) {
			userId = userid;
			isSelfTarget = userId == UserSession.getInstance().getUserId();
			// The more button (photo posts, going live) is the room owner's.
			rootView.findViewById(R.id.more_btn).setVisibility(isSelfTarget ? View.VISIBLE : View.GONE);
			sendButton.setText(chatRoom.getString(R.string.kk_send));
			// Because isSelfTarget only becomes true in this block, which always sets the tag,
			// refreshSendButton never compares a null tag while isSelfTarget holds.
			sendButton.setTag(chatRoom.getString(R.string.kk_room_send_text));
			sendButton.setBackgroundResource(R.drawable.kk_send_btn);
		}
	}

	/**
	 * if user switch the target user, change the input target
	 * @param member
	 * @param checkPrivate 1 checks private chat, other unchecks it
	 */
	public final void setChatTarget(RoomMember member, int checkPrivate) {
		// A null member keeps the current target text and tag, but the private checkbox below is
		// still set.
		if (chatToView != null && member != null) {
			chatToView.setText(member.userName);
			chatToView.setTag(Long.valueOf(member.userId));
		}

		final ImageView privateCheckbox = (ImageView) privateCheckLayout.findViewById(R.id.private_checkbox);
		// Example: setChatTarget(member, 1) checks private chat; 0, 2 or any other value unchecks
		// it.
		if (checkPrivate == 1) {
			isPrivateChecked = true;
			privateCheckbox.setImageResource(R.drawable.kk_check_img);
		} else {
			isPrivateChecked = false;
			privateCheckbox.setImageResource(R.drawable.kk_uncheck_img);
		}
		refreshSendButton();
	}

	/**
	 * clears the input and sets its hint
	 * 
	 * @param hintLogin
	 *            show the login hint
	 */
	public final void resetInput(boolean hintLogin) {
		// Order matters: guests first get an empty hint, then hintLogin replaces it. So true
		// always ends with the login hint, and false leaves a logged-in user's hint as it was.
		chatEdit.setText("");
		if (!UserSession.getInstance().isLoggedIn()) {
			chatEdit.setHint("");
		}
		if (hintLogin) {
			chatEdit.setHint(R.string.kk_speak_after_login);
		}
	}

	/**
	 * post to main
	 */
	public final void postToUi() {
		// Lets callers on other threads trigger the hint update, since runOnUiThread runs the
		// updater on the UI thread.
		chatRoom.runOnUiThread(new HintUpdater(this));
	}

	/*
	 * check private talk
	 */
	public final void togglePrivateCheck() {
		View radioLayout = null;
		if (rootView != null) {
			radioLayout = rootView.findViewById(R.id.private_checkbox_layout);
		}
		// Nothing changes while the room's chat tab is selected or the checkbox layout cannot be
		// found.
		if (radioLayout != null && !chatRoom.isChatTabSelected()) {
			final ImageView privateCheckBox = (ImageView) radioLayout.findViewById(R.id.private_checkbox);
			// Switch from private chat, and uncheck it
			if (isPrivateChecked) {
				// Unchecking is always allowed.
				isPrivateChecked = !isPrivateChecked;
				privateCheckBox.setImageResource(R.drawable.kk_uncheck_img);
			} else {
				// Checking is refused when the current chat target's id is -1, the same id the
				// constructor puts in the chat-to tag along with the send-to-all text; a null
				// target does not block it.
				if (chatRoom.getChatTo() != null && chatRoom.getChatTo().userId == -1) {
					return;
				}
				privateCheckBox.setImageResource(R.drawable.kk_check_img);
				isPrivateChecked = !isPrivateChecked;
			}
		}
	}

	/**
	 * get the chat interface
	 */
	public final View getChatBar() {
		return chatBarView;
	}

	// loose the focus from the chat form
	public final void clearInputFocus() {
		// Only guests lose focus; logged-in users keep their cursor.
		if (UserSession.getInstance().isGuest()) {
			chatEdit.clearFocus();
		}
	}

	public final boolean isPrivateChecked() {
		return isPrivateChecked;
	}

	/**
	 * hides the emoticon view if it is showing
	 */
	public final boolean hideEmoView() {
		// Returns true only when it actually hid the view, which lets a touch handler report the
		// touch as consumed.
		if (emoView != null && emoView.isShown()) {
			emoView.hide();
			return true;
		}
		return false;
	}

	public final boolean hideMoreView() {
		// Same contract as hideEmoView: true only when the more view was showing and is now gone.
		if (moreView.isShown()) {
			moreView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Hides the keyboard and shows the popup under the more tab when it is ready
	 */
	public final void showFacePopup() {
		// The keyboard is hidden even when no popup is shown afterwards.
		MeshowUtil.hideKeyboard(chatRoom, chatEdit);
		final ConnectQueuePopup morePopup = chatRoom.getMorePopup();
		if (morePopup == null) {
			return;
		}
		// The popup opens below the more tab text only if it is not already showing and reports
		// isConnecting.
		if (!morePopup.isShowing()) {
			if(morePopup.isConnecting()){
				morePopup.showAsDropDown(chatRoom.getMoreTabText());
			}
		}
	}

	/**
	 * release the variable
	 */
	public final void release() {
		// Leaves speechDialog null, so startSpeechInput must not be called on a released panel.
		if (speechDialog != null) {
			speechDialog.dismiss();
			speechDialog = null;
		}
		if (emotionClickListener != null) {
			emotionClickListener = null;
		}
		if (inputTouchListener != null) {
			inputTouchListener = null;
		}
		if (inputTextWatcher != null) {
			inputTextWatcher = null;
		}
		if (emoView != null) {
			emoView.release();
			chatRoom = null;
		}
		if (recorder != null) {
			recorder = null;
		}
	}

	public final void stopRecording() {
		// Discards the recording in progress: the recorder is asked to stop, its file is deleted
		// and the label returns to the press-to-record text. In any other state nothing happens.
		if (recorder != null && recorder.getState() == RecordState.RECORDING) {
			recorder.requestStop();
			recorder.deleteFile();
			recordText.setText(R.string.kk_room_record_press);
		}

	}

	@Override
	public void onEnd(SpeechError arg0) {
	}

	@Override
	public void onResults(ArrayList results, boolean isLast) {
		// Each callback's texts are joined in order and appended at the end of the input, so
		// successive batches accumulate; isLast is not consulted.
		StringBuilder buffer = new StringBuilder();
		for (RecognizerResult object : (ArrayList<RecognizerResult>) results) {
			buffer.append(object.text);
		}
		chatEdit.append(buffer);
	}

}
