/*
 * A sent voice row that reuses all of AudioChatItem's binding and playback, changing only the
 * layout, the animation and the side. The right layout is searched for a state icon but not for a
 * name or an unread marker, so those fields stay null and are skipped. With no message store and a
 * read update that does nothing, read flags of this row's messages are never written to storage.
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
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.room.mode.AudioLengthView;
import com.galmeto.meshow.util.image.ImageLoader;

public class RightAudioChatItem extends AudioChatItem
{
    RightAudioChatItem(Context context, long userId, ContactCallback chatSession,
            VoicePlayer player, ImageLoader imageLoader)
    {
        super(context, userId, chatSession, null, player, imageLoader);
        TAG = RightAudioChatItem.class.getSimpleName();
        // Replaces the left animation that the base constructor loaded; this must happen before
        // apply puts playAnimation into the icon.
        this.playAnimation = (AnimationDrawable) context.getResources().getDrawable(
                R.anim.kk_im_chat_audio_play_anim_right);
    }
    
    @Override
    public final View createView()
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.kk_im_chat_item_audio_right, null);
        
        timeView = (TextView) view.findViewById(R.id.time);
        avatarView = (ImageView) view.findViewById(R.id.portital);
        avatarView.setOnClickListener(avatarClickListener);
        audioLengthView = (AudioLengthView) view.findViewById(R.id.audiolayout);
        final int w = context.getResources().getDisplayMetrics().widthPixels;
        audioLengthView.setWidth((int) (w - 130 * AppPaths.displayDensity));
        audioIconView = (ImageView) view.findViewById(R.id.audio_icon);
        loadProgressBar = (ProgressBar) view.findViewById(R.id.play_load_progress);
        durationView = (TextView) view.findViewById(R.id.audio_dura);
        // Gives ChatItem.apply a state icon to drive, because isRight returns true here.
        stateIconView = (ImageView) view.findViewById(R.id.state_icon);
        return view;
    }
    
    /**
     * Does nothing, so the PLAYING branch of apply changes only the in-memory read flag.
     */
    @Override
    protected final void updateDbReadedFlag(String msgId)
    {
    }
    
    @Override
    protected final boolean isRight()
    {
        return true;
    }
    
}
