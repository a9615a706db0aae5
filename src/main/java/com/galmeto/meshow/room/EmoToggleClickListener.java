/*
 * Toggles the emoticon panel from its button when the chat tab is not selected. In that case
 * showFacePopup runs first. Visitors then get the menu popup, while logged-in users see the emo
 * view flip between shown and hidden, and the more panel is closed if it is showing.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.UserSession;

final class EmoToggleClickListener implements View.OnClickListener {
    final ChatInputPanel panel;

    EmoToggleClickListener(ChatInputPanel emoToggle) {
        panel = emoToggle;
    }

    @Override
    public final void onClick(View v) {
        if (!panel.chatRoom.isChatTabSelected()) {
            panel.showFacePopup();

            if (UserSession.getInstance().isVisitor()) {
                panel.chatRoom.showMenuPopup();
            } else {
                if (panel.emoView.isShown()) {
                    panel.emoView.hide();
                } else {
                    panel.emoView.show();
                }

                if (panel.moreView.isShown()) {
                    panel.moreView.setVisibility(View.GONE);
                }
            }
        }
    }
}
