/*
 * Renders a centred system notice in a group chat. apply turns the reason of a ChatSystemMessage
 * into text. It uses first-person strings when the subject is the session user, and otherwise
 * formats names through getDisplayName. A time stamp is shown only for sent messages with a
 * non-zero timestamp. createView must run before apply, since it binds the two text views that
 * apply writes to.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatSystemMessage;
import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.room.mode.ChatTimeFormatter;
import com.galmeto.meshow.util.Logger;

public class GroupTipChatItem extends ChatItem {
    private static final String logTag = GroupTipChatItem.class.getSimpleName();
    private TextView tagText;
    private TextView timeText;

    public GroupTipChatItem(Context context, long userId, ContactCallback contactCallback) {
        super(context, userId, null, contactCallback);
    }
    /**
     * Name fallback order when the contact is known: group nickname for userId, then nickname,
     * then the numeric id. When the contact is unknown it falls back to useName, then the id. For
     * example, an unknown contact 1234 with useName null yields "1234".
     */
    private String getDisplayName(long relatedChatId, long userId, String useName) {
        ChatUserInfo info = ContactManager.getInstance().getContact(relatedChatId, chatSession);
        if (info != null) {
            String nick = info.getNickInGroup(userId);
            if (nick == null) {
                nick = info.getNickname();
            }
            return nick == null ? String.valueOf(relatedChatId) : nick;
        } else {
            if (useName == null) {
                useName = String.valueOf(relatedChatId);
            }
            return useName;
        }
    }

    @Override
    public final View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_tag, null);
        tagText = (TextView) v.findViewById(R.id.txt);
        timeText = (TextView) v.findViewById(R.id.time);
        return v;
    }


    @Override
    public final void apply(ChatMessage msg) {
        Logger.info(logTag, "ChatItemLoading:apply " + msg);
        // Null or non-system messages leave the row as it was.
        if (msg == null || !(msg instanceof ChatSystemMessage))
            return;
        ChatSystemMessage sysMsg = (ChatSystemMessage) msg;
        // getSendTime() is used here as the id of the user the notice concerns; it is compared
        // with the session user id and passed to getDisplayName.
        long sendUser = msg.getSendTime();
        final String reason = sysMsg.getReason();
        Logger.info(logTag, "reason = " + reason);
        // An empty reason hides the notice text and leaves the time view untouched.
        if (TextUtils.isEmpty(reason)) {
            if (tagText != null)
                tagText.setVisibility(View.GONE);
        } else {
            String name = sysMsg.getName();
            tagText.setVisibility(View.VISIBLE);
            if(reason.equals("destroy")){//析构通知
                tagText.setText(R.string.kk_group_destroyed);
            }else if(reason.equals("kick")){//踢人通知
                if(sendUser == UserSession.getInstance().getUserId()){
                    tagText.setText(R.string.kk_group_mem_out_kicked);
                }else{
                    long actor = sysMsg.getActor();
                    // The actor has no fallback name, so an unknown actor appears as its numeric
                    // id.
                    String actorName = getDisplayName(actor, userId, null);
                    String text = context.getString(R.string.kk_group_mem_out_kick, getDisplayName(sendUser, userId, name), actorName);
                    tagText.setText(text);
                }
            }else if(reason.equals("in")){//加入
                if(sendUser == UserSession.getInstance().getUserId()){
                    tagText.setText(R.string.kk_group_mem_in_me);
                }else{
                    String text = context.getString(R.string.kk_group_mem_in, getDisplayName(sendUser, userId, name));
                    tagText.setText(text);
                }
            }else if(reason.equals("quit")){//退出
                if(sendUser == UserSession.getInstance().getUserId()){
                    tagText.setText(R.string.kk_group_me_quit);
                }else{
                    String text = context.getString(R.string.kk_group_mem_quit, getDisplayName(sendUser, userId, name));
                    tagText.setText(text);
                }
            }else if(reason.equals("createTip")){
                tagText.setText(R.string.kk_group_created_tip);
            }else{
                // Reasons not matched above are shown as they are.
                tagText.setText(reason);
            }
            if (timeText != null) {
                // A zero timestamp or an unsent message hides the time; otherwise it is formatted
                // by ChatTimeFormatter.
                if(msg.getTimestamp() == 0 || !msg.isSent()){
                    timeText.setVisibility(View.GONE);
                }else{
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(ChatTimeFormatter.formatChatTime(context, msg.getTimestamp()));
                }
            }
        }
    }

    @Override
    protected final boolean isRight() {
        return false;
    }
}
