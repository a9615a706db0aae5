/*
 * Opens the function panel when the plus button is tapped. The keyboard and emoji panel are hidden
 * first so only one panel shows; this listener never closes the function panel.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * 切换到功能选择监听器.
 */
final class PlusClickListener implements OnClickListener {
    /**
     * 外层引用.
     */
    private final ChatInputPanel panel;

    /**
     * 构造器.
     * @param chatInputPanel 聊天输入框
     */
    PlusClickListener(final ChatInputPanel chatInputPanel) {
        this.panel = chatInputPanel;
    }

    @Override
    public final void onClick(final View view) {
        // 键盘收回
        MeshowUtil.hideKeyboard(panel.context, panel.editText);
        // 隐藏表情
        panel.hideEmoView();
        // 打开功能栏
        panel.showFunctionView();
    }
}
