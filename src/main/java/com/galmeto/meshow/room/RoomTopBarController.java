/*
 * Drives the room's top bar and the drop-down list of video, audio and HD rows under it. The
 * constructor looks up the views once, paints the current quality mode read from UserSession, and
 * wires the click listeners. Showing and hiding never touch the bar directly: showTopBar,
 * hideTopBar and the auto-hide methods queue what-codes 1 and 2 on the shared RoomTopBarHandler,
 * which runs the animations, and the animation listeners then update the lock state, back button
 * and wireless icon. onSizeChanged, called back by RoomVideoChatLayout, keeps the switch
 * visibility and the icons in step with mode changes.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.mode.SizeChangeListener;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

public class RoomTopBarController implements SizeChangeListener {
	private static final String TAG = RoomTopBarController.class
			.getSimpleName();

	/**
	 * Root that the constructor searched for the bar and the list; dispatchTopBarTouch forwards
	 * events to it.
	 */
	private View rootView;
	View topBar;
	ImageView backButton;
	View videoAudioLayout;
	ImageView videoAudioIcon;
	ImageView videoAudioArrow;
	/**
	 * Drop-down list of mode rows; whether it is shown decides if onSizeChanged repaints the rows
	 * or only the switch.
	 */
	View topList;
	View videoModeLayout;
	View audioModeLayout;
	View hdVideoModeLayout;
	Context context;
	ImageView wirelessIcon;
	/**
	 * Created in the field initializer, before the constructor body runs, with the no-argument
	 * Handler constructor, so it binds to the Looper of the thread building the controller; that
	 * thread must have one or construction throws. All show, hide, HD and wireless-icon work is
	 * queued here.
	 */
	Handler handler = new RoomTopBarHandler(this);

	/**
	 * Null until setControlListener is called; while it is null or locked, the auto-hide methods
	 * queue nothing.
	 */
	RoomControlListener controlListener;

	RoomVideoChatLayout videoChatLayout;

	/**
	 * Requires the root to hold the bar and list ids, the bar to hold the back button and switch
	 * layout, and the list to hold the three mode rows.
	 */
	public RoomTopBarController(View paramView, RoomVideoChatLayout paramRoomVideoChatLayout,
			boolean useNormalVideoMode) {
		this.rootView = paramView;

		this.topBar = paramView.findViewById(R.id.room_top_bar);

		this.topList = paramView.findViewById(R.id.room_top_list);

		this.backButton = ((ImageView) this.topBar.findViewById(R.id.back_btn));

		this.videoChatLayout = paramRoomVideoChatLayout;
		// Registers this controller so the layout calls onSizeChanged on mode changes.
		this.videoChatLayout.setModeListener(this);

		this.context  = this.topBar.getContext();

		this.videoAudioLayout = this.topBar
				.findViewById(R.id.room_top_bar_video_audio_layout);

		this.videoAudioArrow = ((ImageView) this.videoAudioLayout.findViewById(R.id.room_top_bar_video_audio_arrow));

		this.videoAudioIcon = ((ImageView) this.videoAudioLayout.findViewById(R.id.room_top_bar_video_audio_icon));

		this.videoModeLayout = this.topList.findViewById(R.id.video_mode_layout);

		this.audioModeLayout = this.topList.findViewById(R.id.audio_mode_layout);

		this.hdVideoModeLayout = this.topList.findViewById(R.id.hd_video_mode_layout);

		// Runs only after topList and hdVideoModeLayout are found above, because it reads both.
		updateVideoMode(useNormalVideoMode);

		// mobile networks and wifi keep separate video quality settings
		if(MeshowUtil.isFastMobileNetwork(context)){
			int videoQuality = UserSession.getInstance().getMobileMode();
			// Modes 1, 4 and 5 each set their own icon and mark videoModeLayout, audioModeLayout
			// or hdVideoModeLayout as pressed while clearing the other two; any other value leaves
			// the layout's defaults.
			switch (videoQuality) {
			case 1:
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_video_btn_normal);
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.audioModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				break;
			case 4:

				this.videoAudioIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);
				this.audioModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				break;
			case 5:
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_hd_video_btn_normal);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.audioModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				break;
			}

		}
		else{
			int videoQuality = UserSession.getInstance().getWifiMode();
			// Same mapping as the branch above, but taken from the wifi setting.
			switch (videoQuality) {
			case 1:
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_video_btn_normal);
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.audioModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				break;
			case 4:

				this.videoAudioIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);
				this.audioModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				break;
			case 5:
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_hd_video_btn_normal);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.audioModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				break;
			}
		}

		this.videoAudioLayout.setOnClickListener(new VideoToggleClickListener(
				this));

		this.topBar.setOnClickListener(new AutoHideClickListener(this));

		this.hdVideoModeLayout.setOnClickListener(new HdVideoClickListener(this));

		this.videoModeLayout.setOnClickListener(new TopBarVideoModeClickListener(
				this));

		this.audioModeLayout.setOnClickListener(new TopBarAudioModeClickListener(
				this));
	}

	/**
	 * Opens the drop-down: it flips the arrow up, repaints the rows for mode 4 or 1 from the
	 * current network's setting, and then shows the list and plays the slide-in animation on it.
	 * Mode 5 and any other value change only the arrow, leaving the row backgrounds and the icon
	 * as they were.
	 */
	static void showTopList(RoomTopBarController controller) {
		Animation localAnimation = AnimationUtils.loadAnimation(controller.context,
				R.anim.kk_video_audio_chage_down_in);
		localAnimation.setAnimationListener(new ControlsAnimationListener(controller));
		int mode;
		if (MeshowUtil.isFastMobileNetwork(controller.context))
			mode = UserSession.getInstance().getMobileMode();
		else
			mode = UserSession.getInstance().getWifiMode();
		controller.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_up);
		if (mode == 4) {
			controller.videoAudioIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);
			controller.audioModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
			controller.videoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
			controller.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
		} else if (mode == 1) {
			controller.videoAudioIcon.setImageResource(R.drawable.kk_room_video_btn_normal);
			controller.videoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
			controller.audioModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
			controller.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
		}
		controller.topList.setVisibility(View.VISIBLE);
		controller.topList.startAnimation(localAnimation);
	}

	/**
	 * Hides the list at once with no animation, and INVISIBLE keeps its layout space. A null list
	 * is ignored.
	 */
	static void hideTopList(RoomTopBarController controller) {
		if (controller.topList != null)
			controller.topList.setVisibility(View.INVISIBLE);
	}

	/**
	 * Cancels any queued show or hide first, so at most one stays pending, then queues what-code 1
	 * only if the bar is not on screen. isShown is also false when an ancestor is hidden, so a bar
	 * inside a hidden parent still gets a show queued. With delay 0, the show runs on a later pass
	 * of the looper, not inline.
	 */
	public final void showTopBar() {
		cancelPendingMessages();
		if (!this.topBar.isShown()) {
			Message localMessage = this.handler.obtainMessage(1);
			this.handler.sendMessageDelayed(localMessage, 0L);
		}
	}

	/**
	 * Modes fall into two groups, {0, 3} and {1, 2, 4}. A move between the groups, or a first call
	 * with prevMode -1, only sets the switch visibility; leaving {1, 2, 4} for {0, 3} also queues
	 * code 96 with arg1 8, which hides the wireless icon. Only other changes reach the icon
	 * branches. For example, onSizeChanged(4, 1) repaints for mode 1, while onSizeChanged(0, 1)
	 * takes the first branch and leaves the icons alone, and onSizeChanged(0, 5) does nothing.
	 */
	@Override
	public final void onSizeChanged(int prevMode, int newMode) {
		Logger.verbose(TAG, "onModeChanged:" + prevMode + "->" + newMode);
		if ((prevMode == 3) || (prevMode == 0)) {
			if ((newMode == 4) || (newMode == 1) || (newMode == 2)) {
				// The switch is visible only when room info is known and the viewer is not the
				// room owner. The hidden switch is INVISIBLE, so it still takes its space.
				if ((this.roomInfo != null) && (this.roomInfo.getOwnerId() != UserSession.getInstance().getUserId()))
					this.videoAudioLayout.setVisibility(View.VISIBLE);
				else
					this.videoAudioLayout.setVisibility(View.INVISIBLE);
			}
		} else if (((prevMode == 4) || (prevMode == 1) || (prevMode == 2))
				&& ((newMode == 3) || (newMode == 0))) {
			if (this.handler != null) {
				Message localMessage = this.handler
						.obtainMessage(96, 8, 0);
				this.handler.sendMessage(localMessage);
			}
			if ((this.roomInfo != null) && (this.roomInfo.getOwnerId() != UserSession.getInstance().getUserId()))
				this.videoAudioLayout.setVisibility(View.VISIBLE);
			else
				this.videoAudioLayout.setVisibility(View.INVISIBLE);
		} else if (prevMode == -1) {
			if ((this.roomInfo != null)
					&& (this.roomInfo.getOwnerId() != UserSession.getInstance()
							.getUserId())) {
				this.videoAudioLayout.setVisibility(View.VISIBLE);
			} else {
				this.videoAudioLayout.setVisibility(View.INVISIBLE);
			}
		} else if (newMode == 1) {
			// With the list open, the three rows are repainted and the arrow stays up; with it
			// closed, only the icon, the down arrow and the switch background change. The same
			// split repeats for modes 4 and 5.
			if ((this.topList != null) && (this.topList.isShown())) {
				this.audioModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_video_btn_normal);

				this.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_up);
			} else {
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_video_btn_normal);

				this.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_dowm);

				this.videoAudioLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
			}

		} else if (newMode == 4) {
			if ((this.topList != null) && (this.topList.isShown())) {
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.audioModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);

				this.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_up);
			} else {
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);

				this.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_dowm);

				this.videoAudioLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
			}
		}
		else if (newMode == 5) {
			if ((this.topList != null) && (this.topList.isShown())) {
				audioModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.videoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
				this.hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_hd_video_btn_normal);

				this.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_up);
			} else {
				this.videoAudioIcon.setImageResource(R.drawable.kk_room_hd_video_btn_normal);

				this.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_dowm);

				this.videoAudioLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
			}
		}
	}

	/**
	 * Null until setRoomInfo is called.
	 */
	private UserCardInfo roomInfo;

	/**
	 * Accepts null, which leaves no touch listener attached and makes the animation listeners skip
	 * their code 96 messages.
	 */
	public final void setWirelessIcon(ImageView paramImageView) {
		this.wirelessIcon = paramImageView;

		if (this.wirelessIcon != null)
			this.wirelessIcon
					.setOnTouchListener(new WirelessPlansTouchListener(this));
	}

	/**
	 * Stores the info that onSizeChanged compares with the session user, but does not itself
	 * change the switch visibility; that waits for the next onSizeChanged. The name updater is a
	 * posted Runnable rather than code 1 or 2, so the cancelPendingMessages inside showTopBar does
	 * not remove it.
	 */
	final void setRoomInfo(UserCardInfo paramRoomInfo) {
		this.roomInfo = paramRoomInfo;
		this.handler.post(new TopBarNameUpdater(this, paramRoomInfo));
		showTopBar();
	}

	public final void setControlListener(RoomControlListener paramPanelController) {
		this.controlListener = paramPanelController;
	}

	/**
	 * true keeps the HD row's visibility and uses the normal video label; false also hides the HD
	 * row with GONE, which removes its space. In this code, code 3 from showHdVideoMode is what
	 * shows the row again.
	 */
	public final void updateVideoMode(boolean isUseNormalVideoMode) {
		if (isUseNormalVideoMode) {
			TextView modeText = (TextView) this.topList.findViewById(R.id.video_mode_txt);

			modeText.setText(R.string.kk_room_normal_video_mode_str);
		} else {
			this.hdVideoModeLayout.setVisibility(View.GONE);

			TextView modeText = (TextView) this.topList.findViewById(R.id.video_mode_txt);

			modeText.setText(R.string.kk_room_video_mode_str);
		}
	}

	/**
	 * Returns whether the root consumed the forwarded event.
	 */
	final boolean dispatchTopBarTouch(MotionEvent paramMotionEvent) {
		return this.rootView.dispatchTouchEvent(paramMotionEvent);
	}

	final boolean isTopBarShown() {
		return this.topBar.isShown();
	}

	/**
	 * Closes the list at once. Then, only if the bar is on screen, it replaces any pending show or
	 * hide with an immediate hide whose arg1 0 makes HideAnimationListener unlock the control
	 * listener at the end.
	 */
	final void hideTopBar() {
		if (this.topList.isShown())
			this.topList.setVisibility(View.INVISIBLE);
		if (this.topBar.isShown()) {
			cancelPendingMessages();
			Message localMessage = this.handler.obtainMessage(2);
			localMessage.arg1 = 0;
			this.handler.sendMessageDelayed(localMessage, 0L);
		}
	}

	/**
	 * Removes only codes 1 and 2; posted Runnables and codes 3 and 96 stay queued. The hasMessages
	 * checks just skip removal when nothing matches.
	 */
	public final void cancelPendingMessages() {
		if (this.handler.hasMessages(1))
			this.handler.removeMessages(1);
		if (this.handler.hasMessages(2))
			this.handler.removeMessages(2);
	}

	/**
	 * Unlike cancelPendingMessages, this keeps a pending show.
	 */
	public final void cancelHide() {
		if (this.handler.hasMessages(2))
			this.handler.removeMessages(2);
	}

	public final void showHdVideoMode() {
		Message localMessage=handler.obtainMessage(3);
		handler.sendMessageDelayed(localMessage, 0);
	}

	/**
	 * Restarts the five-second countdown: showTopBar has already dropped any earlier hide, so the
	 * one queued here is the only one pending. For example, calls at 0 ms and at 3000 ms hide the
	 * bar at 8000 ms, not at 5000 ms. Nothing is queued when there is no control listener or it is
	 * locked, so a locked bar stays up.
	 */
	public final void resetAutoHide() {
		showTopBar();
		if ((this.controlListener == null)
				|| (this.controlListener.isLocked())) {
			return;
		}
		Message localMessage = this.handler.obtainMessage(2);
		localMessage.arg1 = 0;
		this.handler.sendMessageDelayed(localMessage, 5000L);
	}

	/**
	 * Unlike resetAutoHide, this cancels nothing, so an earlier queued hide still fires, and two
	 * calls queue two hides, each 5000 ms after its call.
	 */
	public final void scheduleAutoHide() {
		if ((this.controlListener == null)
				|| (this.controlListener.isLocked())) {
			return;
		}
		Message localMessage = this.handler.obtainMessage(2);
		localMessage.arg1 = 0;
		this.handler.sendMessageDelayed(localMessage, 5000L);
	}
}
