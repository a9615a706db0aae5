/*
 * Shows a cover picture over the room's video surface. The constructor inserts a full-size
 * ImageView into the container. loadCover fetches the picture on a CoverLoadTask that fills that
 * view. reset queues message 1 to a CoverHandler, which cancels the pending task and detaches the
 * view. Both the task and the handler read this object's fields directly.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galmeto.meshow.R;

public class AudioModeCoverView extends VideoPlayerMode {

	static final String TAG = AudioModeCoverView.class.getSimpleName();
	CoverLoadTask loadTask;
	RoomVideoChatLayout videoLayout;
	ImageView coverImage;
	private Handler coverHandler = new CoverHandler(this);
	boolean keepDefault ;

	AudioModeCoverView(RoomVideoChatLayout container,
			boolean disablePauseFrame, Context ctx) {
		super(container, disablePauseFrame, ctx,4);
		videoLayout = container;
		coverImage = new ImageView(container.getContext());
		coverImage.setId(R.string.onlive_icon_tip);
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		coverImage.setLayoutParams(surfaceView.getLayoutParams());
		if (container.findViewById(R.string.onlive_icon_tip) != null) {
			// When another view with this id is already in the container, the cover goes one slot
			// before it. If that view is child 0, the index is -1, which addView treats as the
			// end.
			int index = container.indexOfChild(container
					.findViewById(R.string.onlive_icon_tip)) - 1;
			container.addView(coverImage, index);
			videoPlayer.setOnliveFlag(true);
		} else {
			container.addView(coverImage);
		}
	}

	@Override
	public final void reset() {
		super.reset();
		if (coverImage != null) {
			coverImage.setImageBitmap(null);
		}
		coverHandler.sendEmptyMessage(1);
	}

	public final void showDefaultCover() {
		coverImage.setImageResource(R.drawable.kk_room_audio_mode_def_pic);
	}

	/** Loads the cover picture over the default one. */
	public final void loadCover(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		loadTask = new CoverLoadTask();
		loadTask.owner = this;
		loadTask.execute(url);
	}
}
