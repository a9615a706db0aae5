/*
 * Flips ChatInputPanel between typing and hold-to-record input on each click of the send button.
 * It swaps the button icon and which of the text box and record button is visible. Both directions
 * hide the keyboard and collapse the emoji and function panels, so the new mode starts with
 * nothing open.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 文字与录音输入切换监听器.
 */
final class InputModeToggleListener implements OnClickListener {
    /**
     * 外层引用.
     */
    private final ChatInputPanel panel;

    /**
     * 构造器.
     * @param chatInputPanel 聊天输入框
     */
    InputModeToggleListener(final ChatInputPanel chatInputPanel) {
        this.panel = chatInputPanel;
    }

    @Override
    public final void onClick(final View view) {
        Logger.verbose(ChatInputPanel.logTag, "switchToAudioListener onClick");
        switch (panel.inputMode) {
        case TXT:
            // 切到音频
            panel.inputMode = InputMode.AUDIO;
            panel.sendButton.setText("");
            panel.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_keyboard);
            // INVISIBLE rather than GONE keeps the text box's layout space while the record button
            // is shown.
            panel.editText.setVisibility(View.INVISIBLE);
            panel.recordButton.setVisibility(View.VISIBLE);
            MeshowUtil.hideKeyboard(panel.context, panel.editText);
            // 隐藏所有其它显示的控件
            panel.hideEmoView();
            panel.hideFunctionView();
            break;
        case AUDIO:
            // 切到文本
            panel.inputMode = InputMode.TXT;
            panel.sendButton.setText("");
            panel.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_voice);

            panel.editText.setVisibility(View.VISIBLE);
            panel.recordButton.setVisibility(View.INVISIBLE);
            // The keyboard is hidden in this direction too, so returning to text mode does not
            // open it.
            MeshowUtil.hideKeyboard(panel.context, panel.editText);
            // 隐藏所有其它显示的控件
            panel.hideEmoView();
            panel.hideFunctionView();
            break;
        default:
        }
    }
}
