/*
 * Runnable that sets the chat field hint from the session. Visitors are asked to log in. Stealth
 * users see the stealth hint followed by their stealth nickname, but only when the panel's user id
 * differs from their own. Everyone else gets an empty hint.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;

final class HintUpdater implements Runnable {
    final ChatInputPanel panel;
    HintUpdater(ChatInputPanel widget) {
        panel = widget;
    }

    @Override
    public final void run() {
        boolean isStealth = UserSession.getInstance().isStealth();
        if (UserSession.getInstance().isVisitor()) {
            panel.chatEdit.setHint(R.string.kk_speak_after_login);
        } else if (isStealth && panel.userId != UserSession.getInstance().getUserId()) {
            panel.chatEdit.setHint(panel.chatRoom.getString(R.string.kk_stealth_room_hint) + UserSession.getInstance().getStealthNickname());
        } else {
            panel.chatEdit.setHint("");
        }
    }
}
