/*
 * Touch handler for the chat text field that first dismisses the room's more popup and then
 * branches on the selected tab. On the chat tab, it lets the field move its cursor without the
 * soft keyboard and consumes the event. On other tabs, on touch down, visitors get the menu popup
 * and the field loses focus, while for logged-in users the emoticon and more panels are closed.
 */
package com.galmeto.meshow.room;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.widget.ConnectQueuePopup;

final class InputTouchListener implements View.OnTouchListener {
    final ChatInputPanel panel;
    InputTouchListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        ConnectQueuePopup morePopup = panel.chatRoom.getMorePopup();
        if (morePopup != null && morePopup.isShowing())
            morePopup.dismiss();

        // 聊天tab下只移动光标，不弹出软键盘
        if (panel.chatRoom.isChatTabSelected()) {
            int inputType = panel.chatEdit.getInputType();
            // TYPE_NULL lets the EditText take the touch without raising the soft keyboard. The
            // original type is restored right after.
            panel.chatEdit.setInputType(InputType.TYPE_NULL);
            panel.chatEdit.onTouchEvent(event);
            panel.chatEdit.setInputType(inputType);
            // After the touch is handled, the cursor is moved to the end of the text.
            panel.chatEdit.setSelection(panel.chatEdit.getText().length());
            consumed = true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (UserSession.getInstance().isVisitor() ) {
                    panel.chatRoom.showMenuPopup();
                    // Consuming the down event keeps a visitor's touch from reaching the field.
                    panel.chatEdit.clearFocus();
                    consumed = true;
                } else {
                    if (panel.emoView.isShown()) {
                        panel.emoView.hide();
                    }
                    if (panel.moreView.isShown()) {
                        panel.moreView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // When false is returned, the field still handles the touch itself, for example to take
        // focus.
        return consumed;
    }
}
