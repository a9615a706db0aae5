/*
 * Dismiss listener that returns the chat-target button to its normal background once the target
 * popup closes.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

import com.galmeto.meshow.R;

final class PrivateTargetDismissListener implements PopupWindow.OnDismissListener {
    final PrivateTargetClickListener outer;
    PrivateTargetDismissListener(PrivateTargetClickListener privateTargetClickListener) {
        outer = privateTargetClickListener;
    }

    @Override
    public final void onDismiss() {
        outer.panel.chatToView.setBackgroundResource(R.drawable.kk_chat_list_bg_normal);
    }
}
