/*
 * SurfaceView that plays a clip with one MediaPlayer drawn onto its own surface. The constructor
 * builds the player. When videoUrl is not empty, surfaceCreated rebuilds the player if needed,
 * resets it, binds the display and prepares the clip asynchronously. surfaceDestroyed releases it
 * and clears both state flags. The view resizes itself only after onPrepared and
 * onVideoSizeChanged have both fired, in either order, and forwards each callback to its outside
 * listener when one is set.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.room.mode.PlaybackListener;
import com.galmeto.meshow.util.Logger;

import java.io.IOException;

public class TutorialPlayer extends SurfaceView implements
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, 
		SurfaceHolder.Callback {

	private final static String TAG = TutorialPlayer.class.getSimpleName();
	
	private int videoWidth;
	private int videoHeight;

	/**
	 * Guards creating and releasing the player across the two surface callbacks.
	 */
	private Object lock = new Object();
	private SurfaceHolder surfaceHolder;

	private MediaPlayer mediaPlayer;

	/** Video size are known. */
	private boolean sizeKnown = false;

	/** Video is prepared. */
	private boolean prepared = false;

	private MediaPlayer.OnPreparedListener preparedListener;

	private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener;

	private Context context;

	/** RUL of clip. */
	private String videoUrl;

	private PlaybackListener playbackListener;

	public TutorialPlayer(Context context) {
		super(context);
		this.context = context;
		initPlayer();
	}

	public TutorialPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPlayer();
	}

	private void initPlayer() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Older Android versions need this surface type for MediaPlayer output; later versions set
		// it automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);

		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);
	}

	/**
	 * 设置video大小参数
	 */
	private void applyVideoSize() {
		Logger.verbose(TAG, "setVideoSize");
		// The buffer and the view both take the video's pixel size, centred in a RelativeLayout
		// parent; e.g. a 640x360 clip gives a 640x360 view whatever the screen size.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				videoWidth, videoHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(lp);
	} 

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.verbose(TAG, ">>onPrepared");
		prepared = true;
		// Whichever of the two callbacks arrives second applies the size, since only then are both
		// flags true.
		if (prepared && sizeKnown) {
			applyVideoSize();
		}
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Logger.verbose(TAG, ">>onVideoSizeChanged:" + width + "x" + height);
		sizeKnown = true;
		// Stored before the check so applyVideoSize reads the new size.
		videoWidth = width;
		videoHeight = height;
		if (prepared && sizeKnown) {
			applyVideoSize();
		}
		if (sizeChangedListener != null) {
			sizeChangedListener.onVideoSizeChanged(mp, width, height);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.verbose(TAG, ">>surfaceChanged:" + width + "x" + height);
		surfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.verbose(TAG, ">>surfaceCreated");
		synchronized (lock) {  
			// With no URL the surface stays blank and no player is prepared.
			if (!TextUtils.isEmpty(videoUrl)) {
				// mediaPlayer is null after surfaceDestroyed, so a fresh player gets the same
				// listeners here.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnPreparedListener(this);
					mediaPlayer.setOnVideoSizeChangedListener(this);
					mediaPlayer.setScreenOnWhilePlaying(true);
				}
				// reset returns the player to the idle state, the only state in which
				// setDataSource is allowed.
				mediaPlayer.reset();
				if (mediaPlayer.isPlaying() && playbackListener != null) {
					PlaybackListener listener = playbackListener;
				}
				try {
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.setDataSource(videoUrl);
					// prepareAsync returns at once and onPrepared fires later; any exception here
					// is only printed, so playback just does not start.
					mediaPlayer.prepareAsync();
					if (playbackListener != null) {
						PlaybackListener listener = playbackListener;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.verbose(TAG, ">>surfaceDestroyed");
		synchronized (lock) {
			if (mediaPlayer != null) {
				// Clearing the flags means both callbacks must fire again for the next surface
				// before the size is reapplied.
				mediaPlayer.release();
				mediaPlayer = null;
			}
			prepared = false;
			sizeKnown = false;
		}
	}

}
