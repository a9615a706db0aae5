package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Delete button of the phone step: clears the phone number.
 */
final class ChatListAdapter implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ChatListAdapter(ForgotPassWordActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.phoneInput.setText("");
    }
}
