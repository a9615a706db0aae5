/*
 * On click, sends whatever is typed in the panel's text box by calling ChatInputPanel.sendTxt,
 * which ignores empty text.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 发送文本监听.
 */
final class SendTextClickListener implements OnClickListener {
    /**
     * 外层引用.
     */
    private final ChatInputPanel panel;

    /**
     * 构造器.
     * @param chatInputPanel 聊天输入框
     */
    SendTextClickListener(final ChatInputPanel chatInputPanel) {
        this.panel = chatInputPanel;
    }

    @Override
    public final void onClick(final View view) {
        panel.sendTxt();
    }
}
