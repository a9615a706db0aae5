/*
 * Compose screen for sharing the ShareMessage passed as the "share" extra. onCreate wires the back
 * and share buttons to BackClickListener and ShareClickListener, picks a thumbnail by message kind
 * and, for kind 9, trims the text to fit. Selecting Sina needs a valid binding; without one, a
 * bind dialog can lead through WeiboHandler to SSO authorization, whose result returns via
 * onActivityResult. Binding outcomes arrive as dispatcher events in onResult. Package-private
 * fields such as sinaSelected, loadingDialog and pendingRequests are shared with those helper
 * classes.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ShareMessage;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class ShareActivity extends Activity implements ResultListener, com.weibo.sdk.android.net.RequestListener {

	private final int mode = 1;
	/**
	 * Platform chosen for binding. choiceSina sets it to 2, and WeiboHandler only acts when it is
	 * 2.
	 */
	int platformType;
	com.weibo.sdk.android.sso.SsoHandler ssoHandler;
	com.weibo.sdk.android.Weibo weiboAuth;

	final String TAG = ShareActivity.class.getSimpleName();

	ShareMessage shareInfo;

	/** 新浪是否已经选中 */
	boolean sinaSelected;

	/** 空间是否已经选中 */
	boolean qzoneSelected;
	
	/** 分享到新浪微博时，是否刚才已经绑定过新浪 */
	private boolean sinaBound;

	private String listenerKey;

	private ImageView sinaIcon;
	EditText contentEdit;

	/**
	 * Created lazily by ShareClickListener and dismissed by the success, failure and Weibo
	 * callbacks.
	 */
	LoadingDialog loadingDialog;

	ImageView thumbView;
	ProgressBar thumbProgress;

	/**
	 * Set once the thumbnail is final. ShareClickListener refuses to share kind 8 until it is
	 * true.
	 */
	boolean thumbLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_share_layout);
		// Registering first lets dispatcher events reach onResult for the activity's whole life;
		// onDestroy unregisters with this key.
		listenerKey = MessageDispatcher.getInstance().register(this);
		Logger.info(TAG, "Share onCreate");
		shareInfo = (ShareMessage) getIntent().getSerializableExtra("share");
		TextView titleTextView = (TextView) findViewById(R.id.kk_title_text);
		titleTextView.setText(UserSession.getInstance().getAppConfig().getRoomShareToFriend());
		ImageView backBt = (ImageView) findViewById(R.id.left_bt);
		backBt.setOnClickListener(new BackClickListener(this));
		TextView shareBt = (TextView) findViewById(R.id.right_bt_text);
		shareBt.setVisibility(View.VISIBLE);
		shareBt.setText(getString(R.string.kk_room_share));
		shareBt.setOnClickListener(new ShareClickListener(this));

		sinaIcon = (ImageView) findViewById(R.id.share_sina);

		contentEdit = (EditText) findViewById(R.id.share_edit_text);

		// The share extra must be present, because shareInfo is dereferenced from here on without
		// a null check.
		Logger.info(TAG, "roomName=" + shareInfo.getUserName());

		thumbView = (ImageView) findViewById(R.id.share_pic);
		thumbProgress = (ProgressBar) findViewById(R.id.pic_progress);

		// Kind 8 shows a remote thumbnail. When offline (network type 0) or when the footer holds
		// no URL, the bundled placeholder is used and marked ready at once. Otherwise a
		// ThumbLoadTask, tagged on the view, downloads the image while a spinner shows.
		if (shareInfo.getKind() == 8) {
			if (MeshowUtil.getNetworkType(this) == 0) {
				thumbView.setImageResource(R.drawable.kk_share_pic_tumb);
				thumbLoaded = true;
			} else {
				String thumbUrl = shareInfo.getFooter();
				if (!TextUtils.isEmpty(thumbUrl)) {
					thumbProgress.setVisibility(View.VISIBLE);
					ThumbLoadTask task = new ThumbLoadTask(this);
					thumbView.setTag(task);
					task.execute(thumbUrl);
				} else {
					thumbView.setImageResource(R.drawable.kk_share_pic_tumb);
					thumbLoaded = true;
				}
			}
		} else {
			// Other kinds start from the placeholder. They then prefer a local image file at the
			// sender path, or a bundled chart background when the message is confirmed.
			thumbView.setImageResource(R.drawable.kk_share_pic_tumb);
			if (shareInfo.getSender() != null) {
				Bitmap currentAvatarImage = null;
				try {
					currentAvatarImage = BitmapFactory.decodeFile(shareInfo.getSender());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (currentAvatarImage != null) {
					ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
					// Width is fixed at 80 dp and height keeps the aspect ratio: at density 2, a
					// 300x150 image gives 160x80 pixels.
					layoutParams.width = (int) (80 * AppPaths.displayDensity);
					layoutParams.height = (int) (80 * AppPaths.displayDensity * currentAvatarImage.getHeight()
							/ currentAvatarImage.getWidth());
					thumbView.setLayoutParams(layoutParams);
					thumbView.setImageBitmap(currentAvatarImage);
				}
			} else if (shareInfo.isConfirmed()) {
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
						R.drawable.kk_dynamic_default_chart_bg_5);
				Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null) {
					ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
					layoutParams.width = (int) (80 * AppPaths.displayDensity);
					layoutParams.height = (int) (80 * AppPaths.displayDensity * bitmap.getHeight() / bitmap.getWidth());
					thumbView.setLayoutParams(layoutParams);
					thumbView.setImageBitmap(bitmap);
				}
			}
		}

		if (shareInfo.getKind() == 9){
			AppConfig appConfig = UserSession.getInstance().getAppConfig();
			final String content = shareInfo.getContent();
			// Kind 9 caps the editable text at 140 characters minus the length of the formatted
			// suffix; a 20-character suffix gives a cap of 120.
			int maxLength = 140 - String.format(appConfig.getShareSuffixFormat(), shareInfo.getNumber()).length();
			InputFilter filter[] = new InputFilter[1];
			filter[0] = new InputFilter.LengthFilter(maxLength);
			contentEdit.setFilters(filter);
			String tempContent = content;
			// Longer text is cut to maxLength-3 characters plus "...", landing exactly on the cap:
			// 150 characters with a cap of 120 become 117 plus 3.
			if (content.length() > maxLength){
				tempContent = tempContent.substring(0,maxLength-3) + "...";
			} 
			
			contentEdit.setText(tempContent);
		}

		//只来之微博
		switch (shareInfo.getChannel()) {
		case 2:
			sinaIcon.setImageResource(R.drawable.kk_share_sina_none);
			choiceSina(findViewById(R.id.share_sina));
			break;
		}
	}

	/**
	 * Share requests still awaiting completion. ShareClickListener resets and increments it, and
	 * ShareRequestListener finishes the activity when it returns to zero.
	 */
	int pendingRequests = 0;

	Handler handler = new WeiboHandler(this);

	/**
	 * Toggles the Sina target. Deselecting always succeeds. Selecting needs a bound account with
	 * valid authorization; otherwise platformType becomes 2 and a bind dialog opens.
	 */
	public void choiceSina(View view) {
		if (sinaSelected) {
			sinaSelected = false;
			sinaIcon.setImageResource(R.drawable.kk_share_sina_none);
		} else {
			if (UserSession.getInstance().isSinaBound() && UserSession.getInstance().isSinaAuthValid()){
				sinaSelected = true;
				sinaIcon.setImageResource(R.drawable.kk_share_sina_bind);
			} else {
				platformType=2;
				// 没有绑定第三方帐号
				int msgRes,titleRes;
				switch (platformType) {
				case 2:
					msgRes = R.string.kk_room_share_weibo_bind_hint;
					titleRes = R.string.kk_room_share_string_bind;
					break;
				default:
					msgRes = R.string.kk_room_share_weibo_bind_hint;
					titleRes = R.string.kk_room_share_string_bind;
				}
				DialogBuilder dialog = new DialogBuilder(this);
				dialog.setTitle(getString(R.string.app_name))
				.setMessage(getString(msgRes))
				.setNegativeButton(R.string.kk_cancel, new BindCancelListener(this))
				.setPositiveButton(titleRes, new BindConfirmListener(this));
				// Non-cancelable so a back press does not close the dialog; its buttons' listeners
				// decide the next step.
				dialog.setCancelable(false);
				dialog.setOnDismissListener(new BindDialogDismissListener(this));
				dialog.create().show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO authorization returns through this activity result, which is forwarded only once
		// WeiboHandler has created the SSO handler.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onError(com.weibo.sdk.android.WeiboException exception) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		MeshowUtil.showToastRes(getApplicationContext(), R.string.kk_init_failed);
	}

	@Override
	public final void onComplete(String paramString) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Copies the edited text into the message's reason, then formats the final text through
	 * ShareMessage; returns null when no message is loaded. Called from ShareClickListener and
	 * from ShareRunnable's thread.
	 */
	final String buildShareContent() {
		if (shareInfo == null) {
			return null;
		} else {
			shareInfo.setReason(contentEdit.getText().toString());
			return ShareMessage.buildShareText(this, shareInfo);
		}
	}
	
	@Override
	public final void onResult(MessageEvent event) {
		// Event 10001015 with result 0 or 1150103 counts as success. It stores a non-empty
		// nickname, flags the Sina info as changed and clears sinaBound.
		if (event.getType() == 10001015) {
			if (event.getResult() == 0 || event.getResult() == 1150103) {
				if (!TextUtils.isEmpty(event.getContent())) {
					UserSession.getInstance().setSinaNickname(event.getContent());
				}
				UserSession.getInstance().setSinaInfoChanged(true);
				sinaBound = false;
			} else {
				MeshowUtil.showToastRes(this, R.string.kk_error_weibo_server);
			}
		} else if (event.getType() == 10097) {
			if (event.getResult() == 0) {
				MeshowUtil.showToastRes(this, R.string.kk_auth_success);
				sinaIcon.setImageResource(R.drawable.kk_share_sina_bind);
				sinaSelected = true;
				sinaBound = true;
			} else {
				MeshowUtil.showToastRes(this, R.string.kk_error_weibo_server);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// If Sina was bound on this screen and event 10001015 did not clear the flag, Sina sharing
		// is switched off in the session.
		if (sinaBound) {
			UserSession.getInstance().setSinaShareEnabled(false);
		}
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		MessageDispatcher.getInstance().unregister(listenerKey);
		listenerKey = null;
		sinaIcon = null;
		contentEdit = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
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

}
