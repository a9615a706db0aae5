/*
 * Runs the broadcaster's mobile live mode inside RoomVideoChatLayout. The constructor hides the
 * normal video surface, shows the live control bar and inserts a camera preview surface plus a 1×1
 * surface. Both surfaces go to a VideoLive player that calls back through VideoLiveListener.
 * Callbacks that change views go through MobileLiveHandler. Buttons and the exit and network-retry
 * dialogs use small listener classes that read and clear this object's package-private fields.
 * stopLive releases the player and surfaces, leaving them null; repeated calls skip that teardown
 * but still send the close message.
 */
package com.galmeto.meshow.room.mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.room.RoomMode;
import com.galmeto.meshow.room.videoplayer.VideoLive;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

import org.json.JSONObject;

public class RoomModeMobileLive implements RoomMode, VideoLive.VideoLiveListener {
	private static final String TAG = RoomModeMobileLive.class.getSimpleName();
	/**
	 * Set by notifyNetworkDisconnected and cleared by either of its buttons or by reset.
	 */
	DialogBuilder retryDialog;
	/**
	 * Set by showExitDialog and cleared by either of its buttons or by reset.
	 */
	DialogBuilder goOnDialog;
	private Button endLiveBtn;
	private RoomVideoChatLayout chatLayout;
	private ChatRoomInfo messageSender;
	private StartListener startListener;
	private RelativeLayout liveControlBar;
	private SurfaceView previewView;
	private SurfaceView dummyView;
	/**
	 * Null after stopLive. Each listener in this package checks it before use.
	 */
	VideoLive livePlayer;
	Context context;
	/**
	 * Mirrors the flash state last requested. A camera switch resets it to false.
	 */
	boolean flashOn;
	ImageView switchCameraBtn;
	ImageView flashBtn;

	Handler handler = new MobileLiveHandler(this);

	RoomModeMobileLive(Context context, RoomVideoChatLayout frameLayout,
			ChatRoomInfo messageSender) {
		this.context = context;
		this.messageSender = messageSender;
		this.chatLayout = frameLayout;

		((View) frameLayout.findViewById(R.id.surfaceview))
				.setVisibility(View.GONE);

		liveControlBar = (RelativeLayout) frameLayout
				.findViewById(R.id.live_control_bar);
		liveControlBar.setVisibility(View.VISIBLE);
		
		previewView = new SurfaceView(this.context);
		previewView.getHolder().setKeepScreenOn(true);
		// The preview is the screen's short side wide at a 4:3 ratio: 1080 px wide gives 1080 × 3
		// / 4 = 810 px high.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppPaths.screenShortSide,
				AppPaths.screenShortSide * 3 / 4);
		previewView.setLayoutParams(params);
		// the control bar is aligned to this id below
		previewView.setId(1);
		
		// A 1×1 surface handed to VideoLive alongside the preview.
		dummyView = new SurfaceView(this.context);
		dummyView.getHolder().setKeepScreenOn(true);
		params = new ViewGroup.LayoutParams(1, 1);
		dummyView.setLayoutParams(params);
		
		Logger.error(TAG, "123====== liveControlBarLayout index = " + frameLayout.indexOfChild(liveControlBar));
		
