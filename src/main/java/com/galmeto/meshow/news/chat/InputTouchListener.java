/*
 * Touch handler set on the chat screen's root view and message list: every event, whatever its
 * action, asks the panel to close an open emoji or function panel or else hide the keyboard, and
 * is consumed only if something was closed.
 */
package com.galmeto.meshow.news.chat;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 输入触摸监听器.
 */
final class InputTouchListener implements OnTouchListener {
    /**
     * 外层引用.
     */
    private final ChatInputPanel panel;

    /**
     * 构造器.
     * @param chatInputPanel 聊天输入框
     */
    InputTouchListener(final ChatInputPanel chatInputPanel) {
        this.panel = chatInputPanel;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return panel.consumeBack();
    }
}
