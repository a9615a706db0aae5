/*
 * Binds a received voice message to an inflated row and keeps that row in step with a VoicePlayer
 * that all rows share. createView must run before apply, because apply writes into the views that
 * createView finds. apply reads the player's state and current key and compares the key with the
 * message's audio URL. From that it chooses whether the row shows the progress bar, the running
 * animation or a still frame. Taps on the length bar go to AudioPlayClickListener, which drives
 * the same player; a row bound while its own clip plays marks the message read in memory and in
 * the store.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.message.ChatAudioMessage;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.contact.store.GroupMessageStore;
import com.galmeto.meshow.room.mode.AudioLengthView;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader;

/**
 * Left-side (received) voice message row. It shows the duration, plays through the shared
 * VoicePlayer and keeps the unread marker.
 */
public class AudioChatItem extends ChatItem
{
    /**
     * Not final: RightAudioChatItem replaces it after the super constructor returns, so its log
     * lines carry the subclass name.
     */
    protected String TAG = AudioChatItem.class.getSimpleName();
    protected ImageView audioIconView;
    protected AudioLengthView audioLengthView;
    protected ProgressBar loadProgressBar;
    protected TextView durationView;
    protected ImageView tagIconView;
    /**
     * One listener per row; apply points its key at each bound message's audio URL, so a re-bound
     * row plays the new clip rather than the old one.
     */
    AudioPlayClickListener playClickListener = new AudioPlayClickListener(this);
    /**
     * Loaded in the constructor; a subclass may swap in its own drawable, which must happen before
     * apply puts this drawable into audioIconView.
     */
    protected AnimationDrawable playAnimation;
    
    /**
     * Read by AudioPlayClickListener through package access; its state and current key decide both
     * how the row looks and what a tap does.
     */
    VoicePlayer audioPlayer;
    /**
     * May be null, in which case read flags change only in memory.
     */
    protected GroupMessageStore chatDbManager;
    
    AudioChatItem(Context context, long userId, ContactCallback chatSession,
            GroupMessageStore chatDb, VoicePlayer player, ImageLoader imageLoader)
    {
        super(context, userId, imageLoader, chatSession);
        audioPlayer = player;
        chatDbManager = chatDb;
        this.playAnimation = (AnimationDrawable) context.getResources().getDrawable(
                R.anim.kk_im_chat_audio_play_anim_left);
    }
    
    @Override
    public View createView()
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.kk_im_chat_item_audio_left, null);
        nameView = (TextView) view.findViewById(R.id.name);
        timeView = (TextView) view.findViewById(R.id.time);
        avatarView = (ImageView) view.findViewById(R.id.portital);
        avatarView.setOnClickListener(avatarClickListener);
        audioLengthView = (AudioLengthView) view.findViewById(R.id.audiolayout);
        final int w = context.getResources().getDisplayMetrics().widthPixels;
        // Sets the bar to the screen width less 130 dp in pixels; for example, 1080 px at density
        // 3 gives 1080 - 390 = 690.
        audioLengthView.setWidth((int) (w - 130 * AppPaths.displayDensity));
        audioIconView = (ImageView) view.findViewById(R.id.audio_icon);
        loadProgressBar = (ProgressBar) view.findViewById(R.id.play_load_progress);
        durationView = (TextView) view.findViewById(R.id.audio_dura);
        tagIconView = (ImageView) view.findViewById(R.id.audio_tag);
        return view;
    }
    
    public final void apply(ChatMessage msg)
    {
        // Other message types return before super.apply, so the row keeps whatever content it
        // showed before.
        if (!(msg instanceof ChatAudioMessage))
        {
            Logger.error(TAG, "illegal msg:" + msg.toXml());
            return;
        }
        super.apply(msg);
        
        final ChatAudioMessage audioMsg = (ChatAudioMessage) msg;
        
        // load comp
        audioLengthView.setDuration(audioMsg.getDuration());
        playClickListener.setKey(audioMsg.getAudioUrl());
        audioLengthView.setOnClickListener(playClickListener);
        audioIconView.setImageDrawable(playAnimation);
        durationView.setText(MeshowUtil.formatDuration(audioMsg.getDuration()));
        
        // init data
        boolean isSame = false;
        final PlayerState state = audioPlayer.getState();
        Logger.info(TAG, "state = " + state);
        // Only the row whose audio URL equals the player's current key counts as active; a null
        // key means no row is active.
        if (audioPlayer.getCurrentKey() != null
                && audioPlayer.getCurrentKey().equals(audioMsg.getAudioUrl()))
        {
            isSame = true;
        }
        switch (state)
        {
        case PLAYING:
            if (isSame)
            {
                loadProgressBar.setVisibility(View.GONE);
                audioIconView.setVisibility(View.VISIBLE);
                playAnimation.start();
                // A row seen while its own clip plays counts as listened to; the in-memory flag is
                // set first so that the unread marker below hides in this same pass.
                if (msg.isRead() == false)
                {
                    Logger.verbose(TAG, " PLAYING and set readed");
                    msg.setRead(true);
                    // update db
                    updateDbReadedFlag(audioMsg.getMsgId());
                }
            }
            else
            {
                audioIconView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                playAnimation.stop();
                playAnimation.selectDrawable(3);
            }
            break;
        
        case PREPARING:
            // Only the active row swaps its icon for the progress bar while the clip loads; every
            // other row keeps the still icon.
            if (isSame)
            {
                loadProgressBar.setVisibility(View.VISIBLE);
                audioIconView.setVisibility(View.GONE);
                playAnimation.stop();
                playAnimation.selectDrawable(3);
            }
            else
            {
                audioIconView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                playAnimation.stop();
                playAnimation.selectDrawable(3);
            }
            break;
        
        // Every idle state stops the icon on the same fixed frame used above, so all rows look
        // alike whichever clip played last.
        case READY:
        case COMPLETE:
        case ERROR:
            audioIconView.setVisibility(View.VISIBLE);
            loadProgressBar.setVisibility(View.GONE);
            playAnimation.stop();
            playAnimation.selectDrawable(3);
            break;
        }
        
        // Null when the layout has no such view, as in RightAudioChatItem, which then never shows
        // an unread marker.
        if (tagIconView != null)
        {
            if (msg.isRead())
            {
                tagIconView.setVisibility(View.GONE);
            }
            else
            {
                tagIconView.setVisibility(View.VISIBLE);
            }
        }
        
    }
    
    @Override
    protected boolean isRight()
    {
        return false;
    }
    
    protected void updateDbReadedFlag(String msgId)
    {
        Logger.verbose(TAG, "updateDbReadedFalg");
        // Skipped when no store was given to the constructor.
        if (chatDbManager != null)
        {
            chatDbManager.asyncMarkReadById(msgId);
        }
    }
}
