/*
 * Dialog using the app's KKDialog theme, with a settable tag object.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;

import com.galmeto.meshow.R;

public final class TaggedDialog extends Dialog {
    private Object tag;

    public TaggedDialog(Context context) {
        super(context, R.style.Theme_KKDialog);
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Passes false whatever the argument is, so a touch outside never cancels this dialog.
     */
    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }
}
