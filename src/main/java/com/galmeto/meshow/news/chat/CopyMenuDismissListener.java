/*
 * Click listener that closes the MulChat popup, reached through the long-click listener it belongs
 * to.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

final class CopyMenuDismissListener implements View.OnClickListener {
    final MulChatLongClickListener owner;

    CopyMenuDismissListener(MulChatLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.owner.popup.dismiss();
    }
}
