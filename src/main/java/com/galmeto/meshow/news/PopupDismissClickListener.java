package com.galmeto.meshow.news;

import android.view.View;

/** Dismiss popup click listener. */
final class PopupDismissClickListener implements View.OnClickListener {
    /** Parent listener. */
    final NewsTextLongClickListener textListener;

    /**
     * Construct new.
     *
     * @param parent parent listener.
     */
    PopupDismissClickListener(NewsTextLongClickListener parent) {
        textListener = parent;
    }

    /**
     * Any click on the copy popup closes it through the host's shared popper.
     */
    @Override
    public final void onClick(final View v) {
        // Dismiss popup.
        textListener.news.popper.dismiss();
    }
}
