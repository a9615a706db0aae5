/*
 * Any touch on the view closes the emoji and function views; returning false leaves the event to
 * the view's own handling.
 */
package com.galmeto.meshow.news.chat;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
    final ChatInputPanel chatPanel;

    ChatTouchListener(ChatInputPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.chatPanel.hideEmoView();
        this.chatPanel.hideFunctionView();
        return false;
    }
}
