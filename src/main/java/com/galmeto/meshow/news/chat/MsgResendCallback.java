/*
 * Handles a resend request. It hides the keyboard of the chat input when the bottom bar exists,
 * then opens a resend popup at the bottom of MulChat. The popup's cancel button dismisses it, and
 * its resend button receives the message.
 */
package com.galmeto.meshow.news.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.util.MeshowUtil;

final class MsgResendCallback implements MessageActionListener {
    final MulChat owner;

    MsgResendCallback(MulChat owner) {
        this.owner = owner;
    }

    @Override
    public final void resend(ChatMessage msg) {
        View bottomView = owner.findViewById(R.id.bottom_view);
        if (bottomView != null) {
            EditText editView = (EditText) bottomView.findViewById(R.id.chat_edit);
            MeshowUtil.hideKeyboard(owner, editView);
        }
        // Both listeners hold this callback so they can reach owner.popup.
        ResendPopupContent resendContent = new ResendPopupContent(owner);
        resendContent.setCancelListener(new ResendDialogCancelListener(this));
        resendContent.setResendListener(new ResendPopupClickListener(this, msg));
        owner.popup.open(resendContent);
        owner.popup.showAt(Gravity.BOTTOM);
    }
}
