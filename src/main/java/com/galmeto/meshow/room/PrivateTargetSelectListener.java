/*
 * Applies the choice from the chat-target popup. Index 0 means send to all, and any larger index
 * maps to the recent member at which-1. The chosen id and name are written into the room member
 * object obtained from getChatTo when the popup opened, and the popup host is then hidden.
 */
package com.galmeto.meshow.room;

import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.poplayout.TargetSelectListener;

import java.util.ArrayList;

final class PrivateTargetSelectListener implements TargetSelectListener {
    final ArrayList targets;
    final PrivateTargetClickListener outer;
    final RoomMember target;

    PrivateTargetSelectListener(PrivateTargetClickListener privateTargetClickListener, ArrayList memberList, RoomMember roomMember) {
        outer = privateTargetClickListener;
        targets = memberList;
        target = roomMember;
    }

    @Override
    public final void onTargetSelected(int which) {
        // The valid range is 0 to the list size inclusive, matching a popup list that has one
        // extra entry at the top.
        if (which < 0 || which > targets.size())
            return;

        if (which == 0) {
            // User id -1 marks the send-to-all target. If private mode was on, it is switched off
            // and its checkbox image is reset.
            target.userId = -1L;
            target.userName = outer.panel.chatRoom.getString(R.string.kk_send_to_all);
            outer.panel.chatToView.setText(target.userName);
            if (outer.panel.isPrivateChecked) {
                ChatInputPanel.resetPrivateCheck(outer.panel);
                ((ImageView) outer.panel.chatRoom.findViewById(R.id.private_checkbox)).setImageResource(R.drawable.kk_uncheck_img);
            }
        } else {
            RoomMember member = (RoomMember) targets.get(which - 1);
            outer.panel.chatToView.setText(member.userName);
            target.userId = member.userId;
            target.userName = member.userName;
        }
        outer.panel.chatRoom.getPopupHost().hide();
    }
}
