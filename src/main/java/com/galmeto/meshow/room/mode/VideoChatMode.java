/*
 * Room mode that plays one video URL in a view inflated into the room layout, in place of the
 * layout's surface view. The constructor hides the surface view and adds the video view at index
 * 0, behind the layout's other children, then starts playback at once. When the video ends,
 * VideoCompletionListener switches the layout to mode 1. reset removes and releases the view.
 */
package com.galmeto.meshow.room.mode;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.VideoPlayView;
import com.galmeto.meshow.room.RoomMode;

import org.json.JSONObject;

public class VideoChatMode implements RoomMode {
	private static final String TAG = VideoChatMode.class.getSimpleName();
	private Context context;
	private RoomVideoChatLayout layout;
	private View rootView;
	private String url;
	private VideoPlayView videoPlayView;
	
	public VideoChatMode(RoomVideoChatLayout layout, String url) {
		this.url = url;
		this.layout = layout;
		context = layout.getContext();
		layout.findViewById(R.id.surfaceview).setVisibility(View.GONE);
		rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_mode_video, null);
		// The size comes from RoomVideoChatLayout's static viewWidth and viewHeight, read at
		// construction time.
		RelativeLayout.LayoutParams svp = new RelativeLayout.LayoutParams(RoomVideoChatLayout.viewWidth, RoomVideoChatLayout.viewHeight);
		rootView.setLayoutParams(svp);
		layout.addView(rootView, 0);
		
		videoPlayView = (VideoPlayView) rootView.findViewById(R.id.videoplay);
		videoPlayView.setOnCompletionListener(new VideoCompletionListener(this, layout));
		// The context must be an Activity, since the default display is taken from its window
		// manager.
		videoPlayView.setDisplay(((Activity) context).getWindowManager().getDefaultDisplay());
		videoPlayView.play(url);
	}
	
	@Override
	public final void pause() {
		if (videoPlayView != null) {
			videoPlayView.pause();
		}
	}

	/**
	 * Playback is resumed whatever the argument is.
	 */
	@Override
	public final void setPaused(boolean playing) {
		if (videoPlayView != null) {
			videoPlayView.resume();
		}
	}

	@Override
	public final boolean onMsgHandled(int what, JSONObject data) {
		// Returns false for every message code.
		return false;
	}

	@Override
	public final void reset() {
		// After reset, pause and setPaused do nothing because videoPlayView is null.
		layout.removeView(rootView);
		rootView = null;
		if (videoPlayView != null) {
			videoPlayView.release();
			videoPlayView = null;
		}
		url = null;
	}

}
