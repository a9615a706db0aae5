/*
 * Builds the left-side text chat row and fills it from a ChatTxtMessage. Messages with a non-empty
 * extra become link-styled text that opens the settings screen when clicked. Plain messages go
 * through the emoticon parser with a colour chosen by sender, and their emoticon spans are
 * attached to the view when animation is on. The parsed text is also stored as the view's tag,
 * which MulChatLongClickListener reads for copying. createView registers the long-click listener
 * current at that moment, so setLongClickListener must be called first.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatTxtMessage;
import com.galmeto.meshow.room.ChatDatabase;
import com.galmeto.meshow.room.chat.EmoticonDrawableSpan;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageLoader;

public class TextChatItem extends ChatItem {
    protected String logTag = TextChatItem.class.getSimpleName();

    private View.OnClickListener linkClickListener = new OpenSettingListener(this);
    protected TextView contentText;
    protected View.OnLongClickListener longClickListener;
    private ChatDatabase faceParser;

    TextChatItem(Context context, long userId, ContactCallback contactCallback, ChatDatabase faceParser, ImageLoader imageLoader) {
        super(context, userId, imageLoader, contactCallback);
        this.faceParser = faceParser;
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_txt_left, null);
        nameView = (TextView) v.findViewById(R.id.name);
        timeView = (TextView) v.findViewById(R.id.time);
        avatarView = (ImageView) v.findViewById(R.id.portital);
        avatarView.setOnClickListener(avatarClickListener);
        contentText = (TextView) v.findViewById(R.id.txt);
        contentText.setOnLongClickListener(longClickListener);

        return v;
    }


    public final void setLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public final void apply(ChatMessage msg) {
        // Any other message type is only logged, and the row keeps its previous content.
        if (!(msg instanceof ChatTxtMessage)) {
            Logger.error(logTag, "illegal msg:" + msg.toXml());
        } else {
            super.apply(msg);
            ChatTxtMessage txtMsg = (ChatTxtMessage) msg;
            // In this branch the tag is not set, and a click opens the settings screen.
            if (!TextUtils.isEmpty(txtMsg.getExtra())) {
                String txt = txtMsg.getText();
                SpannableStringBuilder content = new SpannableStringBuilder(txt);
                content.setSpan(new NoopClickSpan(this), 0,
                        txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(content);
                contentText.setOnClickListener(linkClickListener);
            } else {
                int textColor;
                // Own messages, where getSendTime() equals the session user id, use the standard
                // blue; all others use black.
                if (txtMsg.getSendTime() == UserSession.getInstance().getUserId())
                    textColor = context.getResources().getColor(R.color.kk_standard_blue);
                else
                    textColor = Color.BLACK;

                CharSequence content = faceParser.parseEmoticons(txtMsg.getText(), textColor);
                if (UserSession.getInstance().isEmoticonAnimEnabled()) {
                    // The cast requires parseEmoticons to return a SpannableStringBuilder when
                    // animation is enabled.
                    SpannableStringBuilder self = (SpannableStringBuilder) content;
                    EmoticonDrawableSpan[] spans = self.getSpans(0, self.length(),
                            EmoticonDrawableSpan.class);
                    if (spans != null) {
                        for (EmoticonDrawableSpan span : spans) {
                            span.attachView(contentText);
                        }
                    }
                }
                contentText.setText(content);
                contentText.setTag(content);
                // Clearing the listener removes a settings link that a reused row may still carry
                // from an earlier message with an extra.
                contentText.setOnClickListener(null);
            }
        }
    }

    @Override
    protected boolean isRight() {
        return false;
    }
}
