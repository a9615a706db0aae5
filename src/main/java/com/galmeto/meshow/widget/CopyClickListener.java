/*
 * Click handler for the copy area of CopyTextPopupContent: it puts the owner's text on the
 * clipboard, then forwards the same click to the owner's listener if one is set.
 */
package com.galmeto.meshow.widget;

import android.text.ClipboardManager;
import android.view.View;

final class CopyClickListener implements View.OnClickListener {
    final CopyTextPopupContent owner;

    CopyClickListener(CopyTextPopupContent copyTextPopupContent) {
        this.owner = copyTextPopupContent;
    }

    @Override
    public final void onClick(View v) {
        ((ClipboardManager) this.owner.context.getSystemService("clipboard")).setText(this.owner.text);
        if (this.owner.clickListener != null) {
            this.owner.clickListener.onClick(v);
        }
    }
}
