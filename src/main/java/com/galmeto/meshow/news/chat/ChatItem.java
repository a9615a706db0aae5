/*
 * Base for one chat row. A subclass inflates its layout in createView and stores the shared views
 * in the protected fields, then apply fills them from a message. apply sets the name, avatar and
 * time, and for rows whose isRight returns true also the state icon. The icon's look depends on
 * the message level, and taps on it reach the MessageActionListener set by setMessageListener
 * through ResendClickListener. Views a layout lacks stay null and are skipped.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.room.mode.ChatTimeFormatter;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageLoader;

public abstract class ChatItem
{
    private static final String TAG = ChatItem.class.getSimpleName();
    protected Context context;
    protected TextView nameView;
    protected ImageView avatarView;
    protected ImageView stateIconView;
    protected TextView timeView;
    protected long userId;
    protected ImageLoader imageLoader;
    protected ContactCallback chatSession;
    protected MessageActionListener messageListener;
    
    private int sendingIconRes;
    private Animation sendingAnimation;
    
    /**
     * Called from this class's constructor before subclass fields are set, so overrides must
     * return a constant.
     */
    protected abstract boolean isRight();
    
    protected abstract View createView();
    
    protected AvatarClickListener avatarClickListener = new AvatarClickListener(this);
    private View.OnClickListener resendClickListener = new ResendClickListener(this);
    
    protected ChatItem(Context context, long userId, ImageLoader imageLoader,
            ContactCallback chatSession)
    {
        super();
        this.context = context;
        this.userId = userId;
        this.imageLoader = imageLoader;
        this.chatSession = chatSession;
        // The sending icon and animation are loaded only for right-hand rows; apply touches
        // sendingAnimation only behind the same isRight test.
        if (context != null)
        {
            if (isRight())
            {
                sendingIconRes = R.drawable.kk_im_msg_state_sending;
                sendingAnimation = AnimationUtils.loadAnimation(context, R.anim.kk_im_msg_sending);
            }
        }
    }
    
    protected void apply(ChatMessage msg)
    {
        Logger.verbose(TAG, "apply:" + msg.toXml());
        
        final long senderId = msg.getSendTime();
        avatarClickListener.setUserId(senderId);
        final ChatUserInfo senderInfo = ContactManager.getInstance().getContact(senderId,
                chatSession);
        final String name = (senderInfo != null) ? senderInfo.getNickInGroup(userId)
                : String.valueOf(senderId);
        if (nameView != null)
        {
            nameView.setText(name);
        }
        
        // A null loader, as in LoadingChatItem, leaves the avatar untouched, so a layout without
        // an avatar view is never touched here.
        if (imageLoader != null)
        {
            int iconRes = R.drawable.kk_default_avatar_small_women;
            // Unknown senders and gender 1 get kk_default_avatar_small_men as the placeholder, and
            // every other value gets kk_default_avatar_small_women.
            if ((senderInfo == null) || (senderInfo.getGender() == 1))
            {
                iconRes = R.drawable.kk_default_avatar_small_men;
            }
            if (senderInfo != null)
            {
                imageLoader.loadImage(senderInfo.getAvatar(), iconRes, avatarView);
            }
            else
            {
                avatarView.setImageResource(iconRes);
            }
        }
        
        if (timeView != null)
        {
            // The time line shows only when the timestamp is non-zero and isSent is true;
            // otherwise it is hidden, not left showing an earlier message's time.
            if (msg.getTimestamp() != 0 && msg.isSent())
            {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(ChatTimeFormatter.formatChatTime(context, msg.getTimestamp()));
            }
            else
            {
                timeView.setVisibility(View.GONE);
            }
        }
        if (isRight() && stateIconView != null)
        {
            int msgState = msg.getLevel();
            Logger.verbose(TAG, "msgState = " + msgState);
            // Levels 1 and 4 animate the sending icon; 2, 3 and 5 show the failed icon and make it
            // tappable; 6 and any other level hide the icon but still attach the message and the
            // resend listener.
            switch (msgState)
            {
            case 1:
            case 4:
            {
                stateIconView.setAnimation(sendingAnimation);
                stateIconView.setImageResource(sendingIconRes);
                stateIconView.setVisibility(View.VISIBLE);
                sendingAnimation.start();
                // Clearing the tag and listener stops a re-bound row from resending the message it
                // showed before.
                stateIconView.setTag(null);
                stateIconView.setOnClickListener(null);
            }
            break;
            
            case 2:
            case 3:
            case 5:
            {
                sendingAnimation.cancel();
                stateIconView.setAnimation(null);
                stateIconView.setVisibility(View.VISIBLE);
                stateIconView.setImageResource(R.drawable.kk_im_msg_state_failed);
                // ResendClickListener reads the message back from this tag.
                stateIconView.setTag(msg);
                stateIconView.setOnClickListener(resendClickListener);
            }
                break;
            
            case 6:
            {
                sendingAnimation.cancel();
                stateIconView.setAnimation(null);
                stateIconView.setVisibility(View.GONE);
                stateIconView.setTag(msg);
                stateIconView.setOnClickListener(resendClickListener);
            }
                break;
            
            default:
            {
                sendingAnimation.cancel();
                stateIconView.setAnimation(null);
                stateIconView.setVisibility(View.GONE);
                stateIconView.setTag(msg);
                stateIconView.setOnClickListener(resendClickListener);
            }
            }
        }
    }
    
    /**
     * Until this is called, taps on the failed icon do nothing.
     */
    public final void setMessageListener(MessageActionListener listener)
    {
        this.messageListener = listener;
    }
}