		// The preview goes in one slot before the control bar. With the bar at index 3, the
		// preview lands at 2 and the bar moves to 4. The dummy then takes index 3, right after the
		// preview. A bar at index 0 gives index -1, which appends at the end.
		frameLayout.addView(previewView, frameLayout.indexOfChild(liveControlBar) - 1);
		frameLayout.addView(dummyView, frameLayout.indexOfChild(previewView) + 1);

		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) liveControlBar
				.getLayoutParams();
		// Aligns the bar's bottom with the view whose id is 1, the preview.
		rlParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		liveControlBar.setLayoutParams(rlParams);

		switchCameraBtn = (ImageView) liveControlBar
				.findViewById(R.id.switch_camera_btn);
		// The switch-camera button is shown only when the device has more than one camera.
		if (MeshowUtil.getCameraCount(this.context) > 1) {
			switchCameraBtn.setVisibility(View.VISIBLE);
		}
		flashBtn = (ImageView) frameLayout.findViewById(R.id.flash_closed_btn);
		// Same margin rule as MobileLiveHandler's case 2: a 10 dp left margin when flash shows
		// without switch-camera.
		if (flashBtn.getVisibility() == View.VISIBLE
				&& (switchCameraBtn == null || switchCameraBtn.getVisibility() != View.VISIBLE)) {
			RelativeLayout.LayoutParams fbParams = (RelativeLayout.LayoutParams) flashBtn
					.getLayoutParams();
			fbParams.setMargins((int) (10 * AppPaths.displayDensity), 0, 0, 0);
			flashBtn.setLayoutParams(fbParams);
		}

		livePlayer = new VideoLive(this.context, previewView, dummyView);
		livePlayer.setVideoLiveListener(this);

		if (switchCameraBtn != null) {
			switchCameraBtn
					.setOnClickListener(new SwitchCameraClickListener(this));
		}

		flashBtn.setOnClickListener(new FlashClickListener(this));

		endLiveBtn = (Button) frameLayout.findViewById(R.id.live_end_btn);
		endLiveBtn.setOnClickListener(new EndLiveClickListener(this));
	}

	@Override
	public void pause() {
	}

	public void setStartListener(StartListener listener) {
		this.startListener = listener;
	}

	@SuppressLint("ResourceAsColor")
	public void showExitDialog(ExitResultCallback resultListener) {
		if (goOnDialog == null || !goOnDialog.isShowing()) {
			goOnDialog = new DialogBuilder(context);
			goOnDialog.disableCancelOnTouchOutside();
			goOnDialog.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
			goOnDialog.setMessage(R.string.kk_live_exit);
			goOnDialog.setPositiveButton(R.string.kk_live_go_on,
					new GoOnClickListener(this, resultListener));
			goOnDialog.setNegativeButton(R.string.kk_cancel,
					new CancelClickListener(this, resultListener));
			goOnDialog.setCancelable(false);
			goOnDialog.create().show();
		}
	}

	public void setUrl(String liveUrl) {
		if (livePlayer != null) {
			livePlayer.setUrl(liveUrl);
		}
	}

	@Override
	public void setPaused(boolean isPause) {
		if (!isPause) {
			Logger.error(TAG, "=======RoomModeMobileLive onPause");
			stopLive();
		}

	}

	@Override
	public boolean onMsgHandled(int msgHandlerId, JSONObject jsonData) {
		return false;
	}

	@Override
	public void reset() {
		stopLive();
		if (retryDialog != null && retryDialog.isShowing()) {
			retryDialog.dismiss();
			retryDialog = null;
		}
		if (goOnDialog != null && goOnDialog.isShowing()) {
			goOnDialog.dismiss();
			goOnDialog = null;
		}

	}

	/**
	 * Each piece is released only while still present, so repeated calls are harmless for views.
	 * The close message of type 2 is sent on every call.
	 */
	public void stopLive() {
		if (livePlayer != null) {
			livePlayer.onStopLive();
			livePlayer = null;
		}
		if (previewView != null) {
			previewView.setVisibility(View.GONE);
			chatLayout.removeView(previewView);
			previewView = null;
		}
		if (dummyView != null) {
			dummyView.setVisibility(View.GONE);
			chatLayout.removeView(dummyView);
			dummyView = null;
		}
		if (liveControlBar != null) {
			liveControlBar.setVisibility(View.GONE);
		}

		String stopLiveMsg = ChatMessageFactory.buildCloseMessage(2);
		messageSender.sendMessage(stopLiveMsg);
	}

	@Override
	public void notifyNetworkDisconnected(boolean disconnected) {
		// With a disconnect reported and getNetworkType above 0, the user chooses retry or end. In
		// every other case the live stops at once.
		if (disconnected && MeshowUtil.getNetworkType(context) > 0) {
			if (retryDialog == null || !retryDialog.isShowing()) {
				retryDialog = new DialogBuilder(context);
				retryDialog.disableCancelOnTouchOutside();
				retryDialog.setMessage(R.string.kk_live_newwork_disconnected);
				retryDialog.setPositiveButton(R.string.kk_live_retry,
						new MobileLiveRetryClickListener(this));
				retryDialog.setNegativeButton(R.string.kk_live_end,
						new EndDialogClickListener(this));
				retryDialog.setCancelable(false);
				retryDialog.create().show();
			}
		} else {
			stopLive();
		}

	}

	@Override
	public void notifyStartLive(boolean success) {
		if (startListener != null) {
			if (success) {
				startListener.onStart();
			} else {
				startListener.onStart();
				handler.sendEmptyMessage(3);
			}
		}

	}

	@Override
	public void setFlashMode(boolean isOpen) {
		Message msg = handler.obtainMessage(2);
		msg.arg1 = isOpen ? 1 : 0;
		handler.sendMessage(msg);
	}
}
