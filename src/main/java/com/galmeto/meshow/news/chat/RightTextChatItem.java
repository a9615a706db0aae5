/*
 * Right-side text chat row that keeps TextChatItem's apply logic but inflates the right-hand
 * layout. It binds time, avatar, a state icon and the text, and binds no name view. isRight
 * returns true where the base class returns false.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.room.ChatDatabase;
import com.galmeto.meshow.util.image.ImageLoader;

public class RightTextChatItem extends TextChatItem {
    RightTextChatItem(Context context, long userId,
                      ContactCallback contactCallback, ChatDatabase faceParser, ImageLoader imageLoader) {
        super(context, userId, contactCallback, faceParser, imageLoader);
        // logTag is replaced after the super call, so log lines from apply name this class.
        logTag = RightTextChatItem.class.getSimpleName();
    }
    @Override
    public final View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_txt_right, null);
        timeView = (TextView) v.findViewById(R.id.time);
        avatarView = (ImageView) v.findViewById(R.id.portital);
        avatarView.setOnClickListener(avatarClickListener);
        // The state icon is bound only in this right-hand layout.
        stateIconView = (ImageView) v.findViewById(R.id.state_icon);
        contentText = (TextView) v.findViewById(R.id.txt);
        // The listener set through setLongClickListener before createView is the one registered;
        // if none was set, null is registered.
        contentText.setOnLongClickListener(longClickListener);
        return v;
    }

    @Override
    protected final boolean isRight() {
        return true;
    }
}
