/*
 * Opens a popup for choosing who a chat message goes to, but only when the chat tab is not
 * selected. The button is drawn pressed, the more and emoticon panels close, and visitors get the
 * menu popup instead. For logged-in users, the popup lists "send to all" first and then the recent
 * chat members. The selection listener updates the chat-target member object, and the dismiss
 * listener restores the button's background.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.poplayout.ChatToPopup;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

final class PrivateTargetClickListener implements View.OnClickListener {
    final ChatInputPanel panel;
    PrivateTargetClickListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (!panel.chatRoom.isChatTabSelected()) {
            panel.chatToView.setBackgroundResource(R.drawable.kk_chat_list_bg_pressed);
            panel.hideMoreView();
            panel.hideEmoView();
            panel.showFacePopup();

            if (UserSession.getInstance().isVisitor() ) {
                panel.chatRoom.showMenuPopup();
            }else {
                // 与私聊对象或房间成员聊天
                ArrayList<RoomMember> roomMembers = panel.chatRoom.getRecentChatList();
                RoomMember chatTo = panel.chatRoom.getChatTo();

                // One extra slot holds the send-to-all entry, so names[i] is member i-1; with 3
                // recent members the popup shows 4 names.
                int count = roomMembers.size() + 1;
                String[] names = new String[count];
                names[0] = panel.chatRoom.getString(R.string.kk_send_to_all);
                Logger.info(ChatInputPanel.TAG, "send edit click->size=" + count);
                for (int i = 1; i < count; i++) {
                    names[i] = roomMembers.get(i-1).userName;
                }
                ChatToPopup popup = new ChatToPopup(panel.chatRoom, names);
                // The anchor starts 124 dp above the long screen side and moves up 30 dp per
                // member. For example, at density 2 with 3 members it sits 248 + 180 = 428 px
                // above that side.
                popup.setAnchorY(AppPaths.screenLongSide - (int)(124 * AppPaths.displayDensity)
                        - (int)(30 * AppPaths.displayDensity * roomMembers.size()));
                // Width is the short screen side minus 189 dp.
                popup.setWidth((int) (AppPaths.screenShortSide - 189 * AppPaths.displayDensity));
                popup.setListener(new PrivateTargetSelectListener(this, roomMembers, chatTo));
                panel.chatRoom.getPopupHost().show(popup);
                panel.chatRoom.getPopupHost().show();
                // The dismiss listener is set on the popup host after it is shown, and it undoes
                // the pressed background set above.
                panel.chatRoom.getPopupHost().setOnDismissListener(new PrivateTargetDismissListener(this));
            }
        }
    }
}
