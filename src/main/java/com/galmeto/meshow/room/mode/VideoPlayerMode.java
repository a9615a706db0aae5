/*
 * Room mode that plays a video stream on a room SurfaceView through VideoPlayer, with a spinning
 * loading image the player can show and hide. The constructor picks the surface and builds the
 * player. For display types 5 and 1 it also prepares the loading image, which LoadingAnimHandler
 * toggles on the player's messages. startVideo, pause, setPaused and onResume share the paused
 * flag and currentUrl, so a URL given while paused is kept for onResume.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.HdRoomController;
import com.galmeto.meshow.room.RoomMode;
import com.galmeto.meshow.room.videoplayer.VideoPlayer;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import org.json.JSONObject;

public class VideoPlayerMode implements RoomMode {

    private static final String TAG = VideoPlayerMode.class.getSimpleName();

    protected boolean paused;

    private Handler uiHandler = new SurfaceVisibilityHandler(this);

    private RoomVideoChatLayout chatLayout;

    protected Context context;

    protected SurfaceView surfaceView;

    protected VideoPlayer videoPlayer;

    private ViewGroup containerView;

    private ImageView loadingImage;

    private AnimationDrawable loadingAnim;

    private int displayType;

    protected String currentUrl;

    /**
     * When set, setPaused disables the video instead of stopping or destroying the player.
     */
    protected boolean disableWhenPaused;

    VideoPlayerMode(RoomVideoChatLayout chatLayout, boolean paused, Context context, int displayType) {
        this.context = context;
        this.paused = paused;

        // Nothing is set up unless context is a ChatRoom, and without a surface no player is
        // created. Every method that uses videoPlayer checks it for null.
        if (context != null && context instanceof ChatRoom) {
            ChatRoom room = (ChatRoom) context;
            HdRoomController liveController = null;
            // Type 5 takes the surface from the chat layout's live controller, so chatLayout must
            // be non-null for it. The player and the controller are then linked to each other.
            if (displayType == 5) {
                liveController = chatLayout.getLiveController();
                this.surfaceView = liveController.getSurfaceView();
            } else {
                this.surfaceView = room.getSurfaceView();
            }

            if (this.surfaceView != null) {
                this.surfaceView.setVisibility(View.VISIBLE);
                this.surfaceView.setKeepScreenOn(true);
                this.videoPlayer = new VideoPlayer(this.surfaceView);
                if (liveController != null) {
                    this.videoPlayer.setVideoPlayListener(liveController);
                    liveController.setVideoPlayer(this.videoPlayer);
                }

                // Only types 5 and 1 get a loading image and keep chatLayout and the HD layout;
                // for other types showLoading does nothing.
                if (displayType == 5 || displayType == 1) {
                    this.chatLayout = chatLayout;
                    this.containerView = (ViewGroup) room.getHdLayout();
                    this.displayType = displayType;
                    this.loadingImage = new ImageView(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    this.loadingImage.setLayoutParams(params);
                    this.loadingImage.setImageResource(R.anim.kk_room_launcher_dialog_anim);
                    this.loadingAnim = (AnimationDrawable) this.loadingImage
                            .getDrawable();
                    // The image starts hidden, with its animation stopped, until the player sends
                    // message 1.
                    this.loadingImage.setVisibility(View.GONE);
                    this.loadingAnim.stop();
                    this.videoPlayer.setUiHandler(new LoadingAnimHandler(this));
                }
            }
        }

    }

    /** Plays again after pause() or setPaused(). */
    public final void onResume() {
        Logger.verbose(TAG, "===============onResume: " + disableWhenPaused);
        this.paused = false;
        if (this.videoPlayer != null) {
            // With no stored URL, or a player that reports being paused, playback restarts in
            // place; otherwise the stored URL is set as the source again.
            if (this.currentUrl == null || this.videoPlayer.isVideoPaused()) {
                this.videoPlayer.startPlayIfStopped();
            } else {
                this.videoPlayer.setVideoSource(this.currentUrl);
            }
        }

    }

    public final void startVideo(String url) {
        Logger.verbose(TAG, "==test startVideo:" + url + "  paused = " + paused);
        if (this.videoPlayer != null) {
            // The URL is saved even while paused, so onResume can load it later.
            this.currentUrl = url;
            if (!this.paused) {
                this.videoPlayer.setVideoSource(url);
            }
        }
        Logger.verbose(TAG, "==test startVideo end");
        Logger.debug(TAG, "==============test startVideo:" + url + "System.currentTimeMillis"+System.currentTimeMillis());

    }

    /** Stops the picture for now; onResume plays it again. */
    @Override
    public final void pause() {
        this.paused = true;
        if (this.videoPlayer != null) {
            this.videoPlayer.stop();
        }
    }

    @Override
    public final void setPaused(boolean keepAlive) {
        Logger.verbose(TAG, "=================onPaused : " + disableWhenPaused);
        // The branches exclude each other. disableWhenPaused wins; otherwise keepAlive false
        // destroys the player. keepAlive true stops the player only on ART or below API 11 and
        // otherwise leaves it running.
        this.paused = true;
        if (this.videoPlayer != null) {
            if (disableWhenPaused) {
                this.videoPlayer.disableVideo();
            } else if (!keepAlive) {
                this.videoPlayer.onDestroy(keepAlive);
            } else if (MeshowUtil.isArtRuntime() || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                this.videoPlayer.stop();
            }
        }

    }

    @Override
    public final boolean onMsgHandled(int type, JSONObject message) {
        Logger.verbose(TAG, "onMsgHandled : " + message);
        return false;
    }

    @Override
    public void reset() {
        Logger.verbose(TAG, "onDestroy");
        if (this.videoPlayer != null) {
            // reset destroys the player with keepAlive true and hides the surface as INVISIBLE,
            // not GONE.
            this.videoPlayer.onDestroy(true);
        }

        if (this.surfaceView != null) {
            this.surfaceView.setVisibility(View.INVISIBLE);
        }

    }

    public final void setDisableWhenPaused(boolean disableWhenPaused) {
        this.disableWhenPaused = disableWhenPaused;
        Logger.verbose(TAG, "============setVideoDisableWhenPaused: " + this.disableWhenPaused);
    }

    public final void showLoading() {
        if (this.loadingImage != null) {
            // Type 5 puts the image over the room's HD layout and type 1 over chatLayout; any
            // other type returns without showing it.
            if (this.displayType == 5) {
                // The indexOfChild check adds the image only once, since adding a view that
                // already has a parent throws IllegalStateException.
                if (this.containerView != null && this.containerView.indexOfChild(this.loadingImage) < 0) {
                    this.containerView.addView(this.loadingImage);
                }
            } else {
                if (this.displayType != 1) {
                    return;
                }
                if (this.chatLayout != null && this.chatLayout.indexOfChild(this.loadingImage) < 0) {
                    this.chatLayout.addView(this.loadingImage);
                }
            }

            this.loadingImage.setVisibility(View.VISIBLE);
            if (this.loadingAnim != null && !this.loadingAnim.isRunning()) {
                this.loadingAnim.start();
            }
        }

    }

    /**
     * Does nothing in modes without a loading image; the image stays attached to its parent and is
     * only hidden.
     */
    public final void hideLoading() {
        if (this.loadingImage != null) {
            this.loadingImage.setVisibility(View.GONE);
        }

        if (this.loadingAnim != null && this.loadingAnim.isRunning()) {
            this.loadingAnim.stop();
        }

    }

}
