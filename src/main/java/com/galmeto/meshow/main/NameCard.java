/*
 * Shows one user's card and handles the server answers that reach onResult while the activity
 * lives, since the dispatcher is registered in onCreate and unregistered in onDestroy. refresh
 * starts a NameCardLoadTask thread, and its answer (event 10005001 for this userId) fills userInfo
 * and runs bindCard, which fills the views and reapplies the edit mode. Follow and photo-delete
 * requests go through taskManager. Photo uploads go through UploadManager and come back as event
 * 204, matched by the uploadTask object. The user's groups arrive through the ResultCallback
 * onResult and are applied on the UI thread.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.main.mynamecard.PhotoScroller;
import com.galmeto.meshow.model.LuckId;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.ContextMenu;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's name card: the profile (10005001) and lucky id (10005052), photos, dynamics, fans and
 * follows, the user's groups, follow and report. The own card opens the profile editor and has an
 * edit mode in which photos are added (uploaded) and deleted by long press. Opened with "userid"
 * (long or int) and "istask" (the follow-a-star task: following completes task 10000003).
 */
public class NameCard extends Activity implements ResultListener, ResultCallback {
	static final String TAG = NameCard.class.getSimpleName();

	/**
	 * feedSubmit passes this to buildBalanceRequest when the card was opened for the follow-a-star
	 * task.
	 */
	static final int TASK_FOLLOW_STAR = 10000003;

	/** album photos are uploaded as picture kind 2 */
	private static final int PHOTO_UPLOAD_TYPE = 2;

	/**
	 * onActivityResult tells these request codes apart.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_EDIT = 3;

	/**
	 * 0 when the "userid" extra is missing or is not a number, and onCreate then finishes the
	 * screen.
	 */
	long userId;

	/** photo edit mode of the own card */
	boolean editable;

	/** a card request is out */
	boolean reloading;

	private boolean isTask;

	/**
	 * Null until the first 10005001 answer for this userId, which performAction and viewPhotos
	 * check for.
	 */
	UserCardInfo userInfo;

	PhotoScroller nodeView;

	/** the photo section */
	View emptyView;

	/** the groups section */
	View photoLayout;

	ListView memberView;

	GroupMemberAdapter groupAdapter;

	/** the action bar (follow, room, report), slid in under a card of another user */
	View danmaView;

	/**
	 * Created again by each refresh and each upload, so it refers to whichever of the two started
	 * last.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Shown for a photo delete and dismissed by the follow, report and delete answers.
	 */
	ProgressDialog progressDialog;

	StatsBuffer taskManager = new StatsBuffer();

	/**
	 * onDestroy removes its message 1.
	 */
	Handler delayHandler = new ActionHandler(this);

	/**
	 * Receives message 0 with the PhotoInfo of a finished upload.
	 */
	Handler nodeHandler = new NodeHandler(this);

	/**
	 * applyEditable sends it message 0 when edit mode ends, and onDestroy removes that message.
	 */
	private Handler animHandler = new AnimationHandler(this);

	private String listenerKey;

	private TextView rightButton;

	private TextView nameText;

	private TextView idText;

	private TextView cityText;

	private TextView followButton;

	private TextView actionButton;

	private View reportButton;

	private View followTipView;

	private TextView errorView;

	private ImageView avatarView;

	private ImageLoader imageLoader;

	/**
	 * The one upload in flight. Event 204 is accepted only for this same object, and the field is
	 * cleared on that answer or in onDestroy.
	 */
	private CrashReportUpload uploadTask;

	/**
	 * The file the camera is told to save to, read back when REQUEST_CAMERA returns OK.
	 */
	private File cameraFile;

	final boolean isOwnCard() {
		// A userId of 0 or below is never the own card, whatever the session holds.
		return userId > 0 && userId == UserSession.getInstance().getUserId();
	}

	/** Own card: the profile editor. Another user's card: that user's room. */
	static void performAction(NameCard card) {
		if (card.isOwnCard()) {
			card.startActivityForResult(new Intent(card, MyNameCardEdit.class), REQUEST_EDIT);
		} else if (card.userInfo == null) {
			card.refresh();
		} else {
			Intent intent = new Intent(card, ChatRoom.class);
			intent.putExtra("roomId", card.userInfo.getRoomId());
			card.startActivity(intent);
		}
	}

