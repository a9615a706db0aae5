/*
 * Cancel button of the resend popup: dismisses the MulChat popup reached through its
 * MsgResendCallback.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

final class ResendDialogCancelListener implements View.OnClickListener {
    final MsgResendCallback owner;

    ResendDialogCancelListener(MsgResendCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.owner.popup.dismiss();
    }
}
