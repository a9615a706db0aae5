/*
 * Created for a failed message by MsgResendCallback; it resends that same message object and then
 * dismisses the popup.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.util.Logger;

/**
 * Hands the captured message back to the sender and then closes the popup.
 */
final class ResendPopupClickListener implements View.OnClickListener {
    final ChatMessage message;
    final MsgResendCallback owner;

    ResendPopupClickListener(MsgResendCallback owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        Logger.verbose(MulChat.TAG, "onResend:" + message.toXml());
        // Both the adapter and the popup are reached through the callback's owner, which holds
        // messageSender and popup.
        owner.owner.messageSender.sendMessage(message);
        owner.owner.popup.dismiss();
    }
}