	static void promptLogin(NameCard card) {
		MeshowUtil.startLoginActivity(card);
	}

	/** The camera row of the add-photo menu. */
	static void onDialogConfirm(NameCard card) {
		try {
			File dir = new File(AppPaths.pictureDir);
			dir.mkdirs();
			// The name carries the current time in milliseconds, so each shot gets a new file in
			// the picture folder.
			card.cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(card.cameraFile));
			card.startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e) {
			// Any failure, including ActivityNotFoundException when no camera app exists, is only
			// logged.
			Logger.error(TAG, "no camera: " + e);
		}
	}

	/** The gallery row of the add-photo menu. */
	static void onDialogCancel(NameCard card) {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			card.startActivityForResult(intent, REQUEST_GALLERY);
		} catch (Exception e) {
			Logger.error(TAG, "no gallery: " + e);
		}
	}

	/** Entering the edit mode with ask set explains it first; leaving is immediate. */
	static void toggleEditMode(NameCard card, boolean ask) {
		// Only entering edit mode with ask set shows the explanation, whose OK button goes to
		// ConfirmListener.
		if (!card.editable && ask) {
			DialogBuilder builder = new DialogBuilder(card);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.kk_namecard_edit_tip);
			builder.setPositiveButton(R.string.kk_ok, new ConfirmListener(card, true));
			builder.setNegativeButton(R.string.kk_cancel, new DialogDismissListener(card));
			builder.create().show();
		} else {
			// Otherwise the mode flips at once, for example from editable true to false.
			card.applyEditable(!card.editable);
		}
	}

	static void viewPhoto(NameCard card, int position) {
		card.viewPhotos(position);
	}

	static void deletePhoto(NameCard card, PhotoInfo photo) {
		// The answer arrives as event 10004002 carrying the PhotoInfo, and the progress dialog
		// shows only when a task was built.
		ServerTask task = HttpManager.getInstance().buildStatusRequest(photo);
		if (task != null) {
			card.taskManager.enqueue(task);
			card.progressDialog.setMessage(card.getString(R.string.kk_photo_deleting));
			card.progressDialog.show();
		}
	}

	static void logPhotoView(NameCard card) {
		EventCodes.onEvent();
	}

	final void applyEditable(boolean flag) {
		editable = flag;
		rightButton.setText(flag ? R.string.kk_done : R.string.kk_edit);
		List photos = userInfo == null ? null : userInfo.getPhotoList();
		// The strip gets a copy of the list, so its removals do not touch userInfo's list; the
		// 10004002 answer removes the photo from both.
		nodeView.setPhotoList(photos == null ? null : new ArrayList(photos), flag);
		// The photo section shows while editing or when photos exist: editing with 0 photos shows
		// it, and viewing with 0 photos hides it.
		emptyView.setVisibility(flag || (photos != null && photos.size() > 0) ? View.VISIBLE : View.GONE);
		groupAdapter.setShowTip(flag);
		groupAdapter.notifyDataSetChanged();
		// Entering edit mode hides the action bar, and leaving it hands the bar to animHandler's
		// message 0.
		if (flag) {
			danmaView.setVisibility(View.GONE);
		} else {
			animHandler.sendEmptyMessage(0);
		}
	}

	final void refresh() {
		// A failed 10005001 answer shows its error only while this flag is set.
		reloading = true;
		errorView.setVisibility(View.GONE);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.kk_loading));
		loadingDialog.setOnCancelListener(new NameCardCancelListener(this));
		loadingDialog.show();
		// The load runs off the UI thread, and its result comes back as event 10005001 through
		// onResult.
		new Thread(new NameCardLoadTask(this)).start();
	}

	/** Follows the user and, opened by the follow-a-star task, completes that task. */
	final void feedSubmit() {
		// Visitors are sent to log in, and nothing is queued, not even the task completion.
		if (UserSession.getInstance().isVisitor()) {
			promptLogin(this);
			return;
		}
		// If the user is already followed, no follow request goes out, but the task below is still
		// completed.
		if (!UserSession.getInstance().isFollowing(userId)) {
			ServerTask task = HttpManager.getInstance().buildOrderRequest(userId);
			if (task != null) {
				taskManager.enqueue(task);
			}
		}
		if (isTask) {
			ServerTask task = HttpManager.getInstance().buildBalanceRequest(TASK_FOLLOW_STAR);
			if (task != null) {
				taskManager.enqueue(task);
			}
			// Cleared so the task is completed at most once per screen, even if the button is
			// pressed again.
			isTask = false;
		}
	}

	/** Shows or hides the follow prompt of the follow-a-star task. */
	final void setFollowStateView(boolean show) {
		followTipView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** The report button: marks the action. */
	final void handleIMClick() {
		// Only logs and calls EventCodes.onEvent; no request is queued here.
		Logger.info(TAG, "report " + userId);
		EventCodes.onEvent();
	}

	/** A report needs a logged-in user. */
	final void handleFollowRequestThroughWs() {
		promptLogin(this);
	}

	/** Adds a photo: camera or gallery, then upload. */
	final void replacePhoto() {
		// The checks run in order (storage, login token, network), and the first that fails shows
		// its toast or the login screen and stops.
		if (!MeshowUtil.isSdCardMounted()) {
			MeshowUtil.showToastRes(this, R.string.kk_no_sdcard);
			return;
		}
		if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
			promptLogin(this);
			return;
		}
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showToastRes(this, R.string.kk_error_no_network);
			return;
		}
		ContextMenu menu = new ContextMenu(this);
		menu.addItem(R.string.kk_take_photo_camera, R.color.kk_standard_blue, new DialogActionListener(this, menu))
				.addItem(R.string.kk_take_photo_grallery, R.color.kk_standard_blue,
						new DialogCancelActionListener(this, menu)).show();
	}

	final void viewPhotos(int index) {
		if (userInfo == null || userInfo.getPhotoList() == null) {
			return;
		}
		Intent intent = new Intent(this, NewPhotoViewer.class);
		// The list is copied into an ArrayList for the intent extra, and viewStart picks the first
		// photo shown.
		intent.putExtra("photos", new ArrayList(userInfo.getPhotoList()));
		intent.putExtra("viewStart", index);
		intent.putExtra("recycle", false);
		startActivity(intent);
	}

	private void upload(String path) {
		// An empty path, or a path whose file does not exist, stops here with a toast.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			MeshowUtil.showToastRes(this, R.string.kk_error_file_not_found);
			return;
		}
		// Uploads as photo kind 2; the answer is event 204 carrying this same object.
		uploadTask = new CrashReportUpload(path, PHOTO_UPLOAD_TYPE);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(getString(R.string.kk_uploading));
		// Cancelling the dialog goes to UploadCancelListener together with this task.
		loadingDialog.setOnCancelListener(new UploadCancelListener(this, uploadTask));
		uploadTask.setContext(this);
		uploadTask.setProgressDialog(loadingDialog);
		UploadManager.getInstance().addTask(uploadTask);
		// The dialog is shown only after the task has been handed to UploadManager.
		loadingDialog.show();
	}

	private void bindCard() {
		nameText.setText(userInfo.getNickname());
		idText.setText(getString(R.string.kk_namecard_id, String.valueOf(userInfo.getUserId())));
		// A city id of 0 or less leaves the city text as it was.
		if (userInfo.getCityId() > 0) {
			cityText.setText(MeshowUtil.getProvinceCityName(this, userInfo.getCityId()));
		}
		// Sex 1 gets the men's default and any other value the women's; a non-empty avatar URL
		// then loads over it.
		int defaultAvatar = userInfo.getSex() == 1 ? R.drawable.kk_default_avatar_small_men
				: R.drawable.kk_default_avatar_small_women;
		avatarView.setImageResource(defaultAvatar);
		if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
			imageLoader.loadImage(userInfo.getAvatarUrl(), avatarView);
		}
		// On the own card only, the session keeps this photo list.
		if (isOwnCard()) {
			UserSession.getInstance().setPhotos(userInfo.getPhotoList());
		}
		updateFollowButton();
		setFollowStateView(isTask && !isOwnCard() && !UserSession.getInstance().isFollowing(userId));
		// Reapplies the current mode so the photo strip and the sections use the new userInfo.
		applyEditable(editable);
		// AdapterAttacher runs later from the list's message queue, not within this call.
		memberView.post(new AdapterAttacher(this));
	}

	private void updateFollowButton() {
		followButton.setText(UserSession.getInstance().isFollowing(userId) ? R.string.kk_cancel_attention
				: R.string.kk_add_attention);
	}

	private void dismissProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		switch (event.getType()) {
		case 10005001: {
			UserCardInfo card = (UserCardInfo) event.getObject();
			// Only a successful answer for this userId is taken; an answer for any other user is
			// ignored.
			if (event.getResultCode() == 0 && card != null && card.getUserId() == userId) {
				reloading = false;
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				userInfo = card;
				bindCard();
			} else if (event.getResultCode() != 0 && reloading) {
				reloading = false;
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				errorView.setText(ErrorMessages.getErrorMessage(event.getResultCode()));
				errorView.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 10005052: {
			if (event.getResultCode() == 0 && event.getObject() != null) {
				// Each lucky id with use state 1 overwrites the id text, so the last such id in
				// the list is shown; if there is none, the plain user id stays.
				for (Object item : (List) event.getObject()) {
					LuckId id = (LuckId) item;
					if (id.getUseState() == 1) {
						idText.setText(getString(R.string.kk_namecard_id, String.valueOf(id.getId())));
					}
				}
			}
			break;
		}
		// For follow (10003001) and unfollow (10003002) answers, the button text is read again
		// from the session.
		case 10003001:
		case 10003002:
			dismissProgress();
			if (event.getResultCode() == 0) {
				updateFollowButton();
				setFollowStateView(false);
				MeshowUtil.showToastRes(this, event.getType() == 10003001 ? R.string.kk_add_attention_success
						: R.string.kk_cancel_attention_success);
			} else {
				MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getResultCode()));
			}
			break;
		case 10003016:
			dismissProgress();
			MeshowUtil.showToastRes(this, event.getResultCode() == 0 ? R.string.kk_report_success
					: ErrorMessages.getErrorMessage(event.getResultCode()));
			break;
		case 10004002:
			dismissProgress();
			if (event.getResultCode() == 0) {
				PhotoInfo photo = (PhotoInfo) event.getObject();
				// The photo leaves both the strip and userInfo's list, which are separate lists
				// because applyEditable passes a copy.
				nodeView.removePhoto(photo);
				if (userInfo != null && userInfo.getPhotoList() != null) {
					userInfo.getPhotoList().remove(photo);
				}
				// After a successful delete, a ContactInfoRefresher runs on a new thread.
				new Thread(new ContactInfoRefresher(this)).start();
			} else {
				MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getResultCode()));
			}
			break;
		case 202:
			// A downloaded file is decoded into the photo strip when it is one of its photos.
			if (event.getResultCode() == 0) {
				nodeView.updatePhoto(event.getStringValue());
			}
			break;
		case 204:
			// Answers for other uploads are ignored, and uploadTask is cleared before the result
			// is read.
			if (uploadTask != null && event.getObject() == uploadTask) {
				uploadTask = null;
				if (event.getResultCode() == 0) {
					PhotoInfo photo = new PhotoInfo();
					photo.setUrl(event.getStringValue());
					photo.setThumbUrl(event.getExtraValue());
					// On success, a PhotoInfo built from the returned URL and thumbnail goes to
					// nodeHandler as message 0, and the loading dialog is not closed here.
					nodeHandler.obtainMessage(0, photo).sendToTarget();
				} else {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					MeshowUtil.showToastRes(this, R.string.kk_upload_failed);
				}
			}
			break;
		default:
			break;
		}
	}

	/** The user's groups, from the group manager. */
	@Override
	public final void onResult(ImMessageType type, int code, Object... results) {
		// Only a successful result whose first item is a non-empty list goes on; anything else
		// leaves the groups section as it is.
		if (code == 0 && results != null && results.length > 0 && results[0] instanceof List
				&& ((List) results[0]).size() > 0) {
			// The views are changed on the UI thread through runOnUiThread.
			runOnUiThread(new LayoutUpdater(this, (List) results[0]));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_namecard);
		Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("userid");
		// The id may come as a long or an int extra: any Number is widened to long, and anything
		// else gives 0.
		userId = id instanceof Number ? ((Number) id).longValue() : 0;
		isTask = getIntent().getBooleanExtra("istask", false);
		// Registered before the userId check, so after the early finish below, onDestroy still
		// unregisters it.
		listenerKey = MessageDispatcher.getInstance().register(this);

		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_namecard_title);
		findViewById(R.id.left_bt).setOnClickListener(new CloseClickListener(this));
		rightButton = (TextView) findViewById(R.id.right_bt);
		avatarView = (ImageView) findViewById(R.id.namecard_avatar);
		avatarView.setOnClickListener(new PhotoViewClickListener(this));
		nameText = (TextView) findViewById(R.id.namecard_name);
		idText = (TextView) findViewById(R.id.namecard_id);
		cityText = (TextView) findViewById(R.id.namecard_city);
		emptyView = findViewById(R.id.namecard_photo_layout);
		nodeView = (PhotoScroller) findViewById(R.id.namecard_photos);
		nodeView.setOnItemClickListener(new NameCardPhotoClickListener(this));
		nodeView.setOnItemLongClickListener(new PhotoLongClickListener(this));
		findViewById(R.id.namecard_dynamic).setOnClickListener(new NameCardDynamicClickListener(this));
		findViewById(R.id.namecard_fans).setOnClickListener(new FansOrFollowsClickListener(this, FansOrFollows.TYPE_FANS));
		findViewById(R.id.namecard_follows).setOnClickListener(
				new FansOrFollowsClickListener(this, FansOrFollows.TYPE_FOLLOWS));
		findViewById(R.id.namecard_cars).setOnClickListener(new CarsClickListener(this));
		photoLayout = findViewById(R.id.namecard_group_layout);
		memberView = (ListView) findViewById(R.id.namecard_groups);
		groupAdapter = new GroupMemberAdapter(this);
		danmaView = findViewById(R.id.namecard_action_bar);
		followButton = (TextView) findViewById(R.id.namecard_follow);
		followButton.setOnClickListener(new AttentionClickListener(this));
		actionButton = (TextView) findViewById(R.id.namecard_action);
		actionButton.setOnClickListener(new ActionClickListener(this));
		reportButton = findViewById(R.id.namecard_report);
		reportButton.setOnClickListener(new NameCardMessageClickListener(this));
		followTipView = findViewById(R.id.namecard_follow_tip);
		followTipView.setOnClickListener(new NameCardFollowClickListener(this));
		errorView = (TextView) findViewById(R.id.namecard_error);
		errorView.setOnClickListener(new NameCardClickListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		// The avatar size is 80 dp in pixels, so a density of 2.0 gives 160.
		imageLoader = new ImageLoader(this, (int) (80 * AppPaths.displayDensity));
		ImageCacheConfig config = new ImageCacheConfig("picture");
		config.cacheDir = ImageCacheFactory.getCacheDir(this);
		imageLoader.setImageDisplayer(new ImageDisplayer(this, config));

		// The own card gets the edit button and the profile-editor action but no follow or report.
		// Other cards get the enter-room action and no edit button.
		if (isOwnCard()) {
			rightButton.setText(R.string.kk_edit);
			rightButton.setOnClickListener(new ToggleClickListener(this));
			actionButton.setText(R.string.kk_namecard_edit_profile);
			followButton.setVisibility(View.GONE);
			reportButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
			actionButton.setText(R.string.kk_namecard_enter_room);
		}
		// The action bar starts invisible but keeps its space in the layout.
		danmaView.setVisibility(View.INVISIBLE);

		// This check comes after every view is set up, so the early finish still leaves onDestroy
		// with all of its views.
		if (userId <= 0) {
			Logger.error(TAG, "no user id");
			finish();
			return;
		}
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the editor reloads the card whatever the result code.
		if (requestCode == REQUEST_EDIT) {
			new Thread(new ContactInfoReloader(this)).start();
		} else if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// A null cameraFile reaches upload as null, which shows the file-not-found toast.
				upload(cameraFile == null ? null : cameraFile.getPath());
			} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
				// The gallery Uri is turned into a file path for the upload.
				upload(MeshowUtil.getImagePath(this, data.getData()));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves edit mode first, and a second back closes the screen.
		if (editable) {
			applyEditable(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The photo strip follows the activity's resume, pause and destroy.
		nodeView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		nodeView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listenerKey != null) {
			MessageDispatcher.getInstance().unregister(listenerKey);
			listenerKey = null;
		}
		if (uploadTask != null) {
			// An upload still in flight is cancelled through UploadManager.
			UploadManager.getInstance().cancel(uploadTask);
			uploadTask = null;
		}
		taskManager.flush();
		delayHandler.removeMessages(1);
		animHandler.removeMessages(0);
		// Dialogs still showing are dismissed so they are not left on a finished activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (nodeView != null) {
			nodeView.onDestroy();
		}
	}
}
