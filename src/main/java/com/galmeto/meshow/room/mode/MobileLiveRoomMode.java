/*
 * Room mode for a broadcaster's mobile live push; it reacts to VideoLive events and tears the push
 * views down on reset or when sent to the background. stopPlayback first hands the stream URL and
 * live state back to the chat layout, then stops VideoLive and removes the surfaces and layouts. A
 * network loss opens a retry/end dialog whose listeners share networkDialog, videoLive and
 * retryCallback with this class. Flash changes and start failures are forwarded to messageHandler
 * as messages.
 */
package com.galmeto.meshow.room.mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.RoomMode;
import com.galmeto.meshow.room.videoplayer.VideoLive;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

import org.json.JSONObject;

public class MobileLiveRoomMode implements RoomMode, VideoLive.VideoLiveListener {

    private static final String TAG = MobileLiveRoomMode.class.getSimpleName();

    private SurfaceView tipSurface;

    RelativeLayout mainLayout;

    LinearLayout bottomLayout;

    RelativeLayout overlayLayout;

    private SurfaceView surfaceView;

    VideoLive videoLive;

    private RoomVideoChatLayout chatLayout;

    /**
     * liveState, wasLive and streamUrl decide how stopPlayback restores the chat layout.
     */
    private int liveState;

    private boolean wasLive;

    private String streamUrl;

    private Context context;

    LiveRetryCallback retryCallback;

    /**
     * The single network-loss dialog. RetryPushListener and EndLiveListener set it to null after
     * dismissing, so the next disconnect creates a new one.
     */
    DialogBuilder networkDialog;

    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler;

    /**
     * Pausing keeps the push running; only setPaused(false) or reset stops it.
     */
    @Override
    public final void pause() {
    }

    @Override
    public final void reset() {
        this.stopPlayback();
        if (this.networkDialog != null && this.networkDialog.isShowing()) {
            this.networkDialog.dismiss();
            this.networkDialog = null;
        }

    }

    @Override
    public final boolean onMsgHandled(int type, JSONObject message) {
        return false;
    }

    @Override
    public final void setPaused(boolean keepAlive) {
        // With keepAlive true the push keeps running in the background.
        if (!keepAlive) {
            Logger.error(TAG, "=======RoomModeMobileLive onPause");
            this.stopPlayback();
        }

    }

    public final void stopPlayback() {
        if (this.wasLive && this.chatLayout != null) {
            // After a live session, state 4 only reveals the tip view; any other state passes the
            // stream URL and state back to the chat layout. This runs before the views are
            // removed.
            if (this.liveState == 4 && this.chatLayout.findViewById(R.string.onlive_icon_tip) != null) {
                this.chatLayout.findViewById(R.string.onlive_icon_tip).setVisibility(View.VISIBLE);
            }

            if (this.liveState != 4) {
                this.chatLayout.setMediaUrl(this.streamUrl);
                this.chatLayout.setLiveState(this.liveState);
            }
        }

        if (this.videoLive != null) {
            this.videoLive.onStopLive();
            this.videoLive = null;
        }

        // Removing the surfaces uses chatLayout, so chatLayout must be set whenever a surface
        // exists.
        if (this.surfaceView != null) {
            this.surfaceView.setVisibility(View.GONE);
            this.chatLayout.removeView(this.surfaceView);
            this.surfaceView = null;
        }

        if (this.tipSurface != null) {
            this.tipSurface.setVisibility(View.GONE);
            this.chatLayout.removeView(this.tipSurface);
            this.tipSurface = null;
        }

        this.surfaceView = null;
        this.bottomLayout = null;
        this.overlayLayout = null;
        if (this.mainLayout != null) {
            this.mainLayout.setVisibility(View.GONE);
            if (this.chatLayout != null) {
                this.chatLayout.removeView(this.mainLayout);
            }
        }

    }

    @Override
    public void notifyNetworkDisconnected(boolean disconnected) {
        // Only a real disconnect while the network type is above 0 offers a retry. Every other
        // call ends the live show at once through retryCallback, for example disconnected true
        // with a type of 0.
        if (disconnected && MeshowUtil.getNetworkType(this.context) > 0) {
            // A dialog that is already showing is not duplicated.
            if (this.networkDialog == null || !this.networkDialog.isShowing()) {
                this.networkDialog = new DialogBuilder(this.context);
                this.networkDialog.disableCancelOnTouchOutside();
                this.networkDialog.setMessage(R.string.kk_live_newwork_disconnected_on_live);
                this.networkDialog.setPositiveButton(R.string.kk_live_retry, new RetryPushListener(this));
                this.networkDialog.setNegativeButton(R.string.kk_live_end_on_live, new EndLiveListener(this));
                this.networkDialog.setCancelable(Boolean.valueOf(false));
                this.networkDialog.create().show();
            }
        } else if (this.retryCallback != null) {
            this.retryCallback.onEndLive();
        }

    }

    @Override
    public void notifyStartLive(boolean started) {
        if (!started) {
            // A failed start is posted to messageHandler as what 5; a successful start sends
            // nothing.
            this.messageHandler.sendEmptyMessage(5);
        }

    }

    @Override
    public void setFlashMode(boolean enabled) {
        Message message;
        (message = this.messageHandler.obtainMessage(2)).arg1 = enabled ? 1 : 0;
        this.messageHandler.sendMessage(message);
    }

}
